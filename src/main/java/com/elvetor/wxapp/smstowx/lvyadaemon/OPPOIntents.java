/*
 * Builds a fixed, ordered list of intents aimed at activities in other system packages. For each
 * one the device resolves, it shows a dialog whose OK button launches that intent. A target
 * activity is tried in up to three forms: as a bare intent action, as an action carrying a
 * "packageName" extra, and as an explicit component. whiteListMatters is the only public entry
 * point; it needs a live Activity because it shows dialogs and a toast, and it returns the matched
 * wrappers in list order.
 */
package com.elvetor.wxapp.smstowx.lvyadaemon;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.Toast;

import com.elvetor.wxapp.smstowx.common.xLog;

import java.util.ArrayList;
import java.util.List;

public class OPPOIntents {


    private static final String TAG = OPPOIntents.class.getName();

    /**
     * className is used as an intent action string, not a component, so resolution depends on some
     * activity declaring that action. A non-null packageName rides along only as the "packageName"
     * extra, never as the target package.
     */
    private static IntentWrapper createIntentMode1(String packageName, String className, int id) {
        Intent i = new Intent(className);
        if (packageName != null) {
            i.putExtra("packageName", packageName);
        }
        IntentWrapper rv = new IntentWrapper(i, id);
        return rv;
    }

    /**
     * Targets packageName/className explicitly; every call passes a non-null packageName.
     */
    private static IntentWrapper createIntentMode2(String packageName, String className, int id) {
        Intent i = new Intent();
        i.setComponent(new ComponentName(packageName, className));
        IntentWrapper rv = new IntentWrapper(i, id);
        return rv;
    }

    /**
     * Order matters: whiteListMatters walks this list front to back, so matches produce dialogs in
     * this sequence. The trailing ints are distinct across the list, and whiteListMatters shows
     * each wrapper's type as the dialog title and message.
     */
    private static List<IntentWrapper> getIntentWrapperList(Application application) {
        List<IntentWrapper> rv = new ArrayList<IntentWrapper>();
        String packageName = application.getPackageName();
        {
            // Explicit-component entry into the stock settings package. It is first in the list,
            // so when it resolves, its dialog is built first.
            IntentWrapper i = createIntentMode2(
                    "com.android.settings", "com.oppo.settings.SettingsActivity", 99174);
            rv.add(i);
        }
        {
            IntentWrapper i = createIntentMode2(
                    "com.oppo.purebackground", "com.oppo.purebackground.PurebackgroundTopActivity", 99022);
            rv.add(i);
        }
        {
            IntentWrapper i = createIntentMode2(
                    "com.oppo.purebackground", "com.oppo.purebackground.Purebackground_AddTrust_Activity", 99032);
            rv.add(i);
        }

        {
            // The same activity appears twice, once as an action with the package extra and once
            // as an explicit component. On a device where both resolve, both produce a dialog.
            IntentWrapper i = createIntentMode1(
                    "com.oppo.safe", "com.oppo.safe.permission.PermissionTopActivity", 99063);
            rv.add(i);
        }
        {
            IntentWrapper i = createIntentMode2(
                    "com.oppo.safe", "com.oppo.safe.permission.PermissionTopActivity", 99064);
            rv.add(i);
        }

        {
            // A null packageName leaves a bare action intent with no extra. The next two entries
            // repeat the same class with the package supplied.
            IntentWrapper i = createIntentMode1(
                    null, "com.oppo.safe.permission.startup.StartupAppListActivity", 99071);
            rv.add(i);
        }
        {
            IntentWrapper i = createIntentMode1(
                    "com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity", 99073);
            rv.add(i);
        }
        {
            IntentWrapper i = createIntentMode2(
                    "com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity", 99074);
            rv.add(i);
        }

        {
            IntentWrapper i = createIntentMode1(
                    null, "com.oppo.safe.permission.PermissionSettingsActivity", 99051);
            rv.add(i);
        }
        {
            IntentWrapper i = createIntentMode1(
                    "com.oppo.safe", "com.oppo.safe.permission.PermissionSettingsActivity", 99053);
            rv.add(i);
        }
        {
            IntentWrapper i = createIntentMode2(
                    "com.oppo.safe", "com.oppo.safe.permission.PermissionSettingsActivity", 99052);
            rv.add(i);
        }
        {
            // From here the entries move to a second package prefix, again listing each class as
            // bare action, action plus extra, and explicit component.
            IntentWrapper i = createIntentMode1(
                    null, "com.coloros.powermanager.fuelgaue.PowerConsumptionActivity", 99081);
            rv.add(i);
        }
        {
            IntentWrapper i = createIntentMode1(
                    "com.coloros.oppoguardelf", "com.coloros.powermanager.fuelgaue.PowerConsumptionActivity", 99083);
            rv.add(i);
        }
        {
            IntentWrapper i = createIntentMode2(
                    "com.coloros.oppoguardelf", "com.coloros.powermanager.fuelgaue.PowerConsumptionActivity", 99084);
            rv.add(i);
        }

        {
            IntentWrapper i = createIntentMode1(
                    null, "com.coloros.powermanager.fuelgaue.PowerUsageModelActivity", 99091);
            rv.add(i);
        }
        {
            IntentWrapper i = createIntentMode1(
                    "com.coloros.oppoguardelf", "com.coloros.powermanager.fuelgaue.PowerUsageModelActivity", 99093);
            rv.add(i);
        }
        {
            IntentWrapper i = createIntentMode2(
                    "com.coloros.oppoguardelf", "com.coloros.powermanager.fuelgaue.PowerUsageModelActivity", 99094);
            rv.add(i);
        }
        {
            IntentWrapper i = createIntentMode1(
                    null, "com.coloros.safecenter.com.coloros.privacypermissionsentry.PermissionTopActivity", 99121);
            rv.add(i);
        }
        {
            IntentWrapper i = createIntentMode1(
                    null, "com.coloros.privacypermissionsentry.PermissionTopActivity", 99122);
            rv.add(i);
        }
        {
            IntentWrapper i = createIntentMode1(
                    "com.coloros.safecenter", "com.coloros.privacypermissionsentry.PermissionTopActivity", 99123);
            rv.add(i);
        }
        {
            IntentWrapper i = createIntentMode2(
                    "com.coloros.safecenter", "com.coloros.privacypermissionsentry.PermissionTopActivity", 99124);
            rv.add(i);
        }
        {
            IntentWrapper i = createIntentMode1(
                    null, "com.coloros.safecenter.startupapp.StartupAppListActivity", 99131);
            rv.add(i);
        }
        {
            IntentWrapper i = createIntentMode1(
                    "com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity", 99133);
            rv.add(i);
        }
        {
            IntentWrapper i = createIntentMode2(
                    "com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity", 99134);
            rv.add(i);
        }
        {
            IntentWrapper i = createIntentMode1(
                    null, "com.coloros.safecenter.permission.PermissionManagerActivity", 99141);
            rv.add(i);
        }
        {
            IntentWrapper i = createIntentMode1(
                    "com.coloros.safecenter", "com.coloros.safecenter.permission.PermissionManagerActivity", 99143);
            rv.add(i);
        }
        {
            IntentWrapper i = createIntentMode2(
                    "com.coloros.safecenter", "com.coloros.safecenter.permission.PermissionManagerActivity", 99144);
            rv.add(i);
        }
        {
            // The sixteen entries from here mirror the previous sixteen, using the same class
            // paths under a shorter package prefix.
            IntentWrapper i = createIntentMode1(
                    null, "com.color.powermanager.fuelgaue.PowerConsumptionActivity", 98081);
            rv.add(i);
        }
        {
            IntentWrapper i = createIntentMode1(
                    "com.color.oppoguardelf", "com.color.powermanager.fuelgaue.PowerConsumptionActivity", 98083);
            rv.add(i);
        }
        {
            IntentWrapper i = createIntentMode2(
                    "com.color.oppoguardelf", "com.color.powermanager.fuelgaue.PowerConsumptionActivity", 98084);
            rv.add(i);
        }

        {
            IntentWrapper i = createIntentMode1(
                    null, "com.color.powermanager.fuelgaue.PowerUsageModelActivity", 98091);
            rv.add(i);
        }
        {
            IntentWrapper i = createIntentMode1(
                    "com.color.oppoguardelf", "com.color.powermanager.fuelgaue.PowerUsageModelActivity", 98093);
            rv.add(i);
        }
        {
            IntentWrapper i = createIntentMode2(
                    "com.color.oppoguardelf", "com.color.powermanager.fuelgaue.PowerUsageModelActivity", 98094);
            rv.add(i);
        }
        {
            IntentWrapper i = createIntentMode1(
                    null, "com.color.safecenter.com.color.privacypermissionsentry.PermissionTopActivity", 98121);
            rv.add(i);
        }
        {
            IntentWrapper i = createIntentMode1(
                    null, "com.color.privacypermissionsentry.PermissionTopActivity", 98122);
            rv.add(i);
        }
        {
            IntentWrapper i = createIntentMode1(
                    "com.color.safecenter", "com.color.privacypermissionsentry.PermissionTopActivity", 98123);
            rv.add(i);
        }
        {
            IntentWrapper i = createIntentMode2(
                    "com.color.safecenter", "com.color.privacypermissionsentry.PermissionTopActivity", 98124);
            rv.add(i);
        }
        {
            IntentWrapper i = createIntentMode1(
                    null, "com.color.safecenter.startupapp.StartupAppListActivity", 98131);
            rv.add(i);
        }
        {
            IntentWrapper i = createIntentMode1(
                    "com.color.safecenter", "com.color.safecenter.startupapp.StartupAppListActivity", 98133);
            rv.add(i);
        }
        {
            IntentWrapper i = createIntentMode2(
                    "com.color.safecenter", "com.color.safecenter.startupapp.StartupAppListActivity", 98134);
            rv.add(i);
        }
        {
            IntentWrapper i = createIntentMode1(
                    null, "com.color.safecenter.permission.PermissionManagerActivity", 98141);
            rv.add(i);
        }
        {
            IntentWrapper i = createIntentMode1(
                    "com.color.safecenter", "com.color.safecenter.permission.PermissionManagerActivity", 98143);
            rv.add(i);
        }
        {
            IntentWrapper i = createIntentMode2(
                    "com.color.safecenter", "com.color.safecenter.permission.PermissionManagerActivity", 98144);
            rv.add(i);
        }
        {
            // The last two entries exist only as action-with-extra and explicit component, with no
            // bare-action form.
            IntentWrapper i = createIntentMode1(
                    "com.coloros.securitypermission", "com.coloros.securitypermission.permission.singlepage.PermissionTabActivity", 99193);
            rv.add(i);
        }
        {
            IntentWrapper i = createIntentMode2(
                    "com.coloros.securitypermission", "com.coloros.securitypermission.permission.singlepage.PermissionTabActivity", 99194);
            rv.add(i);
        }
        // A new list is built on every call and nothing is cached.
        return rv;
    }

    /**
     * For each entry whose target resolves, this logs it, opens a non-cancelable dialog and
     * records it; entries that do not resolve are skipped without notice. Several dialogs can be
     * open at once, one per match, with later ones opening above earlier ones.
     */
    public static List<IntentWrapper> whiteListMatters(final Activity activity) {

        // Cleared on the first match. If it stays true, the method shows the not-recognized toast
        // and returns an empty list.
        boolean hasNotMatched = true;

        List<IntentWrapper> list = new ArrayList<>();
        // The list is built from the Application, but the existence checks and launching use the
        // Activity.
        for (final IntentWrapper intentWrapper : getIntentWrapperList(activity.getApplication())) {
            if (intentWrapper.doesActivityExists(activity)) {

                xLog.d(TAG, "whiteListMatters: **************0000000000000000**************| %d", intentWrapper.type);

                // Non-cancelable, so back or an outside tap cannot dismiss it and OK is the only
                // way out. The title and message are both just the numeric id.
                new AlertDialog.Builder(activity)
                        .setCancelable(false)
                        .setTitle(intentWrapper.type + "")
                        .setMessage(intentWrapper.type + "")
                        .setPositiveButton("确定", (dialog, which) -> {
                            // Any Throwable from the launch is caught and printed, so a failed
                            // start does not crash the click handler, and the button closes the
                            // dialog either way.
                            try {
                                intentWrapper.startActivitySafely(activity);
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        })
                        .show();
                // Recorded when the dialog is created, not after the user taps OK. The returned
                // list therefore says what resolved, not what was opened.
                list.add(intentWrapper);
                hasNotMatched = false;
            }
        }

        if (hasNotMatched) {
            // A long toast telling the user the device model was not recognized and to contact
            // support for help.
            Toast.makeText(activity, "未识别的机型。我们暂时无法引导您完成设置，请与人工客服联系获取帮助。", Toast.LENGTH_LONG).show();
        }


        // Matches in list order, possibly empty, never null.
        return list;
    }

}
