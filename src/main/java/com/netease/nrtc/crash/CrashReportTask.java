package com.netease.nrtc.crash;

import android.text.TextUtils;

import com.netease.nrtc.engine.impl.EngineParams;
import com.netease.nrtc.report.CrashUploader;
import com.netease.nrtc.report.RetryableFileReport;
import com.netease.yunxin.base.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CrashReportTask extends RetryableFileReport {
    private String crashKey;
    private String logDir;
    private Throwable throwable;
    private List<String> hashes = new ArrayList<>();
    private List<String> logFiles = new ArrayList<>();

    private CrashReportTask(String crashKey, String logDir, List<String> hashes, List<String> logFiles) {
        this.crashKey = crashKey;
        this.logDir = logDir;
        this.hashes.addAll(hashes);
        this.logFiles.addAll(logFiles);
        getMaxRetryCount();
    }

    private CrashReportTask(String crashKey, String logDir, Throwable throwable) {
        this.crashKey = crashKey;
        this.logDir = logDir;
        this.throwable = throwable;
        getMaxRetryCount();
    }

    static CrashReportTask newReport(String crashKey, String logDir, Throwable throwable) {
        return new CrashReportTask(crashKey, logDir, throwable);
    }

    static CrashReportTask newReportFromFiles(String crashKey, String logDir, List<String> hashes, List<String> logFiles) {
        return new CrashReportTask(crashKey, logDir, hashes, logFiles);
    }

    @Override
    protected List<String> getFieldNames() {
        final List<String> keys = new ArrayList<>(logFiles);
        keys.add(crashKey);
        return keys;
    }

    @Override
    protected void putFields(JSONObject json) throws JSONException {
        json.put("uid", EngineParams.uid);
        JSONArray hashArray = new JSONArray();
        for (String hash : hashes) {
            hashArray.put(hash);
        }
        json.put("", hashArray);
    }

    @Override
    public Class getTaskClass() {
        return CrashUploader.class;
    }

    @Override
    protected boolean isReportable() {
        if (hashes.isEmpty()) {
            FileUtils.deleteFiles(logFiles);
            return false;
        }
        return true;
    }

    private void getMaxRetryCount() {
        if (throwable == null) {
            return;
        }
        String errorTrace = CrashLogWriter.stackTraceToString(throwable);
        String errorHash = CrashLogWriter.hashString(errorTrace);
        if (TextUtils.isEmpty(errorHash)) {
            return;
        }

        hashes.add(errorHash);
        File file = CrashLogWriter.writeCrashFile(logDir, errorTrace, errorHash);
        if (file == null) {
            return;
        }
        logFiles.add(file.getAbsolutePath());
    }
}
