/*
 * Accepts events, buffers them, saves them through the configured cache manager, and schedules
 * uploads on a dedicated handler thread with growing backoff. postEvent stamps an event and
 * enqueues it in a BatchQueue, whose drain thread passes batches to cacheAndSchedule.
 * cacheAndSchedule caches the batch and calls scheduleUpload, which posts message 19394 to the
 * handler either at once or after the current backoff. uploadBatch sends a list through the
 * configured network uploader and removes the sent events from the cache by key. The retry and
 * timing fields are read from the caller, drain and handler threads.
 */
package com.galtator.analysis.internal;

import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.galtator.analysis.AnalysisConfig;
import com.galtator.analysis.VMOSAnalysis;
import com.galtator.analysis.cache.ICacheManager;
import com.galtator.analysis.model.EventData;
import com.galtator.analysis.network.INetworkUpload;
import com.galtator.analysis.strategy.IUploadStrategy;
import com.galtator.analysis.utils.ReportDataSerializer;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.locks.LockSupport;

public final class UploadScheduler implements IUploadStrategy {
    public final UploadHandler handler;
    public int retryIndex = 0;
    public volatile long lastAttemptTime = 0;
    public volatile long lastCheckTime = 0;
    /**
     * Fourteen steps run from 3 minutes up to 6 hours. Any retryIndex outside 0..13 falls back to
     * the first step, 180000 ms.
     */
    public final long[] backoffIntervals; // delays in ms, indexed by retryIndex
    public final BatchQueue eventBatchQueue;
    public ICacheManager cacheManager;
    public boolean submitRequested = false;

    public UploadScheduler() {
        UploadMessageHandler messageCallback = new UploadMessageHandler(this);
        HandlerThread uploadThread = new HandlerThread("VmosAnalysis");
        // The thread must be started before getLooper, which returns null for a thread that is not
        // alive.
        uploadThread.start();
        this.handler = new UploadHandler(uploadThread.getLooper(), messageCallback);
        this.backoffIntervals = new long[]{180_000L, 180_000L, 600_000L, 1200_000L, 1800_000L, 1800_000L, 1800_000L, 3600_000L, 3600_000L, 3600_000L, 10800_000L, 10800_000L, 10800_000L, 21600_000L};
        this.eventBatchQueue = new BatchQueue();
        // Batches drained by the BatchQueue worker reach cacheAndSchedule on that worker's thread.
        this.eventBatchQueue.consumer = (messages) -> {
            this.cacheAndSchedule((List) messages);
        };
    }

    public final void cacheAndSchedule(List batch) {
        try {
            // The cache manager is refreshed from the current config on each batch. When the
            // config is null the previous manager is kept; with no manager at all, the batch is
            // dropped.
            AnalysisConfig config = VMOSAnalysis.getInstance().getAnalysisConfig();
            if (config != null) {
                this.cacheManager = config.getCacheManger();
            }
            if (this.cacheManager == null) {
                return;
            }
            this.cacheManager.putCache(batch);
            boolean shouldSubmit;
            if (VMOSAnalysis.getInstance().isDebug()) {
                shouldSubmit = true; // debug 立即提交
            } else {
                // Example: retryIndex 2 gives 600000 ms. A batch arriving 700000 ms after
                // lastCheckTime asks for an immediate upload, while one arriving at 500000 ms
                // leaves the choice to scheduleUpload's own backoff.
                int ri = this.retryIndex;
                long interval = (ri >= 0 && ri < this.backoffIntervals.length) ?
                        this.backoffIntervals[ri] : this.backoffIntervals[0];
                long elapsed = SystemClock.elapsedRealtime() - this.lastCheckTime;
                shouldSubmit = elapsed >= interval;
            }
            this.scheduleUpload(shouldSubmit);
        } catch (Exception e) {
            EventLogger.log(Log.ERROR, "", e);
        }

    }

    @Override
    public final void postEvent(EventData event) {
        // Timestamps of zero or below are replaced with the current wall-clock time in
        // milliseconds.
        if (event.getTimestamp() <= 0) {
            event.setTimestamp(System.currentTimeMillis());
        }
        // An event whose id equals the empty string is not queued and only triggers a
        // non-immediate schedule. A null id is unequal to it, so that event is queued.
        if (!Objects.equals(event.getEventId(), "")) {
            EventLogger.logDebug("post event " + event.getEventId());
            BatchQueue queue = this.eventBatchQueue;
            // Once the queue holds 5000 items, the oldest is removed before the new one is added,
            // so newer events are kept.
            if (queue.items.size() >= queue.capacity) {
                queue.items.poll();
                EventLogger.log(Log.ERROR, "drop a event", null);
            }

            queue.items.offer(event);
            // The worker is started at most once, under the queue's monitor, and then unparked. An
            // unpark that lands before the worker parks is kept as a permit, so the new event is
            // not missed.
            if (queue.drainEnabled) {
                synchronized (queue) {
                    if (!queue.started) {
                        queue.started = true;
                        queue.worker.start();
                    }
                }
                LockSupport.unpark(queue.worker);
            }
            return;
        }
        this.scheduleUpload(false);
    }

    @Override
    public final void submitDataImmediately() {
        this.lastAttemptTime = 0;
        this.submitRequested = true;
        this.scheduleUpload(true);
    }

    /**
     * Returns 1 on success and 2 on failure, matching the UploadResult codes. As a side effect, it
     * stores the config's cache manager on the scheduler.
     */
    public static int uploadBatch(UploadScheduler scheduler, AnalysisConfig config, List events) {
        scheduler.cacheManager = config.getCacheManger();
        if (scheduler.cacheManager == null) {
            EventLogger.log(Log.ERROR, "cacheManager is null", null);
            return 2;
        }

        INetworkUpload network = config.getNetworkUpload();
        if (network == null) {
            EventLogger.log(Log.ERROR, "uploadManager is null", null);
            return 2;
        }

        int result;
        try {
            UploadResult init = network.doUpload(config, new ReportDataSerializer(events, config));
            // Events are deleted from the cache only after a successful upload, and only those
            // with a non-empty key. On failure or an exception, everything stays cached for a
            // later attempt.
            if (init.code == 1) {
                result = events.size();
                ArrayList<String> keys = new ArrayList<>(result);

                for (int i = 0; i < result; ++i) {
                    String key = ((EventData) events.get(i)).getKey();
                    if (key != null && !key.isEmpty()) {
                        keys.add(key);
                    }
                }

                if (!keys.isEmpty()) {
                    scheduler.cacheManager.removeCacheByKey(keys);
                }

                result = 1;
            } else {
                result = 2;
            }
        } catch (Exception e) {
            result = 2;
        }

        return result;
    }


    /**
     * Requires a config and the upload process; otherwise it logs and schedules nothing.
     */
    public final void scheduleUpload(boolean canAttemptImmediately) {
        AnalysisConfig config = VMOSAnalysis.getInstance().getAnalysisConfig();
        if (config == null) {
            EventLogger.log(Log.ERROR, "config is null", null);
            return;
        }
        if (!VMOSAnalysis.getInstance().isUploadProcess()) {
            EventLogger.log(Log.ERROR, "current process is not upload process", null);
            return;
        }
        UploadHandler handler = this.handler;
        // An immediate request replaces any pending delayed message, so only one upload trigger
        // stays queued.
        if (canAttemptImmediately) {
            handler.removeMessages(19394);
            this.lastAttemptTime = SystemClock.elapsedRealtime();
            Message msg = Message.obtain();
            msg.what = 19394;
            msg.obj = "startSignal";
            this.handler.sendMessage(msg);
            return;
        }

        // A trigger that is already queued is left alone, so repeated calls do not stack messages.
        if (!this.handler.hasMessages(19394)) {
            this.handler.removeMessages(19394);
            long timeSinceLast = SystemClock.elapsedRealtime() - this.lastAttemptTime;
            long requiredBackoff;
            if (this.retryIndex >= 0 && this.retryIndex < this.backoffIntervals.length) {
                requiredBackoff = this.backoffIntervals[this.retryIndex];
            } else {
                requiredBackoff = this.backoffIntervals[0];
            }

            // Example with retryIndex 0 (180000 ms): if 200000 ms have passed since the last
            // attempt, the message is sent now. If only 60000 ms have passed, it is sent after a
            // full 180000 ms delay, about 240000 ms after that attempt.
            boolean inBackoff = timeSinceLast >= requiredBackoff;
            if (inBackoff) {
                this.lastAttemptTime = SystemClock.elapsedRealtime();
                this.handler.sendEmptyMessage(19394);
            } else {
                // Both branches record this moment as the last attempt, so the next check measures
                // from when the upload was scheduled.
                this.lastAttemptTime = SystemClock.elapsedRealtime();
                UploadHandler handler2 = this.handler;
                long delay;
                if (this.retryIndex >= 0 && this.retryIndex < this.backoffIntervals.length) {
                    delay = this.backoffIntervals[this.retryIndex];
                } else {
                    delay = this.backoffIntervals[0];
                }

                handler2.sendEmptyMessageDelayed(19394, delay);
            }
        }
    }
}
