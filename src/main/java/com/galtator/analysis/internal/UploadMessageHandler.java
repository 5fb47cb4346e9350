/*
 * Runs one upload round when the scheduler's message arrives. It checks that a config exists and
 * is enabled and that this is the upload process. It then reads up to 100 cached events and sends
 * them through UploadScheduler.uploadBatch. It updates the owner's retry level and timing fields,
 * and schedules the next round unless one of those checks, or a missing cache manager, returns
 * early.
 */
package com.galtator.analysis.internal;

import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.galtator.analysis.AnalysisConfig;
import com.galtator.analysis.VMOSAnalysis;
import com.galtator.analysis.cache.ICacheManager;
import com.galtator.analysis.model.EventData;

import java.util.List;

public final class UploadMessageHandler implements MessageHandler {

    public final UploadScheduler owner;

    public UploadMessageHandler(UploadScheduler analysisClientImpl) {
        this.owner = analysisClientImpl;
    }

    @Override
    public void handleMessage(Object msgObject) {
        Message msg = (Message) msgObject;
        // Messages with any other what value are ignored.
        if (msg.what != 19394) {
            return;
        }

        try {
            final VMOSAnalysis conf = VMOSAnalysis.getInstance();
            AnalysisConfig config = conf.getAnalysisConfig();
            EventLogger.logInfo("check and upload");
            conf.isDebug();
            if (config == null) {
                EventLogger.log(Log.ERROR, "config is null or disable", null);
                return;
            }
            if (!config.isEnable()) {
                //主动设置为disable，则无法上传
                EventLogger.log(Log.ERROR, "config is disable", null);
                return;
            }
            if (!conf.isUploadProcess()) {
                EventLogger.log(Log.ERROR, "the process is not upload process: " + android.os.Process.myPid(), null);
                return;
            }

            // Refreshed from the config on every round, so a cache manager replaced in the config
            // is picked up here.
            owner.cacheManager = config.getCacheManger();

            ICacheManager cacheManager = owner.cacheManager;
            if (cacheManager == null) {
                return;
            }
            List<EventData> events = cacheManager.getCache(100);
            boolean hasEvent = events != null && !events.isEmpty();
            if (hasEvent) {
                int result = UploadScheduler.uploadBatch(owner, config, events);
                // A result of 1 resets the back-off. Any other result moves it one step up, capped
                // at the last index of backoffIntervals; with 4 intervals, retryIndex stops at 3.
                if (result == 1) {
                    //上传成功，重置重试等级
                    owner.retryIndex = 0;
                } else if (owner.retryIndex < owner.backoffIntervals.length - 1) {
                    //上传失败，提高重试等级
                    owner.retryIndex++;
                }
                owner.lastCheckTime = SystemClock.elapsedRealtime();
                // Events were found, so another round is scheduled with submitRequested unchanged.
                owner.scheduleUpload(owner.submitRequested);
            } else {
                // The cache is drained: the pending submit request is cleared and the idle time
                // recorded before scheduling without it.
                owner.submitRequested = false;
                owner.lastAttemptTime = SystemClock.elapsedRealtime();
                owner.scheduleUpload(false);
                EventLogger.logDebug("all cached event commit finish");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            owner.scheduleUpload(false);
        }
    }
}
