package com.elvetor.wxapp.smstowx.common;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.regex.Pattern;

/**
 * HTTP to the cloud. Every failure, including a refused connection, gives null instead of a throw.
 */
public class HttpUtils {
    private static final String TAG = HttpUtils.class.getName();
    private static final Pattern IPV4 = Pattern.compile("((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");

    private HttpUtils() {
        throw new AssertionError();
    }

    public static boolean validateIPv4(String ip) {
        return ip != null && IPV4.matcher(ip).matches();
    }

    public static HttpResponse httpGet(Context ctx, String url) {
        return request("GET", url, null);
    }

    public static HttpResponse httpGet(HttpRequest req) {
        try {
            String query = req.getEncodedParams();
            String url = req.getUrl();
            if (query.length() > 0) {
                url += (url.contains("?") ? "&" : "?") + query;
            }
            return request("GET", url, null);
        } catch (Exception e) {
            xLog.e(TAG, "httpGet: %s", e.getMessage());
            return null;
        }
    }

    public static HttpResponse httpPost(HttpRequest req) {
        try {
            return request("POST", req.getUrl(), req.getEncodedParams().getBytes(Charset.forName("UTF-8")));
        } catch (Exception e) {
            xLog.e(TAG, "httpPost: %s", e.getMessage());
            return null;
        }
    }

    /**
     * The body of a successful answer, else null.
     */
    public static String httpGetString(HttpRequest req) {
        HttpResponse resp = httpGet(req);
        return (resp != null && resp.succeed()) ? resp.getResponseBodyString() : null;
    }

    private static HttpResponse request(String method, String url, byte[] form) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Charset", "UTF-8");
            if (form != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form);
                }
            }
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[4096];
                    for (int len; (len = stream.read(buffer)) != -1; ) {
                        body.write(buffer, 0, len);
                    }
                }
            }
            return new HttpResponse(code, body.toByteArray());
        } catch (Exception e) {
            xLog.e(TAG, "%s %s: %s", method, url, e.getMessage());
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
