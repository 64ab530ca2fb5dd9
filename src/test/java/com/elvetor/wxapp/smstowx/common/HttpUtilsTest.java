package com.elvetor.wxapp.smstowx.common;

import static org.junit.Assert.*;

import android.app.Application;

import com.elvetor.wxapp.smstowx.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {
    private static final String TEXT = "验证码 a&b=c+d/%";
    private Application app;

    @Before
    public void setUp() {
        app = AppHost.start();
    }

    @Test
    public void formsReachTheCloudDecoded() throws Exception {
        HttpResponse resp = HttpUtils.httpPost(new HttpRequest(app, "/sms2wx/Sms2WXService",
                Map.of("action", "forwardSms", "id", "d1", "body", TEXT), false));
        assertEquals("ok", resp.getResponseBodyString());
        assertEquals(TEXT, AppHost.cloud.sms("d1").get(0).get("body"));

        HttpRequest upload = new HttpRequest(app, "/sms2wx/uploadMobileInfo", Map.of("id", "d2", "model", TEXT), true);
        assertFalse(upload.getEncodedParams().contains("id=d2"));
        assertTrue(HttpUtils.httpPost(upload).succeed());
        assertEquals(TEXT, AppHost.cloud.requests("uploadMobileInfo").get(0).get("model"));

        HttpRequest get = new HttpRequest(app, "/sms2wx/Sms2WXService?action=getMobilePid", Map.of("id", "d2"), false);
        assertEquals(AppHost.cloud.pid("d2"), HttpUtils.httpGetString(get));
    }

    @Test
    public void failuresGiveNull() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        assertNull(HttpUtils.httpGet(app, "http://127.0.0.1:" + port + "/x"));
        assertNull(HttpUtils.httpGetString(new HttpRequest(app, "/sms2wx/Sms2WXService?action=nothing")));
        assertEquals(400, HttpUtils.httpGet(new HttpRequest(app, "/sms2wx/Sms2WXService?action=nothing")).getResponseCode());
    }

    @Test
    public void desRoundTrip() throws Exception {
        String key = "0123456789abcdefghijklmn";
        String enc = DesUtils.encryptDES(TEXT, key, null);
        assertNotEquals(enc, DesUtils.encryptDES(TEXT, key, "abcdefgh"));
        assertEquals(TEXT, DesUtils.decryptDES(enc, key, " "));
        assertEquals(TEXT, DesUtils.decryptDES(DesUtils.encryptDES(TEXT, key, "abcdefgh"), key, "abcdefgh"));
    }
}
