/*
 * Runs network detection for the configured detect addresses and submits one report with the
 * results to the report manager. With no detect addresses the report is submitted at once without
 * results. Otherwise a collector receives one callback per finished detection, keeps results with
 * code 200, and submits the report when the number of callbacks equals the number of detect
 * addresses. The report JSON holds the user, channel, detect addresses, TURN and proxy addresses,
 * and any collected results.
 */
package com.netease.nrtc.netdetect;

import android.content.Context;

import com.netease.nrtc.engine.rawapi.INetDetectEngine;
import com.netease.nrtc.engine.rawapi.IRtcNetDetectHandler;
import com.netease.nrtc.engine.rawapi.RtcConfig;
import com.netease.nrtc.engine.rawapi.RtcNetDetectResult;
import com.netease.nrtc.internal.NEMediaEngineConfig;
import com.netease.nrtc.report.ReportManager;
import com.netease.nrtc.report.CrashUploader;
import com.netease.nrtc.report.ReportBase;
import com.netease.nrtc.utility.EmptyChecks;
import com.netease.yunxin.base.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetDetectUploader extends ReportBase {
    private final RtcConfig config;
    private NEMediaEngineConfig engineConfig;
    private List<RtcNetDetectResult> detectResults;

    /**
     * A null config does nothing. The detect list is copied into a new HashSet before it is passed
     * to the engine.
     */
    public static void startDetect(Context context, RtcConfig config, String taskId, NEMediaEngineConfig engineConfig) {
        if (config == null) {
            return;
        }
        if (EmptyChecks.isEmpty(config.detect)) {
            ReportManager.getInstance().submit(new NetDetectUploader(config, engineConfig, null));
        } else {
            INetDetectEngine.startNetDetect(context, taskId, new DetectResultCollector(config, engineConfig),
                    new HashSet<>(config.detect),
                    Collections.emptySet(),
                    CollectionUtils.newHashSet(0, 1),
                    0, 1);
        }
    }

    private NetDetectUploader(RtcConfig config, NEMediaEngineConfig engineConfig, List<RtcNetDetectResult> detectResults) {
        this.config = config;
        this.engineConfig = engineConfig;
        this.detectResults = detectResults;
    }

    @Override
    public Class getReportClass() {
        return CrashUploader.class;
    }

    /**
     * TURN and proxy addresses are split on commas into sets; engineConfig must be non-null here.
     * The detectres array is added only when results exist, and null entries are skipped.
     */
    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject log = new JSONObject();
        log.put("uid", this.config.userId);
        log.put("cid", this.config.channel);
        log.put("detectaddrs", this.config.detect);
        log.put("turnaddrs", CollectionUtils.splitToSet(engineConfig.getTurnIp(), ","));
        log.put("proxyaddrs", CollectionUtils.splitToSet(engineConfig.getProxyIp(), ","));
        if (!EmptyChecks.isEmpty(this.detectResults)) {
            JSONArray resJsonArray = new JSONArray();
            for (RtcNetDetectResult result : detectResults) {
                if (result != null) {
                    resJsonArray.put(result.toJsonObj());
                }
            }
            log.put("detectres", resJsonArray);
        }
        return log;
    }

    /**
     * Counts every callback, failed or not, and holds the successful results until the count is
     * complete.
     */
    private static class DetectResultCollector implements IRtcNetDetectHandler {
        private List<RtcNetDetectResult> results = new ArrayList<>();
        private int received;
        private RtcConfig config;
        private NEMediaEngineConfig engineConfig;

        DetectResultCollector(RtcConfig config, NEMediaEngineConfig engineConfig) {
            this.config = config;
            this.engineConfig = engineConfig;
        }

        @Override
        public void onDetectResult(int code, RtcNetDetectResult result) {
            received++;
            // Failed detections still advance the count but add no result.
            if (code == 200) {
                this.results.add(result);
            }

            // Submit once a result has arrived for every detect address.
            if (this.config.detect.size() == received) {
                ReportManager.getInstance().submit(new NetDetectUploader(this.config, engineConfig, this.results));
            }
        }
    }
}
