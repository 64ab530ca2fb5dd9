/*
 * Builds the Lenovo list with two entries. One opens the background auto-start and running screen,
 * and the other opens the background power optimization screen where the user turns this app's
 * optimization off.
 */
package com.elvetor.wxapp.smstowx.lvyadaemon.data;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.elvetor.wxapp.smstowx.R;

/**
 * <p>
 * 联想&#8220;Lenovo&#8221;设置信息
 * </p>
 */
public class LENOVOSettings extends AbsSettings {


    @Override
    public void init(Application app) {

        Intent intent;

        //申请后台自启及运行授权
        intent = new Intent();
        // This is an explicit component in the Lenovo security package, and it resolves only where
        // that activity exists.
        intent.setComponent(new ComponentName(
                "com.lenovo.security",
                "com.lenovo.security.purebackground.PureBackgroundActivity")
        );
        _lstSetting.add(new SettingIntentWrapper("", intent, app.getString(R.string.app_name), "申请后台自启及运行授权", "　需要本软件在后台自启、后台运行。\n\n　请点击『确定』后，在弹出的『后台管理』中，分别找到『后台自启』和『后台运行』，将 {} 对应的开关打开。"));

        //申请后台耗电优化授权
        intent = new Intent();
        // The $ marks a nested activity class inside Settings, and the component name must keep it
        // literally.
        intent.setComponent(new ComponentName(
                "com.lenovo.powersetting",
                "com.lenovo.powersetting.ui.Settings$HighPowerApplicationsActivity")
        );
        // The text asks the user to switch the optimization off, unlike the other entries, which
        // ask for switches to be turned on.
        _lstSetting.add(new SettingIntentWrapper("", intent, app.getString(R.string.app_name), "申请后台耗电优化授权", "　需要关闭本软件的后台耗电优化。\n\n　请点击『确定』后，在弹出的『后台耗电优化』中，将{} 对应的开关关闭。"));

    }


}
