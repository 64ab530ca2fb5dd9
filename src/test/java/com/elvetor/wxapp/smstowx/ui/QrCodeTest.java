package com.elvetor.wxapp.smstowx.ui;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.elvetor.wxapp.smstowx.AppHost;
import com.elvetor.wxapp.smstowx.MainActivity;
import com.elvetor.wxapp.smstowx.R;
import com.elvetor.wxapp.smstowx.common.Properties;
import com.elvetor.wxapp.smstowx.common.PubUtils;
import com.elvetor.wxapp.smstowx.common.PubVals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QrCodeTest {
    private static final String QR = "com.elvetor.wxapp.smstowx.ui.LoadQRCode";
    private Application app;
    private Properties props;
    private MainActivity activity;
    private ImageButton qr;
    private Object icon;

    @Before
    public void setUp() {
        app = AppHost.start();
        props = PubVals.getProps(app);
        props.setAcceptAgreement(true);
        props.setNotAPPFirstRunning();
        AppHost.cloud.setVersion(PubUtils.getLocalVersionNumber());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        qr = activity.findViewById(R.id.QRCodeBtn);
        icon = qrBitmap();
    }

    private void grant() {
        shadowOf(app).grantPermissions(Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS,
                Manifest.permission.SEND_SMS, Manifest.permission.READ_PHONE_STATE);
    }

    /** Presses past the debounce. */
    private static void press(View v) {
        AppHost.rearmClicks();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog showing(int viewId) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing() && d.findViewById(viewId) != null) return (AlertDialog) d;
        }
        return null;
    }

    /** Accepts the terms dialog shown by the QR or mail button; returns its expiry text. */
    private static String agreeTerms(String mail) {
        int id = mail == null ? R.id.expiredSec : R.id.qrmail;
        AppHost.idleUntil(() -> showing(id) != null, 10000);
        AlertDialog terms = showing(id);
        Button ok = terms.getButton(BUTTON_POSITIVE);
        assertFalse(ok.isEnabled());
        ((CheckBox) terms.findViewById(R.id.cbAgree)).setChecked(true);
        assertTrue(ok.isEnabled());
        if (mail != null) ((EditText) terms.findViewById(R.id.qrmail)).setText(mail);
        String expiry = ((TextView) terms.findViewById(R.id.expiredSec)).getText().toString();
        press(ok);
        return expiry;
    }

    /** Ticks the reasons; OK opens only once the countdown has run out. */
    private static void answer(int... reasons) {
        AlertDialog questions = showing(R.id.cbReason1);
        for (int r : reasons) ((CheckBox) questions.findViewById(r)).setChecked(true);
        Button ok = questions.getButton(BUTTON_POSITIVE);
        assertFalse(ok.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(reasons.length > 0, ok.isEnabled());
        press(ok);
    }

    private Object qrBitmap() {
        return ((BitmapDrawable) qr.getDrawable()).getBitmap();
    }

    private boolean qrLoaded() {
        return AppHost.idleUntil(() -> qrBitmap() != null && qrBitmap() != icon, 10000);
    }

    @Test
    public void qrCodeShownAfterTermsAndQuestionsThenHidden() {
        grant();
        press(qr);
        assertTrue(agreeTerms(null).contains("每 2 小时 自动更新"));
        answer(R.id.cbReason3);
        assertTrue(qrLoaded());
        assertEquals(1, props.getSecureQuestionCnt());
        assertEquals(PubVals.getDevUuid(app), AppHost.cloud.requests("getQRCodeUrl").get(0).get("id"));

        press(qr);
        assertNull(qrBitmap());
        assertEquals("二维码已隐藏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qrCodeMailedAfterTermsAndQuestions() {
        press(activity.findViewById(R.id.QCodeMailSend));
        assertTrue(agreeTerms("me@mail.example").contains("有效期为 2 小时"));
        answer(R.id.cbReason3);
        assertTrue(AppHost.idleUntil(() -> "二维码已发送到 me@mail.example".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(List.of("me@mail.example"), AppHost.cloud.mails(PubVals.getDevUuid(app)));
        assertEquals(1, props.getSecureQuestionCnt());
    }

    @Test
    public void refusalsAndTheRoundsRule() {
        int dialogs = ShadowDialog.getShownDialogs().size();
        press(qr);
        assertEquals("请允许绿芽读取短信、发送短信和读取手机状态的权限。", ShadowToast.getTextOfLatestToast());
        grant();
        AppHost.setStatic(QR, "lastClickTime", System.currentTimeMillis() - 100);
        qr.performClick();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        press(qr);
        agreeTerms(null);
        answer(R.id.cbReason1, R.id.cbReason3);
        AlertDialog risk = showing(R.id.cbHighRiskReaded);
        assertEquals("高风险提醒！", ((TextView) risk.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertFalse(risk.getButton(BUTTON_POSITIVE).isEnabled());
        press(qr);
        agreeTerms(null);
        answer();
        assertEquals("请在“安全评估问询”中选择您的回答", ShadowToast.getTextOfLatestToast());
        assertEquals(0, props.getSecureQuestionCnt());
        assertTrue(AppHost.cloud.requests("getQRCodeUrl").isEmpty());

        press(activity.findViewById(R.id.QCodeMailSend));
        agreeTerms(" ");
        assertEquals("请输入接收二维码的邮件地址!", ShadowToast.getTextOfLatestToast());
        assertNull(showing(R.id.cbReason1));

        // After three accepted rounds the questions are skipped.
        props.setSecureQuestionCnt(3);
        press(qr);
        agreeTerms(null);
        assertNull(showing(R.id.cbReason1));
        assertTrue(qrLoaded());
    }
}
