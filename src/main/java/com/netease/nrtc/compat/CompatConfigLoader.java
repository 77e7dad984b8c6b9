package com.netease.nrtc.compat;

import com.netease.nrtc.compat.parser.ConfigParser;
import com.netease.nrtc.engine.rawapi.IRtcEngine;
import com.netease.yunxin.base.trace.Trace;
import com.netease.yunxin.base.utils.StreamUtils;
import com.netease.yunxin.base.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class CompatConfigLoader extends BaseTask {
    private final String url;
    private final String cacheDir;
    private final long refreshInterval;
    private final String configName;

    private final ConfigParser parser;

    CompatConfigLoader(String url, String cacheDir,
                       long refreshInterval, CompatOptions options) {
        super(options);
        this.url = url;
        this.cacheDir = cacheDir;
        this.refreshInterval = refreshInterval;
        this.parser = options.parser;
        this.configName = options.name;
        loadAndRefresh();
    }

    public void loadAndRefresh() {
        if (parser == null) {
            Trace.e("Compat", "prepare " + configName + " config error: no parser!");
            return;
        }

        if (StringUtils.isBlank(url)) {
            Trace.e("Compat", "prepare " + configName + " config error: url is blank!");
            return;
        }

        if (StringUtils.isBlank(cacheDir)) {
            Trace.e("Compat", "prepare " + configName + " config error: cache path is blank!");
            return;
        }

        int versionCode = 0;
        String lastETag = null;
        long lastModified = 0L;
        File cacheFile = new File(cacheDir, configName + "_config");
        Map<String, Map<String, String>> mMap = null;
        synchronized (CompatConfigLoader.class) {
            if (cacheFile.exists() && cacheFile.isFile() && cacheFile.canRead()) {
                ObjectInputStream input = null;
                try {
                    long startTime = System.currentTimeMillis();
                    input = new ObjectInputStream(new FileInputStream(cacheFile));
                    versionCode = input.readInt();
                    lastETag = input.readUTF();
                    mMap = (Map<String, Map<String, String>>) input.readObject();
                    lastModified = cacheFile.lastModified();
                    long cost = System.currentTimeMillis() - startTime;
                    Trace.i("Compat", "prepare " + configName + " config from cache used " + cost + "");
                } catch (Exception e) {
                    Trace.e("Compat", "prepare " + configName + " config from cache error:" + e.getMessage());
                    cacheFile.delete();
                } finally {
                    StreamUtils.closeQuietly(input);
                }
            }
        }
        boolean useGrayCompat = false;
        if (mMap != null) {
            Map<String, String> defaultMap = mMap.get("default");
            if (defaultMap != null) {
                super.applyConfig(defaultMap, false);
            }
            Map<String, String> grayMap = mMap.get("extra");
            if (grayMap != null && !grayMap.isEmpty() &&
                    versionCode == IRtcEngine.versionCode() &&
                    configName.equals("official")) {
                super.applyConfig(grayMap, true);
                useGrayCompat = true;
            }

        }
        long interval = System.currentTimeMillis() - lastModified;
        Trace.i("Compat", configName + " compat need refresh ? (interval=" + interval + "" + versionCode + ", currentVer=" + IRtcEngine.versionCode() + ", gray=" + useGrayCompat + ")");
        boolean needRefresh = interval > refreshInterval || versionCode != IRtcEngine.versionCode() || useGrayCompat;
        if (needRefresh) {
            final String etag = lastETag;
            new Thread(() -> refreshAsync(cacheFile, etag)).start();
        }
    }

    private void refreshAsync(File cacheFile, String etag) {
        fetchConfig(cacheFile, etag);
    }

    private void fetchConfig(File cacheFile, String etag) {
        HttpURLConnection connection;
        ObjectOutputStream output = null;
        try {
            URL urlValue = new URL(url);
            connection = (HttpURLConnection) urlValue.openConnection();
            connection.setConnectTimeout(5000);

            if (StringUtils.isNotEmpty(etag)) {
                connection.setRequestProperty("If-None-Match", etag);
                Trace.i("Compat", "request new " + configName + " compat from server(" + etag + ")");
            }
            final int responseCode = connection.getResponseCode();
            File tmpFile = new File(cacheFile.getParentFile(), "config_temp_" + System.currentTimeMillis());
            if (responseCode != HttpURLConnection.HTTP_OK) {
                if (responseCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
                    synchronized (CompatConfigLoader.class) {
                        cacheFile.setLastModified(System.currentTimeMillis());
                    }
                    Trace.i("Compat", "prepare " + configName + " config from server: unmodified");
                } else {
                    Trace.i("Compat", "prepare " + configName + " config from server: http error code " + responseCode);
                }
                return;
            }

            Map<String, Object> mMap = parser.parse(connection.getInputStream());
            String newETag = connection.getHeaderField("ETag");
            connection.disconnect();

            if (mMap.isEmpty()) {
                Trace.i("Compat", "prepare " + configName + " config from server: flush error");
                return;
            }

            // ok, then save
            tmpFile.deleteOnExit();
            output = new ObjectOutputStream(new FileOutputStream(tmpFile));
            output.writeInt(IRtcEngine.versionCode());
            output.writeUTF(newETag == null ? "" : newETag);
            output.writeObject(mMap);
            output.flush();

            synchronized (CompatConfigLoader.class) {
                cacheFile.deleteOnExit();
                boolean renameResult = tmpFile.renameTo(cacheFile);
                Trace.i("Compat", "prepare " + configName + " config from server: updated (" + newETag + ") , rename : " + renameResult);
            }
        } catch (Exception e) {
            Trace.e("Compat", "prepare " + configName + " config from server: " + e.getMessage());
        } finally {
            StreamUtils.closeQuietly(output);
        }
    }
}
