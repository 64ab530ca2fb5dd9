/*
 * Builds a one-entry list that sends the user to a Coolpad security screen to allow this app to
 * start at boot.
 */
package com.elvetor.wxapp.smstowx.lvyadaemon.data;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.elvetor.wxapp.smstowx.R;

/**
 * <p>
 * 酷派&#8220;Coolpad yl&#8221;设置信息
 * </p>
 *
 */
public class COOLPADSettings extends AbsSettings {


    @Override
    public void init(Application app) {

        Intent intent;

        //申请开机自启动授权
        intent = new Intent();
        // This is an explicit component intent, so it only resolves on devices where that package
        // and activity exist.
        intent.setComponent(new ComponentName(
                "com.yulong.android.security",
                "com.yulong.android.seccenter.tabbarmain")
        );
        // The text holds {} placeholders, and the app name is passed as a separate argument next
        // to it.
        _lstSetting.add(new SettingIntentWrapper("", intent, app.getString(R.string.app_name), "申请开机自启动授权", "　需要将本软件加入到开机启动名单。\n\n　请点击『确定』后，在弹出的『酷管家』中，找到『软件管理』->『自启动管理』，取消勾选 {}，将 {} 的状态改为『已允许』。"));

    }


}
