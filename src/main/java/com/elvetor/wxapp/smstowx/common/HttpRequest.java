package com.elvetor.wxapp.smstowx.common;

import android.content.Context;

import java.net.URLEncoder;
import java.util.Map;

/**
 * A request to the cloud: a path under PubUtils.getRootRemoteUrl, with parameters that go as a
 * form (POST) or as the query (GET), each value encrypted with DesUtils when asked.
 */
public class HttpRequest {
    private final String url;
    private final Map<String, Object> params;
    private final boolean encrypt;

    public HttpRequest(Context ctx, String path) {
        this(ctx, path, null, false);
    }

    public HttpRequest(Context ctx, String path, Map<String, Object> params, boolean encrypt) {
        this.url = PubUtils.getRootRemoteUrl(ctx) + path;
        this.params = params;
        this.encrypt = encrypt;
    }

    public String getUrl() {
        return url;
    }

    /**
     * "k1=v1&k2=v2", URL-encoded in UTF-8; empty without parameters.
     */
    public String getEncodedParams() throws Exception {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                String val = String.valueOf(entry.getValue());
                if (encrypt) {
                    val = DesUtils.encryptDES(val);
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(val, "UTF-8"));
            }
        }
        return sb.toString();
    }
}
