/*
 * Dispatches one queued event: it runs every configured interceptor on it, then stamps it with the
 * version, the channel, a fresh uid and the debug flag, and passes it to the upload strategy. With
 * no config or no strategy it only logs an error.
 */
package com.galtator.analysis.internal;

import android.text.TextUtils;
import android.util.Log;

import com.galtator.analysis.AnalysisConfig;
import com.galtator.analysis.VMOSAnalysis;
import com.galtator.analysis.listener.EventDataInterceptor;
import com.galtator.analysis.model.EventData;
import com.galtator.analysis.strategy.IUploadStrategy;

import java.util.Objects;
import java.util.UUID;

public final class EventDispatcher implements MessageHandler {
	public final VMOSAnalysis analysis;

	public EventDispatcher(VMOSAnalysis analysis) {
		this.analysis = analysis;
	}

	@Override
	public final void handleMessage(Object message) {
		EventData data = (EventData) message;
		if (analysis.config != null) {
			if (!Objects.equals(data.getEventId(), "")) {
				// Interceptors come from the global instance's config, not from this dispatcher's
				// analysis.
				AnalysisConfig analysisConfig = VMOSAnalysis.getInstance().getAnalysisConfig();
				if (analysisConfig != null) {
					for (EventDataInterceptor eventDataInterceptor : analysisConfig.getInterceptor()) {
						try {
							eventDataInterceptor.onInterceptEvent(data);
						} catch (Exception e) {
							// A failing interceptor is logged and the remaining interceptors still
							// run.
							EventLogger.log(Log.ERROR, "", e);
						}
					}
				}
			}
			IUploadStrategy uploadStage = analysis.config.getUploadStage();
			if (uploadStage != null) {
				data.setVersionCode(analysis.versionCode);
				data.setChannel(analysis.channel);
				data.setVersionName(analysis.versionName);
				// Each dispatch gets a new random uid, even when the same EventData object is
				// dispatched again.
				data.setEventUid(UuidHelper.formatUuid(UUID.randomUUID()));
				data.setDebug(VMOSAnalysis.getInstance().isDebug());
				uploadStage.postEvent(data);
			} else {
				EventLogger.log(Log.ERROR, "uploadStrategy is null", null);
			}
		} else if (!TextUtils.isEmpty(data.getEventId())) {
			EventLogger.log(Log.ERROR, "config not found", null);
		}
	}
}
