/*
 * Fills _lstSetting with up to four entries in a fixed order: auto-start, two permission-editor
 * screens that share the same title and body, and a power-keeper hidden-apps screen. Each entry
 * pairs an intent with a title and a body, and each body's {} placeholder becomes the app name.
 * Only the first permission-editor entry is built inside a try block, so an exception there drops
 * that one entry and the remaining entries are still added.
 */
package com.elvetor.wxapp.smstowx.lvyadaemon.data;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.elvetor.wxapp.smstowx.R;

public class MIUISettings extends AbsSettings {

    @Override
    public void init(Application app) {
        //1、支持自启动设置项
        Intent autoStartIntent = new Intent();
        // Only an action and the default category are set, so the system resolves the target
        // activity through intent filters rather than a fixed component.
        autoStartIntent.setAction("miui.intent.action.OP_AUTO_START");
        autoStartIntent.addCategory(Intent.CATEGORY_DEFAULT);
        SettingIntentWrapper _startItem = new SettingIntentWrapper("", autoStartIntent, app.getString(R.string.app_name), "申请开机自启动授权",
                "　需要将本软件加入到开机启动名单。\n\n" +
                        "　请点击『确定』后，在弹出的『自启动管理』中，将 {} 对应的开关打开。\n\n" +
                        "　注意：『自启动管理』中有两个子选项：『允许系统唤醒』、『允许被其它应用唤醒』，请确保两个子项都已被开启。");
        _lstSetting.add(_startItem);

        //二、支持权限设置项

        //系列1：设置一
        try {
            // The package lookup supplies this app's uid. If the lookup throws
            // NameNotFoundException, _pkg stays null and the uid extra is simply left off.
            PackageInfo _pkg;
            try {
                _pkg = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                _pkg = null;
            }
            Intent _intent = new Intent();
            _intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            _intent.setAction("miui.intent.action.APP_PERM_EDITOR");
            _intent.addCategory("android.intent.category.DEFAULT");
            // The second setClassName call below replaces this component, so the launched activity
            // is the securitycenter one. Extras added in between are kept.
            _intent.setClassName("com.android.settings", "com.miui.securitycenter.permission.AppPermissionsEditor");
            if (_pkg != null) {
                _intent.putExtra("extra_package_uid", _pkg.applicationInfo.uid);
            }
            _intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
            _intent.putExtra("extra_pkgname", app.getPackageName());
            SettingIntentWrapper _item = new SettingIntentWrapper("", _intent, app.getString(R.string.app_name),
                    "申请基本权限授权",
                    "　需要您授予『读取短信、读取彩信』、『通知短信』等相关权限。\n\n" +
                            "　请点击『确定』后，在弹出的『权限管理』中，将 {} 对应的权限开关打开。");
            // Reached only if nothing above threw. Any exception skips this entry, and init
            // continues with the next one.
            _lstSetting.add(_item);
        } catch (Exception e) {
        }

        //系列2：设置二
        Intent _intent2 = new Intent("miui.intent.action.APP_PERM_EDITOR");
        String pkg = "com.miui.securitycenter";
        // Same action, title and body as the entry above, but a different securitycenter activity.
        // No NEW_TASK flag is set here, but startActivitySafely adds it at launch.
        _intent2.setClassName(pkg, "com.miui.permcenter.permissions.PermissionsEditorActivity");
        _intent2.putExtra("extra_pkgname", "com.elvetor.wxapp.smstowx");
        SettingIntentWrapper _item2 = new SettingIntentWrapper("", _intent2, app.getString(R.string.app_name),
                "申请基本权限授权",
                "　需要您授予『读取短信、读取彩信』、『通知短信』等相关权限。\n\n" +
                        "　请点击『确定』后，在弹出的『权限管理』中，将 {} 对应的权限开关打开。");
        _lstSetting.add(_item2);

        //三、神隐模式
        Intent intent = new Intent();
        // Explicit component in the power-keeper package. This app's package name and display
        // label are passed as extras.
        intent.setComponent(new ComponentName("com.miui.powerkeeper", "com.miui.powerkeeper.ui.HiddenAppsConfigActivity"));
        intent.putExtra("package_name", "com.elvetor.wxapp.smstowx");
        intent.putExtra("package_label", app.getString(R.string.app_name));
        SettingIntentWrapper _modeItem = new SettingIntentWrapper("", intent, app.getString(R.string.app_name), "申请关闭神隐模式",
                "　需要关闭本软件的神隐模式，以保证软件正常运行。\n\n" +
                        "　请点击『确定』后，在弹出的 {} 的神隐模式设置中，选择『无限制』。");
        // Added last, so in the list order it follows both permission-editor entries.
        _lstSetting.add(_modeItem);
    }
}
