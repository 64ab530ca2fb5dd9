package com.elvetor.wxapp.smstowx.receiver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.role.RoleManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Telephony;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvetor.wxapp.smstowx.AppHost;
import com.elvetor.wxapp.smstowx.MainActivity;
import com.elvetor.wxapp.smstowx.R;
import com.elvetor.wxapp.smstowx.SmsActivity;
import com.elvetor.wxapp.smstowx.common.PubVals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SmsReceiverTest {
    private Application app;
    private String devId;

    @Before
    public void setUp() {
        app = AppHost.start();
        devId = PubVals.getDevUuid(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setPhoneCount(2);
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(2).setSimSlotIndex(0).setCarrierName("中国移动")
                        .setIccId("898600").buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(3).setSimSlotIndex(1).setCarrierName("中国联通")
                        .setIccId("898601").buildSubscriptionInfo());
    }

    /** A GSM SMS-DELIVER PDU in UCS2, part `part` of `total` of one concatenated message. */
    private static byte[] pdu(String from, String text, int part, int total) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.writeBytes(new byte[]{0, 0x44, (byte) from.length(), (byte) 0x81});
        String d = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < d.length(); i += 2) {
            o.write(Character.digit(d.charAt(i + 1), 16) << 4 | Character.digit(d.charAt(i), 16));
        }
        o.writeBytes(new byte[]{0, 8});
        ZonedDateTime t = ZonedDateTime.now(ZoneOffset.UTC);
        for (int v : new int[]{t.getYear() % 100, t.getMonthValue(), t.getDayOfMonth(), t.getHour(), t.getMinute(), t.getSecond(), 0}) {
            o.write(v % 10 << 4 | v / 10);
        }
        byte[] ud = text.getBytes(StandardCharsets.UTF_16BE);
        o.write(6 + ud.length);
        o.writeBytes(new byte[]{5, 0, 3, 42, (byte) total, (byte) part});
        o.writeBytes(ud);
        return o.toByteArray();
    }

    private final Object[] pdus = {pdu("10010", "您的验证码", 1, 2), pdu("10010", "是1234", 2, 2)};

    /** The broadcast the system sends for that two-part SMS, with the extras it adds. */
    private void deliver(String action) {
        app.sendBroadcast(new Intent(action).putExtra("pdus", pdus).putExtra("format", "3gpp")
                .putExtra("subscription", 3).putExtra("slot", 1));
        shadowOf(Looper.getMainLooper()).idle();
        AppHost.runServices();
    }

    @Test
    public void twoPartSmsForwardedOnceWithSlotAndCarrier() {
        deliver(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        deliver(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        List<Map<String, String>> sms = AppHost.cloud.sms(devId);
        assertEquals(1, sms.size());
        Map<String, String> s = sms.get(0);
        assertEquals("10010|您的验证码是1234|1|3|中国联通|sms", String.join("|", s.get("sender"), s.get("content"),
                s.get("slot"), s.get("subId"), s.get("carrName"), s.get("type")));
    }

    @Test
    public void afterQuitOnlyDeliverToDefaultSmsAppIsForwardedAndSendToOpensSmsActivity() {
        PubVals.getProps(app).setUserQuit(true);
        RoleManager roles = app.getSystemService(RoleManager.class);
        shadowOf(roles).addAvailableRole(RoleManager.ROLE_SMS);
        deliver(Telephony.Sms.Intents.SMS_DELIVER_ACTION);
        shadowOf(roles).addHeldRole(RoleManager.ROLE_SMS);
        deliver(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        assertTrue(AppHost.cloud.sms(devId).isEmpty());
        deliver(Telephony.Sms.Intents.SMS_DELIVER_ACTION);
        assertEquals(1, AppHost.cloud.sms(devId).size());
        // As the default SMS app it also answers "send to" a number.
        Intent sendTo = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:10086"));
        assertEquals(SmsActivity.class.getName(), app.getPackageManager().resolveActivity(sendTo, 0).activityInfo.name);
        assertFalse(Robolectric.buildActivity(SmsActivity.class, sendTo).setup().get().isFinishing());
    }

    @Test
    public void deviceInfoShowsBothCarriers() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        LinearLayout info = activity.findViewById(R.id.smsInfo);
        assertEquals("卡1：中国移动    |    卡2：中国联通", ((TextView) info.getChildAt(0)).getText().toString());
        assertTrue(((TextView) info.getChildAt(1)).getText().toString().contains("发送端管理"));
        assertEquals("正常|正常", PubVals.getProps(app).getSim1State() + "|" + PubVals.getProps(app).getSim2State());
    }
}
