package com.elvetor.wxapp.smstowx.common;

import java.nio.charset.Charset;

public class HttpResponse {
    private final int responseCode;
    private final byte[] responseBody;

    public HttpResponse(int responseCode, byte[] responseBody) {
        this.responseCode = responseCode;
        this.responseBody = responseBody;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public byte[] getResponseBody() {
        return responseBody;
    }

    public String getResponseBodyString() {
        return responseBody == null ? "" : new String(responseBody, Charset.forName("UTF-8"));
    }

    public boolean succeed() {
        return responseCode == 200;
    }
}
