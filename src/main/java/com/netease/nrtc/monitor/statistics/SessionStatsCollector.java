/*
 * Gathers send, receive, audio-device, call and per-stream video statistics for a session and
 * turns them into periodic JSON reports. Callers feed raw values into rate trackers through the
 * set*Bitrate methods and push current metric values through the StatsRecorder, whose setters
 * write into the StatsHolder's live stats objects. Each collect() refreshes the tracker rates,
 * serializes the live stats into four queued buffers as one snapshot, and returns true on every
 * 30th snapshot. writeStats() then drains the queued snapshots into a JSON object with a sample
 * count and interval and resets the live values. A list of simulcast video entries, keyed by
 * stream type, is kept alongside for the send side.
 */
package com.netease.nrtc.monitor.statistics;

import android.os.SystemClock;
import android.util.Log;
import android.util.LongSparseArray;
import android.util.SparseArray;

import com.netease.nrtc.engine.rawapi.VideoRxStatistics;
import com.netease.nrtc.engine.rawapi.VideoRxSubscribeModel;
import com.netease.nrtc.engine.rawapi.VoiceRxStatistics;
import com.netease.nrtc.monitor.statistics.buffer.BufferQueueFactory;
import com.netease.nrtc.monitor.statistics.model.AudioStatsHolder;
import com.netease.nrtc.monitor.statistics.model.CallStatsHolder;
import com.netease.nrtc.monitor.statistics.model.MultiVideoRecorder;
import com.netease.nrtc.monitor.statistics.model.MultiVideoStats;
import com.netease.nrtc.monitor.statistics.model.RxStatsBuilder;
import com.netease.nrtc.monitor.statistics.model.StatsJsonWriter;
import com.netease.nrtc.monitor.statistics.model.TxStatsHolder;
import com.netease.nrtc.monitor.statistics.model.UserStats;
import com.netease.nrtc.monitor.statistics.model.stats.AudioDeviceStats;
import com.netease.nrtc.monitor.statistics.model.stats.AudioRxStats;
import com.netease.nrtc.monitor.statistics.model.stats.CallStats;
import com.netease.nrtc.monitor.statistics.model.stats.TxStats;
import com.netease.nrtc.monitor.statistics.model.stats.VideoRxStats;
import com.netease.nrtc.monitor.statistics.model.stats.VideoTxStream;
import com.netease.nrtc.sdk.common.statistics.SessionStats;
import com.netease.nrtc.stats.AVSyncStat;
import com.netease.nrtc.video.codec.CodecMapper;
import com.netease.yunxin.base.utils.Checker;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SessionStatsCollector implements StatsProvider {
    private final int interval = 60;
    private long txTimestamp;
    private long rxTimestamp;
    private long startTimestamp;
    /**
     * Simulcast entries keyed by video type; this map and simulcastVideos hold the same objects
     * and are kept in step by getOrCreateSimulcastVideo and clearSimulcastVideo.
     */
    private SparseArray<SessionStats.SimulcastVideo> simulcastVideoMap = new SparseArray<>(3);
    /**
     * The same entries as simulcastVideoMap, in creation order; handed out directly by
     * getSimulcastVideos.
     */
    private ArrayList<SessionStats.SimulcastVideo> simulcastVideos = new ArrayList<>();
    /**
     * Owns the live stats objects and the queue of encoded snapshots that collect() fills and
     * writeStats() drains.
     */
    private SessionStatsCollector.StatsHolder statsHolder = new SessionStatsCollector.StatsHolder();
    /**
     * Send-side video tracker with separate rates per stream, keyed by the same streaminfo value
     * used for simulcast entries.
     */
    private final StreamRateTracker txVideoTracker = new StreamRateTracker();
    private final RateTracker txAudioTracker = new RateTracker();
    private final RateTracker rxVideoTracker = new RateTracker();
    private final RateTracker rxAudioTracker = new RateTracker();
    /**
     * Per-user receive trackers, created lazily the first time a user's bitrate arrives and
     * dropped only by reset().
     */
    private final LongSparseArray<RateTracker> rxAudioTrackers = new LongSparseArray<>();
    private final LongSparseArray<RateTracker> rxVideoTrackers = new LongSparseArray<>();
    /**
     * Inner, non-static recorder, so its setters write straight into this collector's holder,
     * trackers and simulcast entries.
     */
    private final SessionStatsCollector.StatsRecorder recorder = new SessionStatsCollector.StatsRecorder();

    public SessionStatsCollector() {
    }

    /**
     * Drops the per-user trackers, queued snapshots, per-user stats and the sample count;
     * simulcast entries and the tx/rx/start timestamps are left as they are.
     */
    public void reset() {
        this.txVideoTracker.reset();
        this.txAudioTracker.reset();
        this.rxVideoTracker.reset();
        this.rxAudioTracker.reset();
        this.rxVideoTrackers.clear();
        this.rxAudioTrackers.clear();
        this.statsHolder.clearAll();
    }

    /**
     * Trackers are updated before the snapshot is taken so the packet rate and decoder bitrates
     * written into the stats reflect this tick's values. The return value is true when the total
     * snapshot count is a multiple of 30, e.g. on the 30th and 60th calls.
     */
    public boolean collect() {
        this.txVideoTracker.update();
        this.txAudioTracker.update();
        this.rxVideoTracker.update();
        this.rxAudioTracker.update();
        // Only the audio packet rate is copied here; other tracker rates reach the stats when the
        // matching recorder methods read them.
        this.statsHolder.getTxStats().setTxAudioPacketsPerSecond(this.txAudioTracker.getPacketRate());
        this.updateDecoderBitrates();
        return this.statsHolder.advanceAndCheckSample();
    }

    /**
     * Walks users present in the receive stats map, not the tracker maps, so a tracker for a user
     * without stats is not updated here. Users with stats but no tracker get a decoder bitrate of
     * 0.
     */
    private void updateDecoderBitrates() {
        LongSparseArray<UserStats> statsMap = this.statsHolder.getRxStatsMap();
        int num = statsMap.size();

        for (int i = 0; i < num; ++i) {
            long userId = statsMap.keyAt(i);
            AudioRxStats audio = statsMap.valueAt(i).getAudioStats();
            VideoRxStats video = statsMap.valueAt(i).getVideoStats();
            RateTracker tracker = this.rxAudioTrackers.get(userId);
            if (tracker != null) {
                tracker.update();
                audio.audioDecoderBitrate(tracker.getBitrate());
            } else {
                audio.audioDecoderBitrate(0);
            }

            tracker = this.rxVideoTrackers.get(userId);
            if (tracker != null) {
                tracker.update();
                video.videoDecoderBitrate(tracker.getBitrate());
            } else {
                video.videoDecoderBitrate(0);
            }
        }

    }

    /**
     * A new entry goes into both the map and the list, so the list grows only when an unseen video
     * type arrives.
     */
    private SessionStats.SimulcastVideo getOrCreateSimulcastVideo(int videoType) {
        SessionStats.SimulcastVideo video = this.simulcastVideoMap.get(videoType);
        if (video == null) {
            video = new SessionStats.SimulcastVideo(videoType);
            this.simulcastVideoMap.put(videoType, video);
            this.simulcastVideos.add(video);
        }

        return video;
    }

    public SessionStatsCollector.StatsRecorder getRecorder() {
        return this.recorder;
    }

    public long getTxTimestamp() {
        return this.txTimestamp;
    }

    /**
     * Returns the live list itself, so later clearSimulcastVideo calls change what the caller
     * holds.
     */
    public ArrayList<SessionStats.SimulcastVideo> getSimulcastVideos() {
        return this.simulcastVideos;
    }

    public long getRxTimestamp() {
        return this.rxTimestamp;
    }

    public long getStartTimestamp() {
        return this.startTimestamp;
    }

    /**
     * Only feeds the tracker; the rate is refreshed by collect() and read back through getBitrate
     * or getPacketRate.
     */
    public void setTxAudioBitrate(long bitrate) {
        this.txAudioTracker.add(bitrate);
    }

    public void setTxVideoBitrate(int streaminfo, long bitrate) {
        this.txVideoTracker.add(streaminfo, bitrate);
    }

    /**
     * Each value counts toward both the all-users tracker and this user's own tracker, which is
     * created on first use.
     */
    public void setRxAudioBitrate(long uid, long bitrate) {
        this.rxAudioTracker.add(bitrate);
        RateTracker tracker = this.rxAudioTrackers.get(uid);
        if (tracker == null) {
            tracker = new RateTracker();
            this.rxAudioTrackers.put(uid, tracker);
        }

        tracker.add(bitrate);
    }

    /**
     * Same pattern as setRxAudioBitrate, for video: aggregate tracker plus a per-user tracker
     * created on demand.
     */
    public void setRxVideoBitrate(long uid, long bitrate) {
        this.rxVideoTracker.add(bitrate);
        RateTracker tracker = this.rxVideoTrackers.get(uid);
        if (tracker == null) {
            tracker = new RateTracker();
            this.rxVideoTrackers.put(uid, tracker);
        }

        tracker.add(bitrate);
    }

    /**
     * A null or empty map changes nothing. Each listed user gets audio enabled and a stats entry
     * created if missing.
     */
    public void updateVoiceRxStats(LongSparseArray<VoiceRxStatistics> voiceRxStatsMap) {
        if (voiceRxStatsMap != null && voiceRxStatsMap.size() != 0) {
            for (int i = 0; i < voiceRxStatsMap.size(); ++i) {
                long uid = voiceRxStatsMap.keyAt(i);
                VoiceRxStatistics voiceRxStatistics = voiceRxStatsMap.valueAt(i);
                this.statsHolder.getOrCreateRxStats(uid).enableAudio();
                AudioRxStats audio = this.statsHolder.getOrCreateRxStats(uid).getAudioStats();
                audio.setUid(uid);
                audio.voiceGap(voiceRxStatistics.gapPacketCountPeriod);
                // The voice count is the sum of gap, normal and PLC packets in the period; e.g. 2
                // gap, 95 normal and 3 PLC give a count of 100 with a gap of 2.
                audio.voiceCount(voiceRxStatistics.gapPacketCountPeriod + voiceRxStatistics.normalPacketCountPeriod + voiceRxStatistics.plcPacketCountPeriod);
                audio.audiojbDelay(voiceRxStatistics.jbDelay);
                audio.audioStuck(voiceRxStatistics.stuckTimeInterval);
                audio.jbPutInPktNum(voiceRxStatistics.jbPutInPktNum);
                audio.jbFrameListSize(voiceRxStatistics.jbFramelistSize);
                audio.jbFrameListEffSize(voiceRxStatistics.jbFramelistEffSize);
                audio.jbFrameListEffSize95(voiceRxStatistics.jbFramelistEffSize95);
                audio.jbLoss400(voiceRxStatistics.jbLoss400);
            }

        }
    }

    /**
     * Only the keys of videoRxStatsMap are used. videoRxSubscribeModels is read without a null
     * check, so it must be non-null whenever videoRxStatsMap has entries.
     */
    public void updateVideoRxStats(LongSparseArray<VideoRxStatistics> videoRxStatsMap, LongSparseArray<VideoRxSubscribeModel> videoRxSubscribeModels) {
        if (videoRxStatsMap != null && videoRxStatsMap.size() != 0) {
            for (int i = 0; i < videoRxStatsMap.size(); ++i) {
                long uid = videoRxStatsMap.keyAt(i);
                VideoRxSubscribeModel videoRxSubscribeModel = videoRxSubscribeModels.get(uid);
                // Video reporting is turned on only when a subscribe model exists for this user
                // and its needReport() is true; otherwise it is passed false.
                this.statsHolder.getOrCreateRxStats(uid).enableVideo(videoRxSubscribeModel != null && videoRxSubscribeModel.needReport());
                this.statsHolder.getOrCreateRxStats(uid).getVideoStats().setUid(uid);
            }

        }
    }

    /**
     * Creates a stats entry for any user in the map; the long sync values are narrowed to int by
     * the casts.
     */
    public void updateAVSyncStats(LongSparseArray<AVSyncStat> avSyncStatsMap) {
        if (avSyncStatsMap != null && avSyncStatsMap.size() != 0) {
            for (int i = 0; i < avSyncStatsMap.size(); ++i) {
                long uid = avSyncStatsMap.keyAt(i);
                AVSyncStat avSyncStat = avSyncStatsMap.valueAt(i);
                VideoRxStats video = this.statsHolder.getOrCreateRxStats(uid).getVideoStats();
                if (video != null) {
                    video.vsyncMaxVideoAudioTimestampDiff((int) avSyncStat.getMaxVideoAudioTimestampDiff());
                    video.vsyncDecodeOnlyFrame((int) avSyncStat.getDecodeOnlyFrame());
                }

                AudioRxStats audio = this.statsHolder.getOrCreateRxStats(uid).getAudioStats();
                if (audio != null) {
                    audio.asyncMaxAudioVideoTimestampDiff((int) avSyncStat.getMaxAudioVideoTimestampDiff());
                    audio.asyncAudioJitterbufferExtraDelay((int) avSyncStat.getAudioJitterBufferExtraDelay());
                }
            }

        }
    }

    public RateTracker getRxVideoTracker() {
        return this.rxVideoTracker;
    }

    public RateTracker getRxAudioTracker() {
        return this.rxAudioTracker;
    }

    public RateTracker getTxAudioTracker() {
        return this.txAudioTracker;
    }

    /**
     * Writes the sample count for the current window of up to 30 and an interval scaled to it,
     * then the holder's JSON, then resets the live values. The queued snapshots are drained by
     * writeJson, but the total sample count is kept, so getSampleCount wraps modulo 30.
     */
    @Override
    public void writeStats(JSONObject config) throws JSONException {
        Checker.checkNotNull(config);
        int size = this.statsHolder.getSampleCount();
        config.put("samples", size);
        if (size == 30) {
            config.put("interval", 60);
        } else {
            // Integer arithmetic: 15 samples give 15 * 60 / 30 = 30, and 1 sample gives 2.
            config.put("interval", size * 60 / 30);
        }

        this.statsHolder.writeJson(config);
        this.statsHolder.reset();
    }

    /**
     * Holds the live send, receive, audio-device, call and per-stream video stats, plus the queue
     * of encoded snapshots and the total number of snapshots taken since the last clearAll.
     */
    private static class StatsHolder {
        private TxStatsHolder txStats = new TxStatsHolder();
        private AudioStatsHolder audioDeviceStats = new AudioStatsHolder();
        private RxStatsBuilder rxStats = new RxStatsBuilder();
        private LongSparseArray<UserStats> rxStatsMap = new LongSparseArray<>();
        private CallStatsHolder callStats = new CallStatsHolder();
        private MultiVideoRecorder multiVideoRecorder = new MultiVideoRecorder();
        /**
         * Per-stream send video stats keyed by video type, with initial capacity 3.
         */
        private SparseArray<MultiVideoStats> txVideoStatsMap = new SparseArray<>(3);
        private BufferQueueFactory.ByteBufferQueue bufferQueue;
        private int sampleCount;

        private StatsHolder() {
            this.bufferQueue = BufferQueueFactory.create();
            this.sampleCount = 0;
        }

        /**
         * Resets values but keeps the user and stream entries, the queued buffers and the sample
         * count.
         */
        void reset() {
            this.callStats.reset();
            this.txStats.reset();
            this.audioDeviceStats.reset();

            for (int i = 0; i < this.rxStatsMap.size(); ++i) {
                this.rxStatsMap.valueAt(i).reset();
            }

            for (int j = 0; j < this.txVideoStatsMap.size(); ++j) {
                this.txVideoStatsMap.valueAt(j).reset();
            }

        }

        /**
         * Unlike reset(), also empties the snapshot queue and the user map and sets the count back
         * to 0.
         */
        void clearAll() {
            this.sampleCount = 0;
            this.reset();
            this.bufferQueue.clear();
            this.rxStatsMap.clear();
        }

        /**
         * Snapshot first, then test, so the call that adds the 30th snapshot is the one that
         * returns true.
         */
        boolean advanceAndCheckSample() {
            this.appendSnapshot();
            return this.sampleCount % 30 == 0;
        }

        // Samples in the current window of 30; a full window counts as 30, not 0.
        int getSampleCount() {
            if (this.sampleCount > 0) {
                int count = this.sampleCount % 30;
                if (count == 0) {
                    count = 30;
                }

                return count;
            } else {
                return 0;
            }
        }

        AudioDeviceStats getAudioDeviceStats() {
            return this.audioDeviceStats.getStats();
        }

        TxStats getTxStats() {
            return this.txStats.getStats();
        }

        /**
         * Lazily adds an entry; every receive-side setter goes through here, so any call for a new
         * user creates that user's stats.
         */
        UserStats getOrCreateRxStats(long userId) {
            UserStats stats = this.rxStatsMap.get(userId);
            if (stats == null) {
                stats = new UserStats();
                this.rxStatsMap.put(userId, stats);
            }

            return stats;
        }

        /**
         * Returns the stream object inside the per-type stats, creating the per-type stats first
         * if missing.
         */
        VideoTxStream getOrCreateTxVideoStats(int videoType) {
            MultiVideoStats stats = this.txVideoStatsMap.get(videoType);
            if (stats == null) {
                stats = new MultiVideoStats();
                this.txVideoStatsMap.put(videoType, stats);
            }

            return stats.getStream();
        }

        /**
         * A videoType of -1 removes every stream's stats; any other value removes just that type.
         */
        private void removeVideoStats(int videoType) {
            if (videoType == -1) {
                this.txVideoStatsMap.clear();
            } else {
                this.txVideoStatsMap.remove(videoType);
            }

        }

        LongSparseArray<UserStats> getRxStatsMap() {
            return this.rxStatsMap;
        }

        CallStats getCallStats() {
            return this.callStats.getStats();
        }

        /**
         * Queues four buffers per snapshot in a fixed order: audio device, send, per-user receive,
         * per-stream send video. writeJson polls them back in groups of four, so this order and
         * count must stay matched.
         */
        private void appendSnapshot() {
            this.bufferQueue.add(StatsJsonWriter.encode(this.audioDeviceStats.getData()));
            this.bufferQueue.add(StatsJsonWriter.encode(this.txStats.getData()));
            this.bufferQueue.add(UserStats.encode(this.rxStatsMap));
            this.bufferQueue.add(MultiVideoStats.encode(this.txVideoStatsMap));
            ++this.sampleCount;
        }

        /**
         * Call stats are written from their live values, not from snapshots. Audio-device
         * snapshots go straight into root, while send, receive and multi-stream video snapshots
         * are gathered into separate objects added under their own keys.
         */
        public void writeJson(JSONObject root) throws JSONException {
            Checker.checkNotNull(root);
            int countSampleSize = this.getSampleCount();
            this.callStats.writeJson(root);
            JSONObject txStatsJson = new JSONObject();
            JSONObject rxStatsJson = new JSONObject();
            JSONArray multiVideoJson = new JSONArray();
            // countSampleSize is taken before draining and passed only to the receive-side writer.
            Log.d("SessionStatistic", "buildRxJson countSampleSize:" + countSampleSize);
            Log.d("SessionStatistic", "memorySize:" + this.bufferQueue.getMemorySize());

            // Each snapshot is read back in the order appendSnapshot() queued its four buffers.
            while (!this.bufferQueue.isEmpty()) {
                ByteBuffer byteBuffer = this.bufferQueue.poll();
                // A null or empty buffer is still consumed by poll, so skipping it keeps the next
                // three polls on the same snapshot.
                if (byteBuffer != null && byteBuffer.remaining() > 0) {
                    StatsJsonWriter.writeJson(root, this.audioDeviceStats.getData(), byteBuffer.array(), byteBuffer.arrayOffset(), byteBuffer.remaining());
                }

                ByteBuffer txStatsArray = this.bufferQueue.poll();
                if (txStatsArray != null && txStatsArray.remaining() > 0) {
                    StatsJsonWriter.writeJson(txStatsJson, this.txStats.getData(), txStatsArray.array(), txStatsArray.arrayOffset(), txStatsArray.remaining());
                }

                ByteBuffer rxStatsArray = this.bufferQueue.poll();
                if (rxStatsArray != null && rxStatsArray.remaining() > 0) {
                    UserStats.writeJson(rxStatsJson, this.rxStats, rxStatsArray, countSampleSize);
                }

                ByteBuffer txVideoArray = this.bufferQueue.poll();
                if (txVideoArray != null && txVideoArray.remaining() > 0) {
                    MultiVideoStats.writeJson(multiVideoJson, this.multiVideoRecorder, txVideoArray);
                }
            }

            // Sections with nothing written are left out of root rather than added empty.
            if (txStatsJson.length() > 0) {
                root.put("tx", txStatsJson);
            }

            if (rxStatsJson.length() > 0) {
                root.put("rx", rxStatsJson);
            }

            if (multiVideoJson.length() > 0) {
                root.put("multi_pub_video", multiVideoJson);
            }

        }
    }

    /**
     * Chainable setters that write current metric values into the owning collector's live stats;
     * they are read at the next snapshot. Most return this for chaining; setVideoJitterTimes and
     * setTxVideoEncodeInfo return nothing.
     */
    public class StatsRecorder {
        /**
         * Elapsed-realtime of the previous setAudioIntervals call, 0 until the first one.
         */
        private long lastSampleTime;

        StatsRecorder() {
        }

        public CallStats getCallStats() {
            return SessionStatsCollector.this.statsHolder.getCallStats();
        }

        /**
         * A videoType of -1 clears every simulcast entry; otherwise entries of that type are
         * removed from both the map and the list. In both cases the matching send video stats are
         * removed too.
         */
        public void clearSimulcastVideo(int videoType) {
            if (videoType == -1) {
                SessionStatsCollector.this.simulcastVideos.clear();
                SessionStatsCollector.this.simulcastVideoMap.clear();
            } else {
                SessionStatsCollector.this.simulcastVideoMap.remove(videoType);
                Iterator it = SessionStatsCollector.this.simulcastVideos.iterator();

                while (it.hasNext()) {
                    if (((SessionStats.SimulcastVideo) it.next()).videoType == videoType) {
                        it.remove();
                    }
                }
            }

            SessionStatsCollector.this.statsHolder.removeVideoStats(videoType);
        }

        public SessionStatsCollector.StatsRecorder setTxTimestamp(long timestamp) {
            SessionStatsCollector.this.txTimestamp = timestamp;
            return this;
        }

        /**
         * Stores the given value on the simulcast entry as is, creating the entry if needed; no
         * rate is computed here.
         */
        public SessionStatsCollector.StatsRecorder setTxVideoSentBitrate(int streaminfo, long bytes) {
            SessionStatsCollector.this.getOrCreateSimulcastVideo(streaminfo).txVideoSentBitrate = bytes;
            return this;
        }

        public SessionStatsCollector.StatsRecorder setRxTimestamp(long timestamp) {
            SessionStatsCollector.this.rxTimestamp = timestamp;
            return this;
        }

        public SessionStatsCollector.StatsRecorder setStartTimestamp(long timestamp) {
            SessionStatsCollector.this.startTimestamp = timestamp;
            return this;
        }

        public SessionStatsCollector.StatsRecorder setVideoFrameInterval(long userId, int interval) {
            SessionStatsCollector.this.statsHolder.getOrCreateRxStats(userId).getVideoStats().videoFrameInterval(interval);
            return this;
        }

        /**
         * The first call for a user only stores the baseline counters and time; later calls
         * compute rates from the change since the previous call. E.g. audio bytes rising from
         * 50,000 to 60,000 over 2,000 ms give 10,000 * 8 / 2,000 = 40.
         */
        public SessionStatsCollector.StatsRecorder recordAudioVideoBitrate(long userId, long rxBytesAudio, long rxBytesVideo) {
            UserStats stats = SessionStatsCollector.this.statsHolder.getOrCreateRxStats(userId);
            long ts = SystemClock.elapsedRealtime();
            long dt = ts - stats.lastUpdateTime;
            // Byte deltas since the previous call, in bits per elapsed millisecond.
            if (stats.lastUpdateTime != 0L) {
                stats.getAudioStats().audioBitrate((rxBytesAudio - stats.lastAudioBytes) * 8L / dt);
                stats.getVideoStats().videoBitrate((rxBytesVideo - stats.lastVideoBytes) * 8L / dt);
            }

            stats.lastAudioBytes = rxBytesAudio;
            stats.lastVideoBytes = rxBytesVideo;
            stats.lastUpdateTime = ts;
            return this;
        }

        /**
         * Turns on the disorder section for the user before filling it in.
         */
        public SessionStatsCollector.StatsRecorder setUidDisorder(long userId, int scale, int count) {
            SessionStatsCollector.this.statsHolder.getOrCreateRxStats(userId).enableDisorder();
            SessionStatsCollector.this.statsHolder.getOrCreateRxStats(userId).getDisorderStats().setUid(userId);
            SessionStatsCollector.this.statsHolder.getOrCreateRxStats(userId).getDisorderStats().setDisOrderScale(scale);
            SessionStatsCollector.this.statsHolder.getOrCreateRxStats(userId).getDisorderStats().setDisOrderCount(count);
            return this;
        }

        /**
         * The resolution is stored as a string such as "1280x720".
         */
        public SessionStatsCollector.StatsRecorder setVideoResolutionFps(long userId, int width, int height, int fps) {
            SessionStatsCollector.this.statsHolder.getOrCreateRxStats(userId).getVideoStats().videoResolution(width + "x" + height);
            SessionStatsCollector.this.statsHolder.getOrCreateRxStats(userId).getVideoStats().videoFps(fps);
            return this;
        }

        /**
         * Both ratios are narrowed from long to int.
         */
        public SessionStatsCollector.StatsRecorder setRenderDiftimeRatios(long userId, long ratio40, long ratio10) {
            SessionStatsCollector.this.statsHolder.getOrCreateRxStats(userId).getVideoStats().videoRenderDiftimeOverHighlevelRatio((int) ratio40);
            SessionStatsCollector.this.statsHolder.getOrCreateRxStats(userId).getVideoStats().videoRenderDiftimeOverLowlevelRatio((int) ratio10);
            return this;
        }

        public SessionStatsCollector.StatsRecorder setVideoDecodeStuckTime(long userId, int time) {
            SessionStatsCollector.this.statsHolder.getOrCreateRxStats(userId).getVideoStats().videoDecodeStuckTime(time);
            return this;
        }

        /**
         * Besides the recover and redundancy values, each call sets the jitter-buffer delay
         * maximum and minimum to -1.
         */
        public SessionStatsCollector.StatsRecorder setFrameRecoverAndRedundancy(long userId, int recover, int redundancy) {
            UserStats stats = SessionStatsCollector.this.statsHolder.getOrCreateRxStats(userId);
            stats.getVideoStats().videoJBBufferDelayMax(-1);
            stats.getVideoStats().videoJBBufferDelayMin(-1);
            stats.getVideoStats().videoFrameRecoverRatio(recover);
            stats.getVideoStats().videoRedundancyRate(redundancy);
            return this;
        }

        public SessionStatsCollector.StatsRecorder setVideoStuck(long userId, int videoStuck) {
            SessionStatsCollector.this.statsHolder.getOrCreateRxStats(userId).getVideoStats().video_stuck(videoStuck);
            return this;
        }

        public SessionStatsCollector.StatsRecorder setLostRates(long userId, int videoLostRate, int audioLostRate) {
            SessionStatsCollector.this.statsHolder.getOrCreateRxStats(userId).getVideoStats().videoLostRate(videoLostRate);
            SessionStatsCollector.this.statsHolder.getOrCreateRxStats(userId).getAudioStats().audioLostRate(audioLostRate);
            return this;
        }

        public SessionStatsCollector.StatsRecorder setRemainLostRates(long userId, int videoRemainLostRate, int audioRemainLostRate) {
            SessionStatsCollector.this.statsHolder.getOrCreateRxStats(userId).getVideoStats().videoRemainLostRate(videoRemainLostRate);
            SessionStatsCollector.this.statsHolder.getOrCreateRxStats(userId).getAudioStats().audioRemainLostRate(audioRemainLostRate);
            return this;
        }

        public SessionStatsCollector.StatsRecorder setAudioPlaybackVolume2(int volume) {
            SessionStatsCollector.this.statsHolder.getAudioDeviceStats().setAudioPlaybackVolume(volume);
            return this;
        }

        /**
         * The sample interval is the time since the previous call on this recorder, 0 on the first
         * call; e.g. calls at 10,000 ms and 12,000 ms give 2,000.
         */
        public SessionStatsCollector.StatsRecorder setAudioIntervals(int maxAudioPacketInterval, int maxPlayoutCallbackInterval) {
            long now = SystemClock.elapsedRealtime();
            int sampleInterval = (int) (this.lastSampleTime == 0L ? 0L : now - this.lastSampleTime);
            this.lastSampleTime = now;
            SessionStatsCollector.this.statsHolder.getAudioDeviceStats().setAudioCollectInterval(maxAudioPacketInterval).setAudioPlaybackInterval(maxPlayoutCallbackInterval).setSampleInterval(sampleInterval);
            return this;
        }

        /**
         * The encoder rate is read from the send audio tracker as of its last update in collect(),
         * not from an argument.
         */
        public SessionStatsCollector.StatsRecorder setAudioNetworkRate(long networkRate, int paddingBitrate) {
            SessionStatsCollector.this.statsHolder.getTxStats().audioNetworkRate(networkRate);
            SessionStatsCollector.this.statsHolder.getTxStats().audioEncoderRate(SessionStatsCollector.this.txAudioTracker.getBitrate());
            SessionStatsCollector.this.statsHolder.getTxStats().paddingSendBitrate(paddingBitrate);
            return this;
        }

        public SessionStatsCollector.StatsRecorder setVideoCaptureFps(int fps) {
            SessionStatsCollector.this.statsHolder.getTxStats().videoCaptureFps(fps);
            return this;
        }

        public SessionStatsCollector.StatsRecorder setAudioVolumes(int audioVolume, int audioRedRate, int audioCaptureVolume) {
            SessionStatsCollector.this.statsHolder.getTxStats().audioVolume(audioVolume);
            SessionStatsCollector.this.statsHolder.getTxStats().audioRedRate(audioRedRate);
            SessionStatsCollector.this.statsHolder.getTxStats().audioCaptureVolume(audioCaptureVolume);
            return this;
        }

        /**
         * The same version value is written into both the send stats and the audio device stats.
         */
        public SessionStatsCollector.StatsRecorder setOtherNetLibVersion(int otherNetLibVersion) {
            SessionStatsCollector.this.statsHolder.getTxStats().otherNetLibVersion(otherNetLibVersion);
            SessionStatsCollector.this.statsHolder.getAudioDeviceStats().otherNetLibVersion(otherNetLibVersion);
            return this;
        }

        public SessionStatsCollector.StatsRecorder setBwQosParams(int bw_max_kbps, int send_buffer_time, int new_qos_mint_rtt) {
            SessionStatsCollector.this.statsHolder.getTxStats().setBwMaxKbps(bw_max_kbps);
            SessionStatsCollector.this.statsHolder.getTxStats().setSendBufferTime(send_buffer_time);
            SessionStatsCollector.this.statsHolder.getTxStats().setNewQosMintRtt(new_qos_mint_rtt);
            return this;
        }

        public SessionStatsCollector.StatsRecorder setQueueTimes(int send_video_msg_queue_time, int send_audio_msg_queue_time) {
            SessionStatsCollector.this.statsHolder.getTxStats().setVideoQueueTime(send_video_msg_queue_time);
            SessionStatsCollector.this.statsHolder.getTxStats().setAudioQueueTime(send_audio_msg_queue_time);
            return this;
        }

        public SessionStatsCollector.StatsRecorder setHighResVideoStop2(int highResVideoStop) {
            SessionStatsCollector.this.statsHolder.getTxStats().setHighResVideoStop(highResVideoStop);
            return this;
        }

        public SessionStatsCollector.StatsRecorder setEngineAVAsyncTime2(int avAsyncTime) {
            SessionStatsCollector.this.statsHolder.getTxStats().setEngineAVAsyncTime(avAsyncTime);
            return this;
        }

        public SessionStatsCollector.StatsRecorder setNetworkAVAsyncTime2(int avAsyncTime) {
            SessionStatsCollector.this.statsHolder.getTxStats().setNetworkAVAsyncTime(avAsyncTime);
            return this;
        }

        public SessionStatsCollector.StatsRecorder setCpuRatios(float systemCpuRatio, float phoneCpuRatio) {
            SessionStatsCollector.this.statsHolder.getAudioDeviceStats().setSystemCPURatio(systemCpuRatio);
            SessionStatsCollector.this.statsHolder.getAudioDeviceStats().setAppCPURatio(phoneCpuRatio);
            return this;
        }

        /**
         * streaminfo selects the send stream's stats and is also stored as its level. The encoder
         * bitrate and packet rate come from the per-stream tracker as of the last collect(), and
         * both are mirrored into the simulcast entry for the same stream.
         */
        public SessionStatsCollector.StatsRecorder recordTxVideoStream(int streaminfo, long networkRate, int redundancyRate, int dropFrameNum, int keyframeNum, long adjustK, long adjustN, int qosSetFps, long qosSetBitrate, int txJumpframeLarg, int avgQuantizerValue, int adjustKmin, int senderVideoWidth, int senderVideoHeight, int edgeBandwidthLimit, int avgEncodeUsage, int avgJumpFrameRate, int avgOverFrameRate) {
            VideoTxStream stream = SessionStatsCollector.this.statsHolder.getOrCreateTxVideoStats(streaminfo);
            stream.setStreamLevel(streaminfo);
            stream.videoNetworkRate(networkRate);
            stream.videoRedundancyRate(redundancyRate);
            stream.videoDropFrameNum(dropFrameNum);
            stream.videoIframeNum(keyframeNum);
            stream.videoPFrameK(adjustK);
            stream.videoPFrameN(adjustN);
            stream.videoQosSetFps(qosSetFps);
            stream.setTxVideoPacketsPerSecond(SessionStatsCollector.this.txVideoTracker.getPacketRate(streaminfo));
            stream.videoEncoderRate(SessionStatsCollector.this.txVideoTracker.getBitrate(streaminfo));
            stream.videoQosSetRate(qosSetBitrate);
            stream.longJumpFrameFlag(txJumpframeLarg);
            stream.setAvgQP(avgQuantizerValue);
            stream.videoFrameKMin(adjustKmin);
            stream.videoSenderResolution(senderVideoWidth + "x" + senderVideoHeight);
            stream.videoRemoteBandwidthLimit(edgeBandwidthLimit);
            stream.avgEncodeUsage(avgEncodeUsage);
            stream.avgJumpFrameRate(avgJumpFrameRate);
            stream.avgOverFrameRate(avgOverFrameRate);
            SessionStatsCollector.this.getOrCreateSimulcastVideo(streaminfo).txVideoPacketsPerSecond = SessionStatsCollector.this.txVideoTracker.getPacketRate(streaminfo);
            SessionStatsCollector.this.getOrCreateSimulcastVideo(streaminfo).txVideoEncodedBitrate = SessionStatsCollector.this.txVideoTracker.getBitrate(streaminfo);
            return this;
        }

        public SessionStatsCollector.StatsRecorder setTxRtt2(int txRtt) {
            SessionStatsCollector.this.statsHolder.getTxStats().setTxRtt(txRtt);
            return this;
        }

        public SessionStatsCollector.StatsRecorder setTxJitter2(int txJitter) {
            SessionStatsCollector.this.statsHolder.getTxStats().setTxJitter(txJitter);
            return this;
        }

        public SessionStatsCollector.StatsRecorder setTxAudioLostRate2(int audioLostRate) {
            SessionStatsCollector.this.statsHolder.getTxStats().setTxAudioLostRate(audioLostRate);
            return this;
        }

        public SessionStatsCollector.StatsRecorder setTxVideoLostRate2(int videoLostRate) {
            SessionStatsCollector.this.statsHolder.getTxStats().setTxVideoLostRate(videoLostRate);
            return this;
        }

        /**
         * Stores the jitter-buffer put maximum as the wait time along with the frame build time;
         * returns nothing, so it cannot be chained.
         */
        public void setVideoJitterTimes(long userId, int videoJBufferPutMax, int buildFreamTime) {
            VideoRxStats stats = SessionStatsCollector.this.statsHolder.getOrCreateRxStats(userId).getVideoStats();
            stats.videoJitterBufferWaitTime(videoJBufferPutMax);
            stats.videoBuildFreamTime(buildFreamTime);
        }

        /**
         * Records decode usage and the codec name produced by CodecMapper from the numeric codec
         * type.
         */
        public SessionStatsCollector.StatsRecorder setVideoDecodeInfo(long userId, int failedTimes, int updateTime, int codecType) {
            VideoRxStats stats = SessionStatsCollector.this.statsHolder.getOrCreateRxStats(userId).getVideoStats();
            stats.videoDecodeUsageMs(updateTime);
            stats.videoCodec(CodecMapper.map(codecType));
            return this;
        }

        /**
         * The simulcast entry keeps the raw numeric codec type, frame rates, GOP and
         * hardware-fallback flag, while the send stream stats get the mapped codec name, encode
         * usage, forced I-frame count and GOP.
         */
        public void setTxVideoEncodeInfo(int streaminfo, int encodeFps, int txVideoEncodedSkipFrameRate, int ms, int txVideoEncodedForceIframe, int gop, int codecType, int isHwEncodeFail) {
            SessionStatsCollector.this.getOrCreateSimulcastVideo(streaminfo).txVideoEncodedFrameRate = encodeFps;
            SessionStatsCollector.this.getOrCreateSimulcastVideo(streaminfo).txVideoSkipFrameRate = txVideoEncodedSkipFrameRate;
            SessionStatsCollector.this.getOrCreateSimulcastVideo(streaminfo).txVideoEncodedForceIFrame = txVideoEncodedForceIframe;
            SessionStatsCollector.this.getOrCreateSimulcastVideo(streaminfo).txVideoEncodedGop = gop;
            SessionStatsCollector.this.getOrCreateSimulcastVideo(streaminfo).txVideoHwFallback = isHwEncodeFail;
            SessionStatsCollector.this.getOrCreateSimulcastVideo(streaminfo).txVideoCodec = codecType;
            VideoTxStream stream = SessionStatsCollector.this.statsHolder.getOrCreateTxVideoStats(streaminfo);
            stream.videoEncodeUsageMs(ms);
            stream.videoCodec(CodecMapper.map(codecType));
            stream.videoEncForceIFrame(txVideoEncodedForceIframe);
            stream.videoEncGop(gop);
        }
    }
}
