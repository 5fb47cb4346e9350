/*
 * Sends a serialized report as one HTTP POST with OkHttp and maps the outcome to an UploadResult:
 * 1 for a 2xx response, 2 for any other status or any exception. The target is the debug or
 * release URL from the configuration, chosen by the debug flag; a system property can then
 * override it. Report headers are copied first and the appId header is set last.
 */
package com.galtator.analysis.internal;

import android.util.Log;

import com.galtator.analysis.AnalysisConfig;
import com.galtator.analysis.VMOSAnalysis;
import com.galtator.analysis.network.INetworkUpload;
import com.galtator.analysis.utils.ReportDataSerializer;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class OkHttpUploader implements INetworkUpload {
    public final OkHttpClient httpClient;

    public OkHttpUploader() {
        OkHttpClient _httpClient = null;

        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            TimeUnit seconds = TimeUnit.SECONDS;
            // callTimeout caps the whole call, including redirects and reading the body. The
            // connect, read and write limits apply to each step.
            _httpClient = builder
                    .callTimeout(30, seconds)
                    .connectTimeout(30, seconds)
                    .readTimeout(30, seconds)
                    .writeTimeout(30, seconds)
                    .build();
        } catch (Exception e) {
            EventLogger.log(Log.ERROR, "", e);
        }
        // If building the client fails, this stays null, and every doUpload then fails inside its
        // try and returns code 2.
        this.httpClient = _httpClient;
    }

    @Override
    public final UploadResult doUpload(AnalysisConfig config, ReportDataSerializer reportData) {

        List events = reportData.getEvents();

        try {
            byte[] content = reportData.getReportBinaryData();
            // MediaType.get throws on a malformed MIME type, and the outer catch turns that into
            // code 2.
            RequestBody requestBody = RequestBody.create(MediaType.get(reportData.getMimeType()), content);
            Request.Builder builder = new Request.Builder();
            String url;
            if (VMOSAnalysis.getInstance().isDebug()) {
                url = config.debugUrl;
            } else {
                url = config.releaseUrl;
            }
            // one setting points the upload elsewhere (runs and tests: 127.0.0.1)
            url = System.getProperty("galtator.analysis.url", url);
            builder.url(url).post(requestBody);
            Map<String, String> headers = reportData.getReportHeader();
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    builder.header(entry.getKey(), entry.getValue());
                }
            }

            // header replaces any value of the same name copied from the report headers, so this
            // appId always wins.
            builder.header("appId", VMOSAnalysis.getInstance().getAppId());
            Request request = builder.build();

            // try-with-resources closes the response so its connection can be released. The event
            // count is used only for the log line.
            try (Response response = this.httpClient.newCall(request).execute()) {
                if (response.isSuccessful()) {
                    EventLogger.logDebug("upload success " + events.size() + " " + System.currentTimeMillis());
                    return new UploadResult(1);
                } else {
                    EventLogger.log(Log.ERROR, "upload exception, http code:" + response.code(), null);
                    return new UploadResult(2);
                }
            }
        } catch (Exception e) {
            EventLogger.log(Log.ERROR, "upload error", e);
        }
        return new UploadResult(2);
    }
}
