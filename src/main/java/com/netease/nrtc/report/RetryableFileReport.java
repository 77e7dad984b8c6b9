/*
 * Base for reports tied to a file, counting retries against getRetryLimit() with a delay from
 * computeRetryDelay(); its JSON carries the file name, when set, plus subclass fields.
 */
package com.netease.nrtc.report;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RetryableFileReport extends ReportBase {
    private String fileName;
    private int retryCount = 0;
    private File file;

    void setFileName(String fileName) {
        this.fileName = fileName;
    }

    boolean hasFileName() {
        return this.fileName != null;
    }

    boolean fileExists() {
        if (this.file != null) {
            return this.file.exists();
        }

        return false;
    }

    void setFile(File f) {
        this.file = f;
    }

    File getFile() {
        return this.file;
    }

    void incrementRetryCount() {
        ++this.retryCount;
    }

    private int getMaxRetryCount() {
        return this.getRetryLimit();
    }

    /**
     * True only once the count passes the limit; with a limit of 3 it turns true after the fourth
     * increment.
     */
    boolean isRetryExhausted() {
        return this.retryCount > this.getMaxRetryCount();
    }

    int getRetryDelay() {
        return computeRetryDelay(this.retryCount);
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject root = new JSONObject();
        // putOpt leaves the key out when fileName is null.
        root.putOpt("filename", this.fileName);
        this.putFields(root);
        return root;
    }

    protected abstract void putFields(JSONObject json) throws JSONException;

    protected abstract List<String> getFieldNames();

    /**
     * Returns false unless a subclass overrides it.
     */
    protected boolean isReportable() {
        return false;
    }
}
