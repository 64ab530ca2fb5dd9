/*
 * Builds the Huawei EMUI guidance list with five entries in a fixed order: task-card locking, boot
 * auto-start, the lock-screen cleanup whitelist, basic permissions, and the SMS verification-code
 * setting. Each entry pairs an intent with a title and instruction text, and the app name is
 * passed beside {} placeholders in that text. Callers read the entries through getAll after init
 * has run.
 */
package com.elvetor.wxapp.smstowx.lvyadaemon.data;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.elvetor.wxapp.smstowx.R;
import com.elvetor.wxapp.smstowx.common.PubUtils;

/**
 * <p>
 * 华为&#8220;EMUI&#8221;设置信息
 * </p>
 *
 */
public class EMUISettings extends AbsSettings {


    @Override
    public void init(Application app) {

        Intent intent;

        //提醒锁定任务卡片
        intent = null;
        // Locking the task card is done by hand, so this entry carries a null intent and only its
        // text guides the user.
        _lstSetting.add(new SettingIntentWrapper("", intent, app.getString(R.string.app_name), "申请任务卡片加锁", "　需要将本软件在任务卡片中设置为锁定。\n\n　请点击屏幕最下方『手机按钮栏』中的任务按钮『□』，在弹出的『任务卡片』中，将 {} 对应的锁图标设置为锁定。"));

        //申请开机自启动授权
        intent = new Intent();
        // This intent names only an action, so the system picks whichever activity handles it.
        intent.setAction("huawei.intent.action.HSM_BOOTAPP_MANAGER");
        // Only the text depends on the EMUI version, and the intent is the same in both branches.
        // For example, version 12 gets the single-switch text, while version 13 gets the
        // manual-management text that lists three permissions.
        if (PubUtils.getEMUIVer() <= 12)
            _lstSetting.add(new SettingIntentWrapper("", intent, app.getString(R.string.app_name), "申请开机自启动授权", "　需要将本软件设置为开机自动启动。\n\n　请点击『确定』后，在弹出的『自启管理』中，将 {} 对应的开关打开。"));
        else
            _lstSetting.add(new SettingIntentWrapper("", intent, app.getString(R.string.app_name), "申请开机自启动授权", "　需要将本软件设置为开机自动启动。\n\n　请点击『确定』后，在弹出的『自启管理』中，将 {} 设置为『手动管理』并将『允许自启动』、『允许关联启动』、『允许后台活动』设置为『允许』。"));

        //申请加入锁屏清理白名单
        intent = new Intent();
        intent.setComponent(new ComponentName(
                "com.huawei.systemmanager",
                "com.huawei.systemmanager.optimize.process.ProtectActivity")
        );
        _lstSetting.add(new SettingIntentWrapper("", intent, app.getString(R.string.app_name), "申请加入锁屏清理白名单", "　需要将本软件加入到锁屏清理白名单。\n\n　请点击『确定』后，在弹出的『锁屏清理』列表中，将 {} 对应的开关设置为『不清理』。"));

        //申请基本权限授权
        intent = new Intent();
        // The extra hands this app's package name to the Huawei permission manager.
        intent.putExtra("packageName", "com.elvetor.wxapp.smstowx");
        intent.setComponent(new ComponentName(
                "com.huawei.systemmanager",
                "com.huawei.permissionmanager.ui.MainActivity")
        );
        _lstSetting.add(new SettingIntentWrapper("", intent, app.getString(R.string.app_name), "申请基本权限授权", "　需要您授予『读短信／接收短信』、『读通话记录』等相关权限。\n\n　请点击『确定』后，在弹出的『权限管理』中，将 {} 对应的权限开关『打开』。"));

        //申请读取验证码类短信权限
        intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Opens the stock messaging conversation list. From there the user reaches the
        // verification-code switch by hand, as the text describes.
        intent.setComponent(new ComponentName("com.android.mms", "com.android.mms.ui.ConversationList"));
        intent.setClassName("com.android.mms", "com.android.mms.ui.ConversationList");
        _lstSetting.add(new SettingIntentWrapper("", intent, app.getString(R.string.app_name), "申请读取验证码类短信授权", "　需要将本手机设置为允许第三方应用读取验证码。\n\n　请点击『确定』后，打开手机中的『信息』--『更多』--『设置』--『高级』，将 『验证码安全保护』 对应的开关『关闭』。"));

    }


}
