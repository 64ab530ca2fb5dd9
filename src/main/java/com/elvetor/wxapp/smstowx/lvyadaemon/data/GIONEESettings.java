package com.elvetor.wxapp.smstowx.lvyadaemon.data;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.elvetor.wxapp.smstowx.R;

/**
 * Autostart and background-running entries of the brand's software manager.
 */
public class GIONEESettings extends AbsSettings {

    @Override
    public void init(Application app) {
        //系列1：自启动设置
        Intent _intent1 = new Intent();
        _intent1.setComponent(new ComponentName("com.gionee.softmanager", "com.gionee.softmanager.MainActivity"));
        SettingIntentWrapper _item1 = new SettingIntentWrapper("", _intent1, app.getString(R.string.app_name), "申请开机自启动授权",
                "　需要将本软件加入到开机启动名单。\n\n" +
                        "　请点击『确定』后，在弹出的『软件管家』的『自启动管理』中，将 {} 对应的开关打开。");
        _lstSetting.add(_item1);

        //系列2：后台运行
        Intent _intent2 = new Intent();
        _intent2.setComponent(new ComponentName("com.gionee.softmanager", "com.gionee.softmanager.oneclean.WhiteListMrgActivity"));
        SettingIntentWrapper _item2 = new SettingIntentWrapper("", _intent2, app.getString(R.string.app_name), "申请后台运行授权",
                "　需要允许本软件在后台运行。\n\n" +
                        "　请点击『确定』后，在弹出的『锁屏清理白名单』中，将 {} 加入白名单。");
        _lstSetting.add(_item2);
    }
}
