package com.netease.nrtc.crash;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.netease.nrtc.report.ReportManager;
import com.netease.yunxin.base.trace.Trace;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance;
    private static int refCount;

    public static synchronized void install(Context context, String appKey) {
        refCount++;
        if (instance != null) {
            return;
        }
        instance = new CrashHandler();
        instance.init(context, appKey);
    }

    public static synchronized void uninstall() {
        refCount--;
        if (refCount > 0) {
            return;
        }
        refCount = 0;
        if (instance == null) {
            return;
        }
        if (instance.defaultHandler != null) {
            Thread.setDefaultUncaughtExceptionHandler(instance.defaultHandler);
        }
        instance = null;
        Trace.i("CrashHandler", "CrashHandler dispose");
    }

    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;
    private String keyword = "";
    private String appKey;
    private String logDir;

    private CrashHandler() {
        Trace.i("CrashHandler", "CrashHandler create");
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    private void init(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
        logDir = resolveLogDir();
        reportPendingCrashes();
    }

    private String resolveLogDir() {
        File externalDirectory = context.getExternalFilesDir("");
        if (externalDirectory == null || PackageManager.PERMISSION_GRANTED
                != context.getPackageManager().checkPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                context.getPackageName())) {
            externalDirectory = context.getDir("", Context.MODE_PRIVATE);
        }

        externalDirectory.mkdirs();
        return externalDirectory.getAbsolutePath();
    }

    /**
     * 上报异常
     */
    private void reportPendingCrashes() {
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(logDir)) {
            return;
        }

        File logDirectory = new File(logDir);
        File[] files = logDirectory.listFiles();
        if (files == null || files.length == 0) {
            return;
        }

        List<String> crashTraceLogs = new ArrayList<>();
        for (File file : files) {
            if (file.isDirectory()) {
                continue;
            }

            if (file.getName().contains("_v3101_crash.log")) {
                crashTraceLogs.add(file.getAbsolutePath());
            }
        }

        if (crashTraceLogs.isEmpty()) {
            return;
        }

        List<String> traceContents = new ArrayList<>(crashTraceLogs.size());
        List<String> paths = new ArrayList<>(crashTraceLogs.size());
        for (String path : crashTraceLogs) {
            File crashTraceFile = new File(path);
            String fileName = crashTraceFile.getName();
            if (TextUtils.isEmpty(fileName)) {
                continue;
            }

            int index = fileName.lastIndexOf("_v3101_crash.log");
            if (index < 0) {
                continue;
            }
            paths.add(crashTraceFile.getAbsolutePath());
            traceContents.add(fileName.substring(0, index));
        }

        ReportManager.getInstance().submit(CrashReportTask.newReportFromFiles(appKey, logDir, traceContents, paths));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            String stackTrace = Log.getStackTraceString(throwable);
            if (stackTrace.contains(keyword)) {
                ReportManager.getInstance().submit(CrashReportTask.newReport(appKey, logDir, throwable));
            }
        } catch (Throwable throwable1) {
            throwable1.printStackTrace();
            Trace.e("CrashHandler", "exception : " + Log.getStackTraceString(throwable));
        }

        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
        Trace.e("CrashHandler", "uncaught exception : " + Log.getStackTraceString(throwable));
    }
}
