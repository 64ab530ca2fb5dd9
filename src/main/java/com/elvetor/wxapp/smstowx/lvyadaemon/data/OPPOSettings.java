/*
 * Fills the inherited _lstSetting list with 44 ways of opening OPPO and ColorOS system screens for
 * background whitelisting, auto-start, permission management and power protection. Each way is
 * paired with a Chinese title and instruction text. Every entry is built the same way: one of two
 * private factories makes an Intent, and a SettingIntentWrapper bundles it with a leading string,
 * the app name and the two texts. Most screens appear in several forms: an action-only Intent, the
 * same action with a packageName extra, and an explicit component. All forms of one screen share
 * the same leading string. Entries are appended strictly in source order, so this method alone
 * fixes their order in the list.
 */
package com.elvetor.wxapp.smstowx.lvyadaemon.data;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.elvetor.wxapp.smstowx.R;

/**
 * Adds no fields of its own; every entry goes into the _lstSetting field inherited from
 * AbsSettings.
 */
public class OPPOSettings extends AbsSettings {

    /**
     * Builds an implicit Intent whose action is the given string, and every caller here passes a
     * fully qualified activity class name as that string. A non-null pkgName is stored only as a
     * String extra keyed "packageName". It is not set as the Intent's package, so it does not
     * narrow which app can answer. For example, createIntentMode1(null, X) yields action X with no
     * extras, while createIntentMode1("com.oppo.safe", X) yields action X plus
     * packageName=com.oppo.safe.
     */
    private static Intent createIntentMode1(String pkgName, String action) {
        Intent intent = new Intent(action);
        // A null pkgName, as passed by the action-only variants in init, leaves the Intent with no
        // extras at all.
        if (pkgName != null) {
            intent.putExtra("packageName", pkgName);
        }
        return intent;
    }

    /**
     * Builds an explicit Intent that names one exact activity by package and class, with no action
     * and no extras. Android resolves it only to that component, so starting it works only where
     * that class exists in that package. Every call in init passes two non-null string literals.
     */
    private static Intent createIntentMode2(String pkg, String cls) {
        Intent intent = new Intent();
        ComponentName cn = new ComponentName(pkg, cls);
        intent.setComponent(cn);
        return intent;
    }

    /**
     * Appends one SettingIntentWrapper per brace-delimited block, 44 in all, in source order. The
     * braces scope each block's locals, so the same names are reused block after block. Nothing
     * here clears _lstSetting, so each call adds a full set of entries after whatever the list
     * already holds. app is used only to look up R.string.app_name, which every entry receives as
     * its third constructor argument.
     */
    @Override
    public void init(Application app) {
        {
            // First of two entries with an empty leading string. Both target the
            // com.oppo.purebackground package but name different activities, and they share this
            // title while their messages describe different steps.
            String settingIntentTitle = "申请后台保护授权";
            String settingIntentMsg = "　需要将本软件加入到纯净后台白名单。\n\n" +
                    "　请点击『确定』后，在弹出的『纯净后台』列表中，点击『添加应用』将 {} 加入到后台白名单。";

            // Explicit component only; this activity has no action-based variant anywhere in the
            // list.
            final Intent intent = createIntentMode2("com.oppo.purebackground", "com.oppo.purebackground.PurebackgroundTopActivity");
            // The constructor takes the leading string, the Intent, the app name, the title and
            // the message in that order. The message holds a {} marker, and the app name travels
            // as a separate argument.
            SettingIntentWrapper settingIntent = new SettingIntentWrapper("", intent, app.getString(R.string.app_name), settingIntentTitle, settingIntentMsg);
            // As the first add in this method, this entry precedes every other entry init appends.
            _lstSetting.add(settingIntent);
        }

        {
            String settingIntentTitle = "申请后台保护授权";
            String settingIntentMsg = "　需要将本软件加入到纯净后台白名单。\n\n" +
                    "　请点击『确定』后，在弹出的『添加应用』列表中，选中 {} 后，" +
                    "再点击『确定』按钮。";

            // Second purebackground screen, again only as an explicit component, sharing the empty
            // leading string with the entry above.
            final Intent intent = createIntentMode2("com.oppo.purebackground", "com.oppo.purebackground.Purebackground_AddTrust_Activity");
            SettingIntentWrapper settingIntent = new SettingIntentWrapper("", intent, app.getString(R.string.app_name), settingIntentTitle, settingIntentMsg);
            _lstSetting.add(settingIntent);
        }

        {
            String settingIntentTitle = "申请自启动授权";
            String settingIntentMsg = "　需要将本软件加入到『自启动』名单。\n\n" +
                    "　请点击『确定』后，在弹出的界面中点击『自启动管理』，将 {} 对应的自启动开关打开。";

            // Group "10" names PermissionTopActivity under com.oppo.safe, first as an action with
            // the packageName extra, then as an explicit component. Unlike most later groups, it
            // has no action-only variant without the extra.
            final Intent intent = createIntentMode1("com.oppo.safe", "com.oppo.safe.permission.PermissionTopActivity");
            SettingIntentWrapper settingIntent = new SettingIntentWrapper("10", intent, app.getString(R.string.app_name), settingIntentTitle, settingIntentMsg);
            _lstSetting.add(settingIntent);
        }

        {
            String settingIntentTitle = "申请自启动授权";
            String settingIntentMsg = "　需要将本软件加入到『自启动』名单。\n\n" +
                    "　请点击『确定』后，在弹出的界面中点击『自启动管理』，将 {} 对应的自启动开关打开。";

            // Explicit form of the previous entry; both carry leading string "10" and identical
            // texts.
            final Intent intent = createIntentMode2("com.oppo.safe", "com.oppo.safe.permission.PermissionTopActivity");
            SettingIntentWrapper settingIntent = new SettingIntentWrapper("10", intent, app.getString(R.string.app_name), settingIntentTitle, settingIntentMsg);
            _lstSetting.add(settingIntent);
        }

        {
            String settingIntentTitle = "申请自启动授权";
            String settingIntentMsg = "　需要将本软件加入到『自启动』名单。\n\n" +
                    "　请点击『确定』后，在弹出的界面中将 {} 对应的自启动开关打开。";

            // Group "20" starts the three-form pattern most later groups follow: action only
            // (pkgName is null, so no extras), action with the packageName extra, then explicit
            // component. All three name StartupAppListActivity under com.oppo.safe.
            final Intent intent = createIntentMode1(null, "com.oppo.safe.permission.startup.StartupAppListActivity");
            SettingIntentWrapper settingIntent = new SettingIntentWrapper("20", intent, app.getString(R.string.app_name), settingIntentTitle, settingIntentMsg);
            _lstSetting.add(settingIntent);
        }

        {
            String settingIntentTitle = "申请自启动授权";
            String settingIntentMsg = "　需要将本软件加入到『自启动』名单。\n\n" +
                    "　请点击『确定』后，在弹出的界面中将 {} 对应的自启动开关打开。";

            // Same action as above, now with packageName=com.oppo.safe as an extra.
            final Intent intent = createIntentMode1("com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity");
            SettingIntentWrapper settingIntent = new SettingIntentWrapper("20", intent, app.getString(R.string.app_name), settingIntentTitle, settingIntentMsg);
            _lstSetting.add(settingIntent);
        }

        {
            String settingIntentTitle = "申请自启动授权";
            String settingIntentMsg = "　需要将本软件加入到『自启动』名单。\n\n" +
                    "　请点击『确定』后，在弹出的界面中将 {} 对应的自启动开关打开。";

            // Explicit component closing group "20".
            final Intent intent = createIntentMode2("com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity");
            SettingIntentWrapper settingIntent = new SettingIntentWrapper("20", intent, app.getString(R.string.app_name), settingIntentTitle, settingIntentMsg);
            _lstSetting.add(settingIntent);
        }

        {
            // Group "30" points at the permission settings screen. Its message lists the
            // device-identifier, SMS/MMS and call-log permissions the user is asked to grant.
            String settingIntentTitle = "申请基本权限授权";
            String settingIntentMsg = "　需要您授予『获取手机识别码』、『读取短信、读取彩信』、『读取通话记录』等相关权限。\n\n" +
                    "　请点击『确定』后，在弹出的『权限管理』中，将 {} 设置为『信任』或打开对应的权限开关。";

            // Action-only form; the Intent carries just the action string.
            final Intent intent = createIntentMode1(null, "com.oppo.safe.permission.PermissionSettingsActivity");
            SettingIntentWrapper settingIntent = new SettingIntentWrapper("30", intent, app.getString(R.string.app_name), settingIntentTitle, settingIntentMsg);
            _lstSetting.add(settingIntent);
        }

        {
            String settingIntentTitle = "申请基本权限授权";
            String settingIntentMsg = "　需要您授予『获取手机识别码』、『读取短信、读取彩信』、『读取通话记录』等相关权限。\n\n" +
                    "　请点击『确定』后，在弹出的『权限管理』中，将 {} 设置为『信任』或打开对应的权限开关。";

            // Action form with the com.oppo.safe extra.
            final Intent intent = createIntentMode1("com.oppo.safe", "com.oppo.safe.permission.PermissionSettingsActivity");
            SettingIntentWrapper settingIntent = new SettingIntentWrapper("30", intent, app.getString(R.string.app_name), settingIntentTitle, settingIntentMsg);
            _lstSetting.add(settingIntent);
        }

        {
            String settingIntentTitle = "申请基本权限授权";
            String settingIntentMsg = "　需要您授予『获取手机识别码』、『读取短信、读取彩信』、『读取通话记录』等相关权限。\n\n" +
                    "　请点击『确定』后，在弹出的『权限管理』中，将 {} 设置为『信任』或打开对应的权限开关。";

            // Explicit component closing group "30".
            final Intent intent = createIntentMode2("com.oppo.safe", "com.oppo.safe.permission.PermissionSettingsActivity");
            SettingIntentWrapper settingIntent = new SettingIntentWrapper("30", intent, app.getString(R.string.app_name), settingIntentTitle, settingIntentMsg);
            _lstSetting.add(settingIntent);
        }

        {
            // Group "40" switches to com.coloros.powermanager class names. Its action-with-extra
            // and explicit forms use com.coloros.oppoguardelf as the package, which does not match
            // the class prefix. ComponentName does not require the class to start with the package
            // name, so the pair is used as given.
            String settingIntentTitle = "申请耗电保护授权";
            String settingIntentMsg = "　需要将本软件加入到『耗电保护』名单。\n\n" +
                    "　请点击『确定』后，在弹出的界面中点击『其它』中，将 {} 中的『后台冻结』、『异常自动优化』等，设置为灰色关闭状态。";

            final Intent intent = createIntentMode1(null, "com.coloros.powermanager.fuelgaue.PowerConsumptionActivity");
            SettingIntentWrapper settingIntent = new SettingIntentWrapper("40", intent, app.getString(R.string.app_name), settingIntentTitle, settingIntentMsg);
            _lstSetting.add(settingIntent);
        }

        {
            String settingIntentTitle = "申请耗电保护授权";
            String settingIntentMsg = "　需要将本软件加入到『耗电保护』名单。\n\n" +
                    "　请点击『确定』后，在弹出的界面中点击『其它』中，将 {} 中的『后台冻结』、『异常自动优化』等，设置为灰色关闭状态。";

            // Action form whose extra is com.coloros.oppoguardelf rather than a safecenter
            // package.
            final Intent intent = createIntentMode1("com.coloros.oppoguardelf", "com.coloros.powermanager.fuelgaue.PowerConsumptionActivity");
            SettingIntentWrapper settingIntent = new SettingIntentWrapper("40", intent, app.getString(R.string.app_name), settingIntentTitle, settingIntentMsg);
            _lstSetting.add(settingIntent);
        }

        {
            String settingIntentTitle = "申请耗电保护授权";
            String settingIntentMsg = "　需要将本软件加入到『耗电保护』名单。\n\n" +
                    "　请点击『确定』后，在弹出的界面中点击『其它』中，将 {} 中的『后台冻结』、『异常自动优化』等，设置为灰色关闭状态。";

            // Explicit component pairing oppoguardelf with the powermanager class.
            final Intent intent = createIntentMode2("com.coloros.oppoguardelf", "com.coloros.powermanager.fuelgaue.PowerConsumptionActivity");
            SettingIntentWrapper settingIntent = new SettingIntentWrapper("40", intent, app.getString(R.string.app_name), settingIntentTitle, settingIntentMsg);
            _lstSetting.add(settingIntent);
        }

        {
            // Group "50" repeats group 40's three forms for PowerUsageModelActivity. Only the
            // class name and the second sentence of the message differ.
            String settingIntentTitle = "申请耗电保护授权";
            String settingIntentMsg = "　需要将本软件加入到『耗电保护』名单。\n\n" +
                    "　请点击『确定』后，在弹出的『耗电保护』中，将 {} 中的『后台冻结』、『异常自动优化』等，设置为灰色关闭状态。";

            final Intent intent = createIntentMode1(null, "com.coloros.powermanager.fuelgaue.PowerUsageModelActivity");
            SettingIntentWrapper settingIntent = new SettingIntentWrapper("50", intent, app.getString(R.string.app_name), settingIntentTitle, settingIntentMsg);
            _lstSetting.add(settingIntent);
        }

        {
            String settingIntentTitle = "申请耗电保护授权";
            String settingIntentMsg = "　需要将本软件加入到『耗电保护』名单。\n\n" +
                    "　请点击『确定』后，在弹出的『耗电保护』中，将 {} 中的『后台冻结』、『异常自动优化』等，设置为灰色关闭状态。";

            // Action with the oppoguardelf extra, as in group 40.
            final Intent intent = createIntentMode1("com.coloros.oppoguardelf", "com.coloros.powermanager.fuelgaue.PowerUsageModelActivity");
            SettingIntentWrapper settingIntent = new SettingIntentWrapper("50", intent, app.getString(R.string.app_name), settingIntentTitle, settingIntentMsg);
            _lstSetting.add(settingIntent);
        }

        {
            String settingIntentTitle = "申请耗电保护授权";
            String settingIntentMsg = "　需要将本软件加入到『耗电保护』名单。\n\n" +
                    "　请点击『确定』后，在弹出的『耗电保护』中，将 {} 中的『后台冻结』、『异常自动优化』等，设置为灰色关闭状态。";

            // Explicit component closing group "50".
            final Intent intent = createIntentMode2("com.coloros.oppoguardelf", "com.coloros.powermanager.fuelgaue.PowerUsageModelActivity");
            SettingIntentWrapper settingIntent = new SettingIntentWrapper("50", intent, app.getString(R.string.app_name), settingIntentTitle, settingIntentMsg);
            _lstSetting.add(settingIntent);
        }

        {
            // Group "60" has four entries: two action-only variants that differ only in the action
            // string, then an action with a com.coloros.safecenter extra, then the explicit
            // component. Its message holds two {} markers, while one app name argument is passed.
            String settingIntentTitle = "申请自启动授权";
            String settingIntentMsg = "　需要将本软件加入到『自启动』名单。\n\n" +
                    "　请点击『确定』后，在弹出的『自启动管理』中，将 {} 中的自启动开关打开。\n\n" +
                    "　另外，在『应用权限管理』中将 {} 设置为『信任』或将对应的权限开关打开。";
            // This action string and the one in the next entry differ only by the leading
            // com.coloros.safecenter. prefix.
            final Intent intent = createIntentMode1(null, "com.coloros.safecenter.com.coloros.privacypermissionsentry.PermissionTopActivity");
            SettingIntentWrapper settingIntent = new SettingIntentWrapper("60", intent, app.getString(R.string.app_name), settingIntentTitle, settingIntentMsg);
            _lstSetting.add(settingIntent);
        }

        {
            String settingIntentTitle = "申请自启动授权";
            String settingIntentMsg = "　需要将本软件加入到『自启动』名单。\n\n" +
                    "　请点击『确定』后，在弹出的『自启动管理』中，将 {} 中的自启动开关打开。\n\n" +
                    "　另外，在『应用权限管理』中将 {} 设置为『信任』或将对应的权限开关打开。";

            // Second action-only variant, with the shorter action string and no extras.
            final Intent intent = createIntentMode1(null, "com.coloros.privacypermissionsentry.PermissionTopActivity");
            SettingIntentWrapper settingIntent = new SettingIntentWrapper("60", intent, app.getString(R.string.app_name), settingIntentTitle, settingIntentMsg);
            _lstSetting.add(settingIntent);
        }

        {
            String settingIntentTitle = "申请自启动授权";
            String settingIntentMsg = "　需要将本软件加入到『自启动』名单。\n\n" +
                    "　请点击『确定』后，在弹出的『自启动管理』中，将 {} 中的自启动开关打开。\n\n" +
                    "　另外，在『应用权限管理』中将 {} 设置为『信任』或将对应的权限开关打开。";

            // The extra names com.coloros.safecenter while the action keeps the
            // privacypermissionsentry class string.
            final Intent intent = createIntentMode1("com.coloros.safecenter", "com.coloros.privacypermissionsentry.PermissionTopActivity");
            SettingIntentWrapper settingIntent = new SettingIntentWrapper("60", intent, app.getString(R.string.app_name), settingIntentTitle, settingIntentMsg);
            _lstSetting.add(settingIntent);
        }

        {
            String settingIntentTitle = "申请自启动授权";
            String settingIntentMsg = "　需要将本软件加入到『自启动』名单。\n\n" +
                    "　请点击『确定』后，在弹出的『自启动管理』中，将 {} 中的自启动开关打开。\n\n" +
                    "　另外，在『应用权限管理』中将 {} 设置为『信任』或将对应的权限开关打开。";

            // Explicit component closing group "60", again pairing the safecenter package with a
            // class outside its name prefix.
            final Intent intent = createIntentMode2("com.coloros.safecenter", "com.coloros.privacypermissionsentry.PermissionTopActivity");
            SettingIntentWrapper settingIntent = new SettingIntentWrapper("60", intent, app.getString(R.string.app_name), settingIntentTitle, settingIntentMsg);
            _lstSetting.add(settingIntent);
        }

        {
            String settingIntentTitle = "申请自启动授权";
            String settingIntentMsg = "　需要将本软件加入到『自启动』名单。\n\n" +
                    "　请点击『确定』后，在弹出的『自启动管理』中，将 {} 中的自启动开关打开。";

            // Group "70": StartupAppListActivity under com.coloros.safecenter in the usual three
            // forms, with a single {} marker in the message.
            final Intent intent = createIntentMode1(null, "com.coloros.safecenter.startupapp.StartupAppListActivity");
            SettingIntentWrapper settingIntent = new SettingIntentWrapper("70", intent, app.getString(R.string.app_name), settingIntentTitle, settingIntentMsg);
            _lstSetting.add(settingIntent);
        }

        {
            String settingIntentTitle = "申请自启动授权";
            String settingIntentMsg = "　需要将本软件加入到『自启动』名单。\n\n" +
                    "　请点击『确定』后，在弹出的『自启动管理』中，将 {} 中的自启动开关打开。";

            // Action form with the com.coloros.safecenter extra.
            final Intent intent = createIntentMode1("com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity");
            SettingIntentWrapper settingIntent = new SettingIntentWrapper("70", intent, app.getString(R.string.app_name), settingIntentTitle, settingIntentMsg);
            _lstSetting.add(settingIntent);
        }

        {
            String settingIntentTitle = "申请自启动授权";
            String settingIntentMsg = "　需要将本软件加入到『自启动』名单。\n\n" +
                    "　请点击『确定』后，在弹出的『自启动管理』中，将 {} 中的自启动开关打开。";

            // Explicit component closing group "70".
            final Intent intent = createIntentMode2("com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity");
            SettingIntentWrapper settingIntent = new SettingIntentWrapper("70", intent, app.getString(R.string.app_name), settingIntentTitle, settingIntentMsg);
            _lstSetting.add(settingIntent);
        }

        {
            // Group "80": PermissionManagerActivity under com.coloros.safecenter. Its message
            // differs from group 30's in the option the user is told to choose.
            String settingIntentTitle = "申请基本权限授权";
            String settingIntentMsg = "　需要您授予『获取手机识别码』、『读取短信、读取彩信』、『读取通话记录』等相关权限。\n\n" +
                    "　请点击『确定』后，在弹出的界面中，将 {} 设置为『我信任该应用』或打开对应的权限开关。";

            // Action-only form, no extras.
            final Intent intent = createIntentMode1(null, "com.coloros.safecenter.permission.PermissionManagerActivity");
            SettingIntentWrapper settingIntent = new SettingIntentWrapper("80", intent, app.getString(R.string.app_name), settingIntentTitle, settingIntentMsg);
            _lstSetting.add(settingIntent);
        }


        {
            String settingIntentTitle = "申请基本权限授权";
            String settingIntentMsg = "　需要您授予『获取手机识别码』、『读取短信、读取彩信』、『读取通话记录』等相关权限。\n\n" +
                    "　请点击『确定』后，在弹出的界面中，将 {} 设置为『我信任该应用』或打开对应的权限开关。";

            // Action form with the com.coloros.safecenter extra.
            final Intent intent = createIntentMode1("com.coloros.safecenter", "com.coloros.safecenter.permission.PermissionManagerActivity");
            SettingIntentWrapper settingIntent = new SettingIntentWrapper("80", intent, app.getString(R.string.app_name), settingIntentTitle, settingIntentMsg);
            _lstSetting.add(settingIntent);
        }

        {
            String settingIntentTitle = "申请基本权限授权";
            String settingIntentMsg = "　需要您授予『获取手机识别码』、『读取短信、读取彩信』、『读取通话记录』等相关权限。\n\n" +
                    "　请点击『确定』后，在弹出的界面中，将 {} 设置为『我信任该应用』或打开对应的权限开关。";

            // Explicit component closing group "80".
            final Intent intent = createIntentMode2("com.coloros.safecenter", "com.coloros.safecenter.permission.PermissionManagerActivity");
            SettingIntentWrapper settingIntent = new SettingIntentWrapper("80", intent, app.getString(R.string.app_name), settingIntentTitle, settingIntentMsg);
            _lstSetting.add(settingIntent);
        }

        {
            // Groups "90" through "130" mirror groups 40 through 80 with com.color in place of
            // com.coloros in packages and class names. Each keeps its group's title and number of
            // forms.
            String settingIntentTitle = "申请耗电保护授权";
            String settingIntentMsg = "　需要将本软件加入到『耗电保护』名单。\n\n" +
                    "　请点击『确定』后，在弹出的『耗电保护』中，将 {} 中的『后台冻结』、『异常自动优化』等，设置为灰色关闭状态。";

            // Action-only form of the com.color PowerConsumptionActivity.
            final Intent intent = createIntentMode1(null, "com.color.powermanager.fuelgaue.PowerConsumptionActivity");
            SettingIntentWrapper settingIntent = new SettingIntentWrapper("90", intent, app.getString(R.string.app_name), settingIntentTitle, settingIntentMsg);
            _lstSetting.add(settingIntent);
        }

        {
            String settingIntentTitle = "申请耗电保护授权";
            String settingIntentMsg = "　需要将本软件加入到『耗电保护』名单。\n\n" +
                    "　请点击『确定』后，在弹出的『耗电保护』中，将 {} 中的『后台冻结』、『异常自动优化』等，设置为灰色关闭状态。";

            // Action form with the com.color.oppoguardelf extra.
            final Intent intent = createIntentMode1("com.color.oppoguardelf", "com.color.powermanager.fuelgaue.PowerConsumptionActivity");
            SettingIntentWrapper settingIntent = new SettingIntentWrapper("90", intent, app.getString(R.string.app_name), settingIntentTitle, settingIntentMsg);
            _lstSetting.add(settingIntent);
        }

        {
            String settingIntentTitle = "申请耗电保护授权";
            String settingIntentMsg = "　需要将本软件加入到『耗电保护』名单。\n\n" +
                    "　请点击『确定』后，在弹出的『耗电保护』中，将 {} 中的『后台冻结』、『异常自动优化』等，设置为灰色关闭状态。";

            // Explicit component closing group "90".
            final Intent intent = createIntentMode2("com.color.oppoguardelf", "com.color.powermanager.fuelgaue.PowerConsumptionActivity");
            SettingIntentWrapper settingIntent = new SettingIntentWrapper("90", intent, app.getString(R.string.app_name), settingIntentTitle, settingIntentMsg);
            _lstSetting.add(settingIntent);
        }

        {
            String settingIntentTitle = "申请耗电保护授权";
            String settingIntentMsg = "　需要将本软件加入到『耗电保护』名单。\n\n" +
                    "　请点击『确定』后，在弹出的『耗电保护』中，将 {} 中的『后台冻结』、『异常自动优化』等，设置为灰色关闭状态。";

            // Group "100" mirrors group 50 under the com.color prefix, again in three forms.
            final Intent intent = createIntentMode1(null, "com.color.powermanager.fuelgaue.PowerUsageModelActivity");
            SettingIntentWrapper settingIntent = new SettingIntentWrapper("100", intent, app.getString(R.string.app_name), settingIntentTitle, settingIntentMsg);
            _lstSetting.add(settingIntent);
        }

        {
            String settingIntentTitle = "申请耗电保护授权";
            String settingIntentMsg = "　需要将本软件加入到『耗电保护』名单。\n\n" +
                    "　请点击『确定』后，在弹出的『耗电保护』中，将 {} 中的『后台冻结』、『异常自动优化』等，设置为灰色关闭状态。";

            // Action form with the com.color.oppoguardelf extra.
            final Intent intent = createIntentMode1("com.color.oppoguardelf", "com.color.powermanager.fuelgaue.PowerUsageModelActivity");
            SettingIntentWrapper settingIntent = new SettingIntentWrapper("100", intent, app.getString(R.string.app_name), settingIntentTitle, settingIntentMsg);
            _lstSetting.add(settingIntent);
        }

        {
            String settingIntentTitle = "申请耗电保护授权";
            String settingIntentMsg = "　需要将本软件加入到『耗电保护』名单。\n\n" +
                    "　请点击『确定』后，在弹出的『耗电保护』中，将 {} 中的『后台冻结』、『异常自动优化』等，设置为灰色关闭状态。";

            // Explicit component closing group "100".
            final Intent intent = createIntentMode2("com.color.oppoguardelf", "com.color.powermanager.fuelgaue.PowerUsageModelActivity");
            SettingIntentWrapper settingIntent = new SettingIntentWrapper("100", intent, app.getString(R.string.app_name), settingIntentTitle, settingIntentMsg);
            _lstSetting.add(settingIntent);
        }

        {
            // Group "110" has four forms as in group 60, and its message again carries two {}
            // markers.
            String settingIntentTitle = "申请自启动授权";
            String settingIntentMsg = "　需要将本软件加入到『自启动』名单。\n\n" +
                    "　请点击『确定』后，在弹出的『自启动管理』中，将 {} 中的自启动开关打开。\n\n" +
                    "　另外，在『应用权限管理』中将 {} 设置为『信任』或将对应的权限开关打开。";

            // Like group 60, the two action-only strings differ only by the com.color.safecenter.
            // prefix.
            final Intent intent = createIntentMode1(null, "com.color.safecenter.com.color.privacypermissionsentry.PermissionTopActivity");
            SettingIntentWrapper settingIntent = new SettingIntentWrapper("110", intent, app.getString(R.string.app_name), settingIntentTitle, settingIntentMsg);
            _lstSetting.add(settingIntent);
        }

        {
            String settingIntentTitle = "申请自启动授权";
            String settingIntentMsg = "　需要将本软件加入到『自启动』名单。\n\n" +
                    "　请点击『确定』后，在弹出的『自启动管理』中，将 {} 中的自启动开关打开。\n\n" +
                    "　另外，在『应用权限管理』中将 {} 设置为『信任』或将对应的权限开关打开。";

            // Second action-only variant with the shorter string.
            final Intent intent = createIntentMode1(null, "com.color.privacypermissionsentry.PermissionTopActivity");
            SettingIntentWrapper settingIntent = new SettingIntentWrapper("110", intent, app.getString(R.string.app_name), settingIntentTitle, settingIntentMsg);
            _lstSetting.add(settingIntent);
        }

        {
            String settingIntentTitle = "申请自启动授权";
            String settingIntentMsg = "　需要将本软件加入到『自启动』名单。\n\n" +
                    "　请点击『确定』后，在弹出的『自启动管理』中，将 {} 中的自启动开关打开。\n\n" +
                    "　另外，在『应用权限管理』中将 {} 设置为『信任』或将对应的权限开关打开。";

            // Action form with the com.color.safecenter extra.
            final Intent intent = createIntentMode1("com.color.safecenter", "com.color.privacypermissionsentry.PermissionTopActivity");
            SettingIntentWrapper settingIntent = new SettingIntentWrapper("110", intent, app.getString(R.string.app_name), settingIntentTitle, settingIntentMsg);
            _lstSetting.add(settingIntent);
        }

        {
            String settingIntentTitle = "申请自启动授权";
            String settingIntentMsg = "　需要将本软件加入到『自启动』名单。\n\n" +
                    "　请点击『确定』后，在弹出的『自启动管理』中，将 {} 中的自启动开关打开。\n\n" +
                    "　另外，在『应用权限管理』中将 {} 设置为『信任』或将对应的权限开关打开。";

            // Explicit component closing group "110".
            final Intent intent = createIntentMode2("com.color.safecenter", "com.color.privacypermissionsentry.PermissionTopActivity");
            SettingIntentWrapper settingIntent = new SettingIntentWrapper("110", intent, app.getString(R.string.app_name), settingIntentTitle, settingIntentMsg);
            _lstSetting.add(settingIntent);
        }

        {
            // Group "120" mirrors group 70: StartupAppListActivity under com.color.safecenter in
            // three forms.
            String settingIntentTitle = "申请自启动授权";
            String settingIntentMsg = "　需要将本软件加入到『自启动』名单。\n\n" +
                    "　请点击『确定』后，在弹出的『自启动管理』中，将 {} 中的自启动开关打开。";

            final Intent intent = createIntentMode1(null, "com.color.safecenter.startupapp.StartupAppListActivity");
            SettingIntentWrapper settingIntent = new SettingIntentWrapper("120", intent, app.getString(R.string.app_name), settingIntentTitle, settingIntentMsg);
            _lstSetting.add(settingIntent);
        }

        {
            String settingIntentTitle = "申请自启动授权";
            String settingIntentMsg = "　需要将本软件加入到『自启动』名单。\n\n" +
                    "　请点击『确定』后，在弹出的『自启动管理』中，将 {} 中的自启动开关打开。";

            // Action form with the com.color.safecenter extra.
            final Intent intent = createIntentMode1("com.color.safecenter", "com.color.safecenter.startupapp.StartupAppListActivity");
            SettingIntentWrapper settingIntent = new SettingIntentWrapper("120", intent, app.getString(R.string.app_name), settingIntentTitle, settingIntentMsg);
            _lstSetting.add(settingIntent);
        }

        {
            String settingIntentTitle = "申请自启动授权";
            String settingIntentMsg = "　需要将本软件加入到『自启动』名单。\n\n" +
                    "　请点击『确定』后，在弹出的『自启动管理』中，将 {} 中的自启动开关打开。";

            // Explicit component closing group "120".
            final Intent intent = createIntentMode2("com.color.safecenter", "com.color.safecenter.startupapp.StartupAppListActivity");
            SettingIntentWrapper settingIntent = new SettingIntentWrapper("120", intent, app.getString(R.string.app_name), settingIntentTitle, settingIntentMsg);
            _lstSetting.add(settingIntent);
        }

        {
            // Group "130" mirrors group 80 under com.color.safecenter, with the same instruction
            // text.
            String settingIntentTitle = "申请基本权限授权";
            String settingIntentMsg = "　需要您授予『获取手机识别码』、『读取短信、读取彩信』、『读取通话记录』等相关权限。\n\n" +
                    "　请点击『确定』后，在弹出的界面中，将 {} 设置为『我信任该应用』或打开对应的权限开关。";

            final Intent intent = createIntentMode1(null, "com.color.safecenter.permission.PermissionManagerActivity");
            SettingIntentWrapper settingIntent = new SettingIntentWrapper("130", intent, app.getString(R.string.app_name), settingIntentTitle, settingIntentMsg);
            _lstSetting.add(settingIntent);
        }


        {
            String settingIntentTitle = "申请基本权限授权";
            String settingIntentMsg = "　需要您授予『获取手机识别码』、『读取短信、读取彩信』、『读取通话记录』等相关权限。\n\n" +
                    "　请点击『确定』后，在弹出的界面中，将 {} 设置为『我信任该应用』或打开对应的权限开关。";

            // Action form with the com.color.safecenter extra.
            final Intent intent = createIntentMode1("com.color.safecenter", "com.color.safecenter.permission.PermissionManagerActivity");
            SettingIntentWrapper settingIntent = new SettingIntentWrapper("130", intent, app.getString(R.string.app_name), settingIntentTitle, settingIntentMsg);
            _lstSetting.add(settingIntent);
        }

        {
            String settingIntentTitle = "申请基本权限授权";
            String settingIntentMsg = "　需要您授予『获取手机识别码』、『读取短信、读取彩信』、『读取通话记录』等相关权限。\n\n" +
                    "　请点击『确定』后，在弹出的界面中，将 {} 设置为『我信任该应用』或打开对应的权限开关。";

            // Explicit component closing group "130".
            final Intent intent = createIntentMode2("com.color.safecenter", "com.color.safecenter.permission.PermissionManagerActivity");
            SettingIntentWrapper settingIntent = new SettingIntentWrapper("130", intent, app.getString(R.string.app_name), settingIntentTitle, settingIntentMsg);
            _lstSetting.add(settingIntent);
        }

        {
            // Group "140", the last, targets PermissionTabActivity in
            // com.coloros.securitypermission. It adds only two forms, an action with the
            // packageName extra and an explicit component, with no action-only variant.
            String settingIntentTitle = "申请基本权限授权";
            String settingIntentMsg = "　需要您授予『获取手机识别码』、『读取短信、读取彩信』、『读取通话记录』等相关权限。\n\n" +
                    "　请点击『确定』后，在弹出的『权限管理』中，将 {} 对应的权限开关打开。";

            // Here the extra and the class prefix name the same package, unlike the powermanager
            // groups.
            final Intent intent = createIntentMode1("com.coloros.securitypermission", "com.coloros.securitypermission.permission.singlepage.PermissionTabActivity");
            SettingIntentWrapper settingIntent = new SettingIntentWrapper("140", intent, app.getString(R.string.app_name), settingIntentTitle, settingIntentMsg);
            _lstSetting.add(settingIntent);
        }


        {
            String settingIntentTitle = "申请基本权限授权";
            String settingIntentMsg = "　需要您授予『获取手机识别码』、『读取短信、读取彩信』、『读取通话记录』等相关权限。\n\n" +
                    "　请点击『确定』后，在弹出的『权限管理』中，将 {} 对应的权限开关打开。";

            // Explicit form; as the last add in init, this entry sits at the tail of everything
            // this method appends.
            final Intent intent = createIntentMode2("com.coloros.securitypermission", "com.coloros.securitypermission.permission.singlepage.PermissionTabActivity");
            SettingIntentWrapper settingIntent = new SettingIntentWrapper("140", intent, app.getString(R.string.app_name), settingIntentTitle, settingIntentMsg);
            _lstSetting.add(settingIntent);
        }

    }
}
