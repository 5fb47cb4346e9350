// Stand-in for the vendor streaming SDK's signed HTTP client: POSTs the JSON body on a background
// thread with the access key in the "accessKey" header and the body's HMAC-SHA256 under the secret
// key (hex) in "signature", and answers 0 with the reply body on HTTP 200, else the HTTP status
// (or -1 when the server can't be reached) with the reply or error text.
package com.smart.sdk;

import com.smart.log.SmartLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HttpClient {
    public interface HttpCallback {
        void onResult(int result, String content);
    }

    public static void post(String url, String accessKey, String secretKey, String body, int timeoutMs, HttpCallback callback) {
        new Thread(() -> {
            SmartLog.i("HttpClient", "post " + url + " " + body);
            String[] reply = request(url, accessKey, secretKey, body, timeoutMs);
            SmartLog.i("HttpClient", "reply " + reply[0] + " " + reply[1]);
            callback.onResult(Integer.parseInt(reply[0]), reply[1]);
        }, "smart-http").start();
    }

    public static void postQuietly(String url, String accessKey, String secretKey, String body, int timeoutMs, HttpCallback callback) {
        String[] reply = request(url, accessKey, secretKey, body, timeoutMs);
        callback.onResult(Integer.parseInt(reply[0]), reply[1]);
    }

    private static String[] request(String url, String accessKey, String secretKey, String body, int timeoutMs) {
        try {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod("POST");
            c.setConnectTimeout(timeoutMs);
            c.setReadTimeout(timeoutMs);
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            c.setRequestProperty("accessKey", accessKey);
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder signature = new StringBuilder();
            for (byte b : mac.doFinal(bytes)) {
                signature.append(String.format("%02x", b));
            }
            c.setRequestProperty("signature", signature.toString());
            try (OutputStream out = c.getOutputStream()) {
                out.write(bytes);
            }
            int status = c.getResponseCode();
            InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream i = in) {
                    byte[] buf = new byte[4096];
                    for (int n; (n = i.read(buf)) > 0; ) {
                        text.write(buf, 0, n);
                    }
                }
            }
            return new String[]{String.valueOf(status == 200 ? 0 : status), text.toString("UTF-8")};
        } catch (Exception e) {
            return new String[]{"-1", String.valueOf(e)};
        }
    }
}
