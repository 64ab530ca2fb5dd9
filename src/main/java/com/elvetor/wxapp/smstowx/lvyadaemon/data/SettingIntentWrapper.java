/*
 * Pairs a settings intent with the text shown to the user, and offers two operations: checking
 * that the intent resolves, and launching it. Subclasses build these objects in init. The body's
 * {} placeholder is filled in with the app name at construction or through setBody.
 */
package com.elvetor.wxapp.smstowx.lvyadaemon.data;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public class SettingIntentWrapper {

    private String _body;

    private Intent _intent;

    private String _title;

    private String _appName;

    private String _intentTypeID;

    private SettingIntentWrapper() {
    }

    public SettingIntentWrapper(String intentTypeID, Intent intent, String appName, String title, String body) {
        _intentTypeID = intentTypeID;
        _intent = intent;
        _appName = appName;
        _title = title;
        // setBody reads _appName, so that field must be assigned before this call; otherwise the
        // placeholder would be replaced with null.
        setBody(body);
    }

    // A wrapper without an intent counts as existing
    public boolean doesActivityExists(PackageManager pm) {
        boolean isActivitySuccessful = true;
        if (_intent != null) {
            // MATCH_DEFAULT_ONLY restricts matches to activities that accept the default category.
            // An empty or null result yields false.
            List<ResolveInfo> list = pm.queryIntentActivities(_intent, PackageManager.MATCH_DEFAULT_ONLY);
            isActivitySuccessful = (list != null && list.size() > 0);
        }
        return isActivitySuccessful;
    }

    public String getBody() {
        return _body;
    }

    public String getTitle() {
        return _title;
    }

    public void setBody(String body) {
        // Every {} occurrence is replaced. For example, "open {} and {}" with app name X becomes
        // "open X and X".
        _body = body.contains("{}") ? body.replace("{}", _appName) : body;
    }

    public void startActivitySafely(Activity activity) {
        if (null != _intent) {
            try {
                // setFlags overwrites any flags set by the builder, leaving only NEW_TASK, which
                // lets the activity start as a new task.
                _intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(_intent);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
