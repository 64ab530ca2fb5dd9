package com.elvetor.wxapp.smstowx.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.elvetor.wxapp.smstowx.MainActivity;
import com.elvetor.wxapp.smstowx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RightGuideTest {

    @Test
    public void guideShowsTheBrandsSettingsAndOpensThem() {
        MainActivity main = MenuTest.mainScreen();
        Application app = main.getApplication();
        Object[][] brands = {
                {"Xiaomi", new Intent("miui.intent.action.OP_AUTO_START").addCategory(Intent.CATEGORY_DEFAULT)},
                {"samsung", new Intent().setClassName("com.samsung.android.sm_cn", "com.samsung.android.sm.ui.ram.AutoRunActivity")}};
        for (Object[] brand : brands) {
            ShadowBuild.setManufacturer((String) brand[0]);
            Intent settings = (Intent) brand[1];
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(settings, new ResolveInfo());
            main.findViewById(R.id.rightGuide).performClick();
            int before = ShadowDialog.getShownDialogs().size();
            MenuTest.press(android.R.id.button1);
            List<String> titles = new ArrayList<>();
            for (Dialog d : ShadowDialog.getShownDialogs().subList(before, ShadowDialog.getShownDialogs().size())) {
                titles.add(shadowOf((AlertDialog) d).getTitle().toString());
            }
            assertEquals(List.of("重启绿芽APP", "申请开机自启动授权"), titles);
            MenuTest.press(android.R.id.button1);
            assertTrue(settings.filterEquals(shadowOf(app).getNextStartedActivity()));
        }
    }
}
