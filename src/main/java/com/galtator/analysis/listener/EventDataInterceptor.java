package com.galtator.analysis.listener;

import com.galtator.analysis.model.EventData;

/**
 * Sees (and may change) each event before it is stamped and queued for upload.
 */
public interface EventDataInterceptor {

    void onInterceptEvent(EventData data);
}
