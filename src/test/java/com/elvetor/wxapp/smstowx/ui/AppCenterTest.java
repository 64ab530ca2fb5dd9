package com.elvetor.wxapp.smstowx.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import com.elvetor.wxapp.smstowx.AppCenterActivity;
import com.elvetor.wxapp.smstowx.AppHost;
import com.elvetor.wxapp.smstowx.MainActivity;
import com.elvetor.wxapp.smstowx.R;
import com.elvetor.wxapp.smstowx.common.PubVals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppCenterTest {

    @Test
    public void appCenterOpensTheCloudPageForABoundDevice() {
        MainActivity main = MenuTest.mainScreen();
        Application app = main.getApplication();
        AppHost.runServices();
        main.findViewById(R.id.btnAppCenter).performClick();
        assertTrue(AppHost.idleUntil(() -> "请先用微信扫描绿芽APP中的二维码!".equals(ShadowToast.getTextOfLatestToast()), 15000));

        String devId = PubVals.getDevUuid(app);
        AppHost.cloud.bindWx(devId, "wx1");
        AppHost.rearmClicks();
        main.findViewById(R.id.btnAppCenter).performClick();
        assertTrue(AppHost.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 15000));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AppHost.cloud.pid(devId), intent.getStringExtra("devPid"));
        // A second opening, before the first screen is gone, gets a page view of its own.
        for (int i = 0; i < 2; i++) {
            AppCenterActivity center = Robolectric.buildActivity(AppCenterActivity.class, intent).setup().get();
            Dialog dialog = ShadowDialog.getLatestDialog();
            WebView page = dialog.findViewById(R.id.wvAppCenter);
            assertTrue(shadowOf(page).getLastLoadedUrl().contains("/DevCtrlMenu.jsp?du=" + devId + "&dp=" + AppHost.cloud.pid(devId)));
            MenuTest.press(android.R.id.button2);
            assertTrue(center.isFinishing());
        }
        // A screen that is gone leaves no page view holding it.
        Robolectric.buildActivity(AppCenterActivity.class, intent).setup().destroy();
        assertNull(ShowAppCenter._appCenterView);
    }
}
