/*
 * Adds two entries, both aimed at explicit activities in the com.zte.heartyservice package: first
 * an auto-start manager, then a lock-screen cleanup settings screen. Each entry carries its own
 * title and a body whose {} is replaced by the app name. Neither intent sets flags or extras, so
 * NEW_TASK comes only from startActivitySafely.
 */
package com.elvetor.wxapp.smstowx.lvyadaemon.data;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.elvetor.wxapp.smstowx.R;

public class ZTESettings extends AbsSettings {

    @Override
    public void init(Application app) {
        //系列1：自启动设置
        Intent _intent1 = new Intent();
        // Unlike the other settings classes, this intent carries no package-name extra, so the
        // target screen is opened without naming this app.
        _intent1.setComponent(new ComponentName("com.zte.heartyservice", "com.zte.heartyservice.autorun.AppAutoRunManager"));
        SettingIntentWrapper _item1 = new SettingIntentWrapper("", _intent1, app.getString(R.string.app_name), "申请开机自启动授权",
                "　需要将本软件加入到开机启动名单。\n\n" +
                        "　请点击『确定』后，在弹出的『自启动管理』中，将 {} 对应的开关打开。");
        _lstSetting.add(_item1);

        //系列2：加入锁屏清理白名单
        Intent _intent2 = new Intent();
        // The second entry sits in the same package as the first, so both resolve or fail together
        // only if that package is missing entirely.
        _intent2.setComponent(new ComponentName("com.zte.heartyservice", "com.zte.heartyservice.setting.ClearAppSettingsActivity"));
        SettingIntentWrapper _item2 = new SettingIntentWrapper("", _intent2, app.getString(R.string.app_name), "申请加入锁屏清理白名单",
                "　需要将本软件加入到锁屏清理白名单。\n\n" +
                        "　请点击『确定』后，在弹出的『锁屏清理』列表中，将 {} 对应的开关设置为『不清理』。");
        _lstSetting.add(_item2);
    }
}
