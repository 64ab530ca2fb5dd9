/*
 * Builds the vivo Funtouch list with two entries. One opens the high background power screen. The
 * other only gives text for turning off verification-code protection, because it has no intent.
 */
package com.elvetor.wxapp.smstowx.lvyadaemon.data;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.elvetor.wxapp.smstowx.R;

/**
 * <p>
 * vivo&#8220;Funtouch&#8221;设置信息
 * </p>
 *
 */
public class FUNTOUCHSettings extends AbsSettings {

    @Override
    public void init(Application app) {

        Intent intent;

        //申请后台运行授权
        intent = new Intent();
        intent.setComponent(new ComponentName(
                "com.vivo.abe",
                "com.vivo.applicationbehaviorengine.ui.ExcessivePowerManagerActivity")
        );
        // The entry text asks the user to turn on this app's switch in the screen opened by the
        // component above.
        _lstSetting.add(new SettingIntentWrapper("", intent, app.getString(R.string.app_name), "申请后台运行授权", "　需要本软件在后台高耗电时运行。\n\n　请点击『确定』后，在弹出的『后台高耗电』中，将 {} 对应的开关打开。"));

        //申请读取验证码类短信权限
        intent = null;
        // The intent was set to null just above, so this entry only tells the user which settings
        // path to follow manually.
        _lstSetting.add(new SettingIntentWrapper("", intent, app.getString(R.string.app_name), "申请读取验证码类短信授权", "　需要将本手机设置为允许第三方应用读取验证码。\n\n　请点击『确定』后，打开手机中的『设置』--『信息』，将 『验证码安全保护』 对应的开关关闭。"));

    }


}
