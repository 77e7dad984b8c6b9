/*
 * Shows an update prompt for the app, downloads the new APK and opens the system installer.
 * checkUpdate posts to a version endpoint, compares versions with needUpdate, applies a three-day
 * snooze to non-forced upgrades and passes the raw JSON response to the listener. That JSON is the
 * data string showUpdateDialog expects; onCreateDialog parses it, and checkFileStatus decides
 * whether an already downloaded file can be installed straight away. The button handler and the
 * download callbacks share downloadStatus, which moves between waiting, downloading, finished and
 * failed.
 */
package com.velroto.sijin.guide.dialog;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.IntentUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NotificationUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.SDCardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.velroto.projectres.components.BaseDialogFragment;
import com.velroto.sijin.R;
import com.velroto.sijin.guide.javabean.UpdateBean;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * app更新
 */
public class DialogUpdateApp extends BaseDialogFragment {
    /**
     * Fragment tag passed to show() in showUpdateDialog.
     */
    public static String TAG = "dialog_update_app";
    public static final int WAIT_DOWNLOAD = 1;
    public static final int DOWNLOADING = 2;
    public static final int DOWNLOAD_FINISH = 3;
    public static final int DOWNLOAD_FAILED = 4;
    /**
     * Starts as WAIT_DOWNLOAD. checkFileStatus resets it when the dialog is created, the download
     * callbacks change it, and the update button reads it to choose its action.
     */
    public int downloadStatus = WAIT_DOWNLOAD;

    private UpdateBean updateBean;
    private TextView tvUpdate;

    /**
     * The empty argument bundle set here is replaced in showUpdateDialog by one holding the "data"
     * key.
     */
    private static DialogUpdateApp newInstance() {
        Bundle args = new Bundle();
        DialogUpdateApp fragment = new DialogUpdateApp();
        fragment.setArguments(args);
        return fragment;
    }

    private OnClickListener clickListener;

    /**
     * Returns this so it can be chained onto showUpdateDialog. The listener is called only when
     * the user taps the skip option.
     */
    public DialogUpdateApp setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    /**
     * data must be UpdateBean JSON. It is stored under "data", which onCreateDialog reads back
     * before any other field is used.
     */
    public static DialogUpdateApp showUpdateDialog(FragmentManager manager, String data) {
        DialogUpdateApp dialogUpdateApp = newInstance();
        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        dialogUpdateApp.setArguments(bundle);
        dialogUpdateApp.show(manager, TAG);
        return dialogUpdateApp;
    }


    @Override
    public void onStart() {
        super.onStart();
        // The width is set in onStart because the dialog window exists by then.
        // setCancelable(false) also stops the back key from dismissing it.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(ctx, R.style.DialogCommon);//获取dialog
        dialog.setCanceledOnTouchOutside(false);//点击屏幕其他地方弹窗不消失
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_update_app);
        //创建出dialog后对获取控件进行相关的操作
        String data = getArguments().getString("data");
        // updateBean must be parsed before the click handlers and checkFileStatus run, since they
        // all read it.
        updateBean = GsonUtils.fromJson(data, UpdateBean.class);
        //更新内容
        TextView tvUpdateDetail = window.findViewById(R.id.tv_update_detail);
        tvUpdateDetail.setMovementMethod(ScrollingMovementMethod.getInstance());
        //立即更新
        tvUpdate = window.findViewById(R.id.tv_update);
        // If finished, it launches the installer for the saved file; if waiting, it starts the
        // download. While downloading, repeated taps do nothing; after a failure, it deletes the
        // partial file and downloads again.
        tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downloadStatus == DOWNLOAD_FINISH) {
                    Intent intent = IntentUtils.getInstallAppIntent(getDownLoadFile());
                    ctx.startActivity(intent);
                } else if (downloadStatus == WAIT_DOWNLOAD) {
                    downLoadApp(ctx, updateBean.getLink());
                } else if (downloadStatus == DOWNLOADING) {
                } else if (downloadStatus == DOWNLOAD_FAILED) {
                    FileUtils.delete(getDownLoadFile());
                    downLoadApp(ctx, updateBean.getLink());
                }
            }
        });
        //忽略此版本
        TextView tvNextTip = window.findViewById(R.id.tv_next_tip);
        tvNextTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When force_upgrade is 2 this option is also hidden below, so skipping is
                // impossible.
                if (updateBean.getForce_upgrade() == 2) {
                    return;
                }
                // The key is the version plus "update_app", for example "1.2.3update_app".
                // checkUpdate reads the same key to decide whether the three-day snooze still
                // applies.
                SPUtils.getInstance().put(updateBean.getVersion() + "update_app", System.currentTimeMillis());
                dismiss();
                if (clickListener != null) {
                    clickListener.onCancelClick();
                }
            }
        });
        //更新内容
        tvUpdateDetail.setText(updateBean.getInfo());
        if (updateBean.getForce_upgrade() == 2) {
            tvNextTip.setVisibility(View.GONE);
        } else {
            tvNextTip.setVisibility(View.VISIBLE);
        }

        // This must run after tvUpdate is assigned, because it sets the button text.
        checkFileStatus();
        return dialog;
    }

    public void checkFileStatus() {
        File file = getDownLoadFile();
        // The hash is lowercased before the case-sensitive comparison with getMd5_str.
        String md5 = EncryptUtils.encryptMD5File2String(file).toLowerCase();
        LogUtils.eTag("DialogUpdateApp", "downLoadApp===md5====" + md5);
        // A file counts as ready only if it exists and its MD5 matches. Otherwise any leftover
        // file is deleted, so a partial or corrupt APK is never offered for install.
        if (FileUtils.isFileExists(file) && TextUtils.equals(md5, updateBean.getMd5_str())) {
            LogUtils.eTag("DialogUpdateApp", "downLoadApp===存在了");
            tvUpdate.setText(R.string.downloaded_install);
            downloadStatus = DOWNLOAD_FINISH;
        } else {
            LogUtils.eTag("DialogUpdateApp", "checkFileStatus===不存在或者需要文件损坏，需要下载");
            FileUtils.delete(file);
            downloadStatus = WAIT_DOWNLOAD;
            tvUpdate.setText(R.string.update_now);
        }
    }

    public String getDownLoadFileDir() {
        // The trailing slash lets the file name be appended directly in getDownLoadFile.
        return PathUtils.getExternalAppFilesPath() + "/apk/";
    }


    private String getDownLoadFileName() {
        // The version is part of the name, so version 1.2.3 becomes sijin1.2.3.apk and a file from
        // another version is never mistaken for this one.
        return "sijin" + updateBean.getVersion() + ".apk";
    }

    public File getDownLoadFile() {
        String downLoadFileDir = getDownLoadFileDir();
        String downLoadFileName = getDownLoadFileName();
        return new File(downLoadFileDir + downLoadFileName);
    }

    public void downLoadApp(final Context context, String url) {
        // The status is set before the request starts, so taps made before the first progress
        // callback are ignored.
        downloadStatus = DOWNLOADING;
        final File file = getDownLoadFile();
        // The callback writes to the same directory and name that getDownLoadFile returns, so file
        // refers to the downloaded result.
        FileCallback callback = new FileCallback(getDownLoadFileDir(), getDownLoadFileName()) {
            @Override
            public void onSuccess(Response<File> response) {
                LogUtils.eTag("LoginActivity", "onSuccess===下载完成");
                // Progress, success and failure all post notification 2020, so each one replaces
                // the previous notification. The status and button text are updated inside the
                // builder consumer.
                NotificationUtils.notify(2020, new Utils.Consumer<NotificationCompat.Builder>() {
                    @Override
                    public void accept(NotificationCompat.Builder builder) {
                        if (!FileUtils.isFileExists(file)) {
                            ToastUtils.showLong("文件已损坏");
                            return;
                        }
                        String md5 = EncryptUtils.encryptMD5File2String(file).toLowerCase();
                        // On an MD5 mismatch the file is deleted and the status set to failed, so
                        // the next tap downloads again instead of installing.
                        if (!TextUtils.equals(md5, updateBean.getMd5_str())) {
                            LogUtils.eTag("DialogUpdateApp", "onSuccess===md5不一致====" + md5);
                            FileUtils.delete(file);
                            downloadStatus = DOWNLOAD_FAILED;
                            if (tvUpdate != null) {
                                tvUpdate.setText(R.string.download_failed);
                            }
                            ToastUtils.showLong("文件已损坏");
                            return;
                        }
                        Intent intent = IntentUtils.getInstallAppIntent(file);
                        // Tapping the notification opens the installer. FLAG_CANCEL_CURRENT
                        // replaces any earlier pending intent with request code 0x64.
                        PendingIntent contentIntent = PendingIntent.getActivity(context, 0x64, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                        builder.setContentTitle(context.getString(R.string.download_finish))
                                .setContentIntent(contentIntent)
                                .setAutoCancel(true)
                                .setSmallIcon(R.drawable.ic_notification)
                                .build();
                        // The installer is also opened right away, without waiting for the user to
                        // tap the notification.
                        context.startActivity(intent);
                        downloadStatus = DOWNLOAD_FINISH;
                        if (tvUpdate != null) {
                            tvUpdate.setText(R.string.downloaded_install);
                        }
                    }
                });
            }

            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                NotificationUtils.notify(2020, new Utils.Consumer<NotificationCompat.Builder>() {
                    @Override
                    public void accept(NotificationCompat.Builder builder) {
                        builder.setContentTitle(context.getString(R.string.download_failed))
                                .setAutoCancel(true)
                                .setSmallIcon(R.drawable.ic_notification)
                                .build();
                        // Marking the status failed makes the next button tap delete the partial
                        // file and retry.
                        downloadStatus = DOWNLOAD_FAILED;
                        if (tvUpdate != null) {
                            tvUpdate.setText(R.string.download_failed);
                        }
                    }
                });
            }

            @Override
            public void downloadProgress(final Progress progress) {
                super.downloadProgress(progress);
                LogUtils.eTag("LoginActivity", "downloadProgress===" + progress.currentSize * 1.0 / (progress.totalSize * 1.0) + "%");
                NotificationUtils.notify(2020, new Utils.Consumer<NotificationCompat.Builder>() {
                    @Override
                    public void accept(NotificationCompat.Builder builder) {
                        // The "%" pattern multiplies by 100, so 512 of 1024 bytes gives the ratio
                        // 0.5, shown as "下载中 50.00%".
                        String string = "下载中 " + new DecimalFormat("##.00%").format(progress.currentSize * 1.0 / (progress.totalSize * 1.0));
                        downloadStatus = DOWNLOADING;
                        if (tvUpdate != null) {
                            tvUpdate.setText(string);
                        }
                        builder.setContentTitle(string)
                                .setSmallIcon(R.drawable.ic_notification)
                                .setAutoCancel(true)
                                .build();
                    }
                });

            }
        };
        OkGoUtils.getInstance().downloadFile(url, callback);
        LogUtils.eTag("LoginActivity", "onClick===" + SDCardUtils.getSDCardPathByEnvironment());
        LogUtils.eTag("LoginActivity", "onClick===" + PathUtils.getExternalAppFilesPath());
        LogUtils.eTag("LoginActivity", "onClick===" + PathUtils.getInternalAppFilesPath());
        LogUtils.eTag("LoginActivity", "onClick===" + PathUtils.getFilesPathExternalFirst());
    }


    /**
     * When manual is true the snooze is ignored and a failed request does not call onIgnore, so
     * only the error toast appears.
     */
    public static void checkUpdate(final OnUpdateListener listener, final boolean manual) {
        OkGoUtils.post("https://api.updates.example//api/version/v1/version/info", null, new OkGoStringCallback() {
            @Override
            public void onSuccess(String response, String msg) {
                UpdateBean bean = GsonUtils.fromJson(response, UpdateBean.class);
                if (needUpdate(AppUtils.getAppVersionName(), bean.getVersion())) {//需要更新
                    long updateTime = SPUtils.getInstance().getLong(bean.getVersion() + "update_app", 0);
                    // A non-forced upgrade (force_upgrade 1) is skipped if it was dismissed less
                    // than 259,200,000 ms ago and the check is automatic. A version never
                    // dismissed reads 0, so the elapsed time is large and the dialog is shown.
                    if (bean.getForce_upgrade() == 1 && System.currentTimeMillis() - updateTime < 3 * 24 * 60 * 60 * 1000 && !manual) {//选择不强制更新
                        LogUtils.eTag("DialogUpdateApp", "onSuccess===忽略更新");
                        listener.onIgnore();
                    } else {
                        LogUtils.eTag("DialogUpdateApp", "onSuccess===需要更新");
                        listener.onUpdate(response);
                    }
                } else {
                    LogUtils.eTag("DialogUpdateApp", "onSuccess===需要更新哦");
                    listener.onIgnore();
                }
            }

            @Override
            public void onFailed(int errorCode, String error, String msg) {
                ToastUtils.showLong(error);
                if (!manual) {
                    listener.onIgnore();
                }
            }
        });
    }

    /**
     * Returns true when version2 is newer than version1. Numeric segments are compared from left
     * to right and the first difference decides: "1.2.3" against "1.3.0" gives 2-3=-1, so true. If
     * the shared segments are equal, any nonzero extra segment in version2 means newer: "1.2"
     * against "1.2.1" is true, while "1.2.1" against "1.2" is false. A non-numeric segment throws
     * NumberFormatException.
     */
    public static boolean needUpdate(String version1, String version2) {
        LogUtils.eTag("DialogUpdateApp", "needUpdate===" + version1 + "===" + version2);
        String[] arr1 = version1.split("\\.");
        String[] arr2 = version2.split("\\.");
        int len = Math.min(arr1.length, arr2.length);
        int diff = 0;
        for (int i = 0; i < len; i++) {
            diff = Integer.parseInt(arr1[i]) - Integer.parseInt(arr2[i]);
            if (diff != 0) {
                return diff < 1;
            }
        }
        for (int i = len; i < arr2.length; i++) {
            if (Integer.parseInt(arr2[i]) > 0) {
                return true;
            }
        }
        return false;
    }


    /**
     * onUpdate receives the unparsed response JSON; onIgnore means no dialog should be shown.
     */
    public interface OnUpdateListener {
        void onUpdate(String data);

        void onIgnore();
    }

    public interface OnClickListener {
        void onCancelClick();
    }
}
