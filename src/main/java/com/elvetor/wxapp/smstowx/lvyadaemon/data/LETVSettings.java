/*
 * Builds the Letv list with three entries in order: basic permissions, boot auto-start, and
 * protection from automatic cleanup. Each entry targets an activity in the same Letv security
 * package, and each has instruction text that names the switch to change.
 */
package com.elvetor.wxapp.smstowx.lvyadaemon.data;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.elvetor.wxapp.smstowx.R;

/**
 * <p>
 * 乐视&#8220;Letv&#8221;设置信息
 * </p>
 *
 */
public class LETVSettings extends AbsSettings {

    @Override
    public void init(Application app) {

        Intent intent;

        //申请基本权限授权
        intent = new Intent();
        // Only this first intent sets FLAG_ACTIVITY_NEW_TASK. Starting an activity from a
        // non-activity context requires that flag, and the two intents below do not set it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The extra passes this app's package name to the permission screen.
        intent.putExtra("packageName", "com.elvetor.wxapp.smstowx");
        intent.setComponent(new ComponentName(
                "com.letv.android.letvsafe",
                "com.letv.android.letvsafe.PermissionAndApps")
        );
        _lstSetting.add(new SettingIntentWrapper("", intent, app.getString(R.string.app_name), "申请基本权限授权", "　需要您授予『读短信／接收短信』、『读通话记录』等相关权限。\n\n　请点击『确定』后，在弹出的『权限管理』中，将 {} 对应的权限开关打开。"));

        //申请开机自启动授权
        intent = new Intent();
        // This intent reuses the same security package as the first one but targets the
        // boot-manager activity.
        intent.setComponent(new ComponentName(
                "com.letv.android.letvsafe",
                "com.letv.android.letvsafe.AutobootManageActivity")
        );
        _lstSetting.add(new SettingIntentWrapper("", intent, app.getString(R.string.app_name), "申请开机自启动授权", "　需要将本软件加入到开机启动名单。\n\n　请点击『确定』后，在弹出的『自启动管理』中，将 {} 对应的开关打开。"));

        //申请禁止被自动清理授权
        intent = new Intent();
        // This intent targets the background app management activity, which the entry text calls
        // the app protection screen.
        intent.setComponent(new ComponentName(
                "com.letv.android.letvsafe",
                "com.letv.android.letvsafe.BackgroundAppManageActivity")
        );
        // This entry asks the user to turn the switch off, which disables automatic cleanup for
        // this app.
        _lstSetting.add(new SettingIntentWrapper("", intent, app.getString(R.string.app_name), "申请禁止被自动清理授权", "　需要将本软件的自动清理设置为禁止。\n\n　请点击『确定』后，在弹出的『应用保护』中，将 {} 对应的开关关闭。"));

    }


}
