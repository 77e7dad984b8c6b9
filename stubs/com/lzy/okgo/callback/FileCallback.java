/*
 * Stand-in for OkGo 3.x's com.lzy.okgo.callback.FileCallback (not served): saves the body to
 * destFileDir/destFileName, reporting downloadProgress on the main thread as it goes.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public abstract class FileCallback extends AbsCallback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) return null;
        // Both names are used as given here: an empty dir fails mkdirs and throws, and a null name
        // throws at the next line, while OkGo falls back to its download folder and a name taken
        // from the response or url.
        File dir = new File(destFileDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, destFileName);
        final long totalSize = body.contentLength();
        //每下载约1%(至少64KB)通知一次进度
        long step = Math.max(totalSize / 100, 64 * 1024);
        long currentSize = 0;
        long notifiedSize = 0;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                currentSize += len;
                if (currentSize - notifiedSize >= step) {
                    notifiedSize = currentSize;
                    postProgress(currentSize, totalSize);
                }
            }
        }
        if (notifiedSize != currentSize || currentSize == 0) {
            postProgress(currentSize, totalSize);
        }
        return file;
    }

    private void postProgress(long currentSize, long totalSize) {
        final Progress progress = new Progress(currentSize, totalSize);
        OkGo.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                downloadProgress(progress);
            }
        });
    }
}
