/*
 * Registers one entry that opens an explicit activity in the 360 mobilesafe package. It passes
 * this app's package name as an extra and shows a permission-request title and body, with the body
 * naming the app.
 */
package com.elvetor.wxapp.smstowx.lvyadaemon.data;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.elvetor.wxapp.smstowx.R;

public class QH360Settings extends AbsSettings {

    @Override
    public void init(Application app) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("packageName", "com.elvetor.wxapp.smstowx");
        // The component is set after the flag and extra; the order of these calls does not change
        // the resulting intent.
        intent.setComponent(new ComponentName("com.qihoo360.mobilesafe", "com.qihoo360.mobilesafe.ui.index.AppEnterActivity"));
        SettingIntentWrapper _item = new SettingIntentWrapper("", intent, app.getString(R.string.app_name), "申请基本权限授权",
                "　需要您授予『读短信／接收短信』、『读通话记录』等相关权限。\n\n" +
                        "　请点击『确定』后，在弹出的『权限管理』中，将 {} 对应的权限开关打开。");
        _lstSetting.add(_item);
    }
}
