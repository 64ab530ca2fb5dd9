/*
 * Builds the Meizu Flyme list with two entries: one opens the security app's per-app permission
 * screen and one opens the standby power screen, both with instruction text for the user.
 */
package com.elvetor.wxapp.smstowx.lvyadaemon.data;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.elvetor.wxapp.smstowx.R;

/**
 * <p>
 * 魅族&#8220;Flyme&#8221;设置信息
 * </p>
 *
 */
public class FLYMESettings extends AbsSettings {

    @Override
    public void init(Application app) {

        Intent intent;

        //申请基本权限授权
        intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        // This is an implicit intent, matched by action plus the default category. The
        // package-name extra tells the security app which app to show.
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("packageName", "com.elvetor.wxapp.smstowx");
        _lstSetting.add(new SettingIntentWrapper("", intent, app.getString(R.string.app_name), "申请基本权限授权", "　需要您授予『读短信／接收短信』、『读通话记录』等相关权限。\n\n　请点击『确定』后，在弹出的『权限管理』中，将 {} 对应的权限开关打开。"));

        //申请待机时保持运行
        intent = new Intent();
        // This is an explicit component, so it needs that Meizu package and activity to be
        // present.
        intent.setComponent(new ComponentName(
                "com.meizu.safe",
                "com.meizu.safe.powerui.PowerAppPermissionActivity")
        );
        _lstSetting.add(new SettingIntentWrapper("", intent, app.getString(R.string.app_name), "申请待机时保持运行", "　需要将本软件待机时保持运行。\n\n　请点击『确定』后，在弹出的『待机耗电管理』中，将 {} 对应的开关打开。"));

    }


}
