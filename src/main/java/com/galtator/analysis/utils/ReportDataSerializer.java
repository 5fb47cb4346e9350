/*
 * Builds one upload payload for a batch of events, all in the constructor. Headers from the
 * request-header interceptor become public properties, and each EventData becomes an EventLog
 * carrying the current device id. The logs are wrapped in a ReportLogs message with the app id,
 * data version 1 and properties from the common-properties interceptor. The message's protobuf
 * bytes then pass through the configured encoder, and getters expose the encoded bytes, the
 * headers and the original events.
 */
package com.galtator.analysis.utils;

import com.galtator.analysis.AnalysisConfig;
import com.galtator.analysis.VMOSAnalysis;
import com.galtator.analysis.code.GzipAESDataCipherEncoder;
import com.galtator.analysis.code.IDataEncoder;
import com.galtator.analysis.interceptor.CommonPropertiesInterceptor;
import com.galtator.analysis.internal.EventLog;
import com.galtator.analysis.internal.EventLogger;
import com.galtator.analysis.internal.GsonHolder;
import com.galtator.analysis.internal.ReportLogs;
import com.galtator.analysis.model.EventData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ReportDataSerializer {
	/**
	 * Returned by getReportHeader and also copied into the payload's public properties.
	 */
	public final HashMap header = new HashMap();
	public final List<EventData> events;
	public final byte[] binaryData;

	public ReportDataSerializer(List<EventData> events, AnalysisConfig config) {
		this.events = events;

		CommonPropertiesInterceptor requestHeaderInterceptor = config.getRequestHeaderInterceptor();
		if (null != requestHeaderInterceptor) {
			Map onReportEvent = requestHeaderInterceptor.onReportEvent(events);
			if (null != onReportEvent) {
				Iterator<Map.Entry<String, String>> iterator = onReportEvent.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry<String, String> next = iterator.next();
					String value = next.getValue();
					// Entries with null values are removed from the interceptor's own returned map
					// before copying.
					if (null == value) {
						iterator.remove();
					}
				}
				header.putAll(onReportEvent);
			}
		}

		List<EventLog> logs = new ArrayList<>(this.events.size());
		for (int i = 0; i < this.events.size(); ++i) {
			EventData eventData = this.events.get(i);

			// The device id is read from the global instance once for every event.
			String deviceId = VMOSAnalysis.getInstance().getDeviceId();
			EventLog.Builder vmosEventLogBuilder = EventLog.newBuilder()
					.setTimestamp(eventData.getTimestamp())
					.setEventId(eventData.getEventId())
					.setVersionName(eventData.getVersionName())
					.setVersionCode(eventData.getVersionCode())
					.setEventUid(eventData.getEventUid())
					.setChannel(eventData.getChannel())
					.setDeviceId(deviceId);

			Map<String, String> params = eventData.getParams();
			if (null != params) {
				Iterator<Map.Entry<String, String>> paramsIterator = params.entrySet().iterator();
				while (paramsIterator.hasNext()) {
					Map.Entry<String, String> stringStringEntry = paramsIterator.next();

					String value = stringStringEntry.getValue();
					// Null values are removed from the event's own params map, not from a copy, so
					// the EventData is changed too.
					if (null == value) {
						paramsIterator.remove();
					}
				}
			}
			vmosEventLogBuilder.putAllParams(params);
			EventLog item = vmosEventLogBuilder.build();

			if (VMOSAnalysis.getInstance().isLogEnable()) {
				EventLogger.logDebug(GsonHolder.gson.toJson(item));
			}

			logs.add(item);
		}

		ReportLogs.Builder reportLogsBuilder = ReportLogs.newBuilder()
				.setAppId(VMOSAnalysis.getInstance().getAppId())
				.setDataVersion(1)
				.addAllLog(logs);

		// Header entries are added to the properties first, so they are already present when the
		// merge below runs.
		reportLogsBuilder.putAllPublicProperties(header);

		CommonPropertiesInterceptor commonPropertiesInterceptor = config.getCommonPropertiesInterceptor();
		if (null != commonPropertiesInterceptor) {
			Map onReportEvent = commonPropertiesInterceptor.onReportEvent(this.events);
			if (null != onReportEvent && !onReportEvent.isEmpty()) {
				// 优先级大的覆盖优先级小的
				HashMap newMap = new HashMap<>(onReportEvent);
				// Existing properties overwrite the common ones on equal keys: common {os:a} with
				// header {os:b} ends as os:b.
				newMap.putAll(reportLogsBuilder.getPublicPropertiesMap());

				reportLogsBuilder.putAllPublicProperties(newMap);
			}
		}

		ReportLogs mcReportLogs = reportLogsBuilder.build();

		if (VMOSAnalysis.getInstance().isLogEnable()) {
			Map<String, String> publicPropertiesMap = mcReportLogs.getPublicPropertiesMap();
			EventLogger.logDebug("Common Properties: " + GsonHolder.gson.toJson(publicPropertiesMap));
		}

		IDataEncoder encoder = config.getEncoder();
		if (encoder instanceof GzipAESDataCipherEncoder) {
			// Added after the message is built, so this header is not among the payload's public
			// properties.
			header.put("X-Encryption", "AES-128");
		}
		// config must supply a non-null encoder; the encoded bytes are what getReportBinaryData
		// returns.
		binaryData = encoder.encode(mcReportLogs.toByteArray());
	}

	public String getMimeType() {
		return "application/x-protobuf;charset=UTF-8";
	}

	public boolean isEncryptData() {
		return false;
	}

	public byte[] getReportBinaryData() {
		return this.binaryData;
	}

	public List<EventData> getEvents() {
		return this.events;
	}

	public Map<String, String> getReportHeader() {
		return this.header;
	}
}
