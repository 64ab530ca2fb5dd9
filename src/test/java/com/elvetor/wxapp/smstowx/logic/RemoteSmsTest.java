package com.elvetor.wxapp.smstowx.logic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;

import com.elvetor.wxapp.smstowx.AppHost;
import com.elvetor.wxapp.smstowx.MainService;
import com.elvetor.wxapp.smstowx.common.PubVals;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RemoteSmsTest {
    private static final Map<String, String> COMMAND = Map.of("action", "sendSms", "sendTo", "13800138000",
            "smsBody", "你好", "wxoid", "wx-7", "slotId", "0", "subId", "3");
    private Application app;
    private String devId;

    @Before
    public void setUp() {
        app = AppHost.start();
        devId = PubVals.getDevUuid(app);
    }

    @After
    public void tearDown() {
        PubVals.getProps(app).setEnableRemotePro(false);
        if (AppHost.mainService != null) {
            AppHost.mainService.destroy();
        }
    }

    private static ShadowSmsManager.TextSmsParams sent() {
        return shadowOf(SmsManager.getSmsManagerForSubscriptionId(3)).getLastSentTextMessageParams();
    }

    /** The SMS went to the command's number through its subscription; its sent report reaches the cloud. */
    private void assertSentAndReported() {
        assertNotNull("no SMS sent on subscription 3", sent());
        assertEquals("13800138000|你好", sent().getDestinationAddress() + "|" + sent().getText());
        assertTrue(AppHost.cloud.sms(devId).isEmpty());
        try {
            sent().getSentIntent().send();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        AppHost.runServices();
        Map<String, String> back = AppHost.cloud.sms(devId).get(0);
        assertEquals("sback|wx-7|13800138000|你好", String.join("|", back.get("type"), back.get("wxoid"),
                back.get("sender"), back.get("content")));
    }

    @Test
    public void miPushCommandSendsSmsAndReportsSback() {
        app.sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE")
                .putExtra("message", new MiPushMessage("sendSms", COMMAND)));
        shadowOf(Looper.getMainLooper()).idle();
        AppHost.runServices();
        assertSentAndReported();
    }

    @Test
    public void socketCommandSendsSmsAndReportsSback() {
        PubVals.getProps(app).setEnableRemotePro(true);
        MainService.start(app);
        AppHost.runServices();
        assertTrue(AppHost.cloud.await(() -> AppHost.cloud.isConnected(devId), 10000));
        assertTrue(AppHost.cloud.pushCommand(devId, COMMAND));
        assertTrue(AppHost.cloud.await(() -> {
            AppHost.runServices();
            return sent() != null;
        }, 5000));
        assertSentAndReported();
    }

    @Test
    public void emptyNumberIsRefused() {
        assertEquals("发送短信失败：号码或内容为空", SmsOperLogic.sendSms(app, " ", "你好", "wx-7", "3", "0"));
        assertNull(sent());
    }
}
