package com.galtator.analysis.interceptor;

import com.galtator.analysis.model.EventData;

import java.util.List;
import java.util.Map;

/**
 * Gives the properties (request headers or public properties) of one report of events.
 */
public interface CommonPropertiesInterceptor {

    Map<String, String> onReportEvent(List<EventData> events);
}
