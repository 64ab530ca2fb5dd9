/*
 * Adds one entry whose intent targets an explicit activity in the com.sonymobile.cta package. The
 * intent passes this app's package name as an extra and shows a permission-request body in which
 * {} becomes the app name.
 */
package com.elvetor.wxapp.smstowx.lvyadaemon.data;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.elvetor.wxapp.smstowx.R;

public class SONYSettings extends AbsSettings {

    @Override
    public void init(Application app) {
        Intent _intent = new Intent();
        _intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        _intent.putExtra("packageName", "com.elvetor.wxapp.smstowx");
        // Without a matching installed activity, doesActivityExists on this wrapper returns false.
        _intent.setComponent(new ComponentName("com.sonymobile.cta", "com.sonymobile.cta.SomcCTAMainActivity"));
        SettingIntentWrapper _item = new SettingIntentWrapper("", _intent, app.getString(R.string.app_name), "申请基本权限授权",
                "　需要您授予『读短信／接收短信』、『读通话记录』等相关权限。\n\n" +
                        "　请点击『确定』后，在弹出的『权限管理』中，将 {} 对应的权限开关打开。");
        _lstSetting.add(_item);

    }
}
