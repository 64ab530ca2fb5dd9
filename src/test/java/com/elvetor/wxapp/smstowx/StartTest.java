package com.elvetor.wxapp.smstowx;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.os.Looper;
import android.telephony.SubscriptionManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.elvetor.wxapp.smstowx.common.Properties;
import com.elvetor.wxapp.smstowx.common.PubVals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Application app;

    @Before
    public void setUp() {
        app = AppHost.start();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** Titles of the AlertDialogs showing. */
    static List<String> titles() {
        List<String> out = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView t = d.findViewById(androidx.appcompat.R.id.alertTitle);
            if (d instanceof AlertDialog && d.isShowing() && t != null) out.add(t.getText().toString());
        }
        return out;
    }

    @Test
    public void firstStartAgreementGuideInfoCountersAndForegroundService() {
        AppHost.cloud.bindWx(PubVals.getDevUuid(app), "wx-a");
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0)
                        .setCarrierName("中国移动").setIccId("898600").buildSubscriptionInfo());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog agreement = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(List.of("欢迎您使用本软件！"), titles());
        Button ok = agreement.getButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(ok.isEnabled());
        ((CheckBox) agreement.findViewById(R.id.cbAgree)).setChecked(true);
        assertTrue(ok.isEnabled());
        ok.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Properties props = PubVals.getProps(app);
        assertTrue(props.isAcceptAgreement());
        assertFalse(props.isAPPFirstRunning());
        assertEquals(List.of(app.getString(R.string.action_manual), app.getString(R.string.action_rightGuide)), titles());

        String model = ((TextView) activity.findViewById(R.id.mbInfo)).getText().toString();
        assertTrue(model, model.startsWith("机型：") && model.contains(android.os.Build.MODEL));
        LinearLayout sims = activity.findViewById(R.id.smsInfo);
        assertEquals("卡1：中国移动", ((TextView) sims.getChildAt(0)).getText().toString());
        assertEquals("正常", props.getSim1State());
        TextView now = activity.findViewById(R.id.towx04), ever = activity.findViewById(R.id.towx01);
        assertTrue(AppHost.idleUntil(() -> now.getText().toString().contains(" 1 "), 10000));
        assertTrue(ever.getText().toString().startsWith("累计，共有 1 个"));

        AppHost.runServices();
        Notification n = shadowOf(AppHost.mainService.get()).getLastForegroundNotification();
        assertEquals("绿芽短信转发运行中...", n.extras.getString(Notification.EXTRA_TITLE));
        assertNotEquals(NotificationManager.IMPORTANCE_NONE,
                app.getSystemService(NotificationManager.class).getNotificationChannel(n.getChannelId()).getImportance());

        // Second start: the agreement is accepted and the first run is over, so no dialog opens.
        for (Dialog d : ShadowDialog.getShownDialogs()) d.dismiss();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(List.of(), titles());
    }
}
