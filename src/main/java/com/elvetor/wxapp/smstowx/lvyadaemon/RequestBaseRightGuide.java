package com.elvetor.wxapp.smstowx.lvyadaemon;

import android.app.Activity;

import com.elvetor.wxapp.smstowx.MainActivity;

/**
 * The permission guide: asks for the app's basic runtime permissions, then leads to the brand's
 * settings screens.
 */
public class RequestBaseRightGuide {

    public static void start(Activity activity) {
        MainActivity.requestBasicAuth(activity);
        SettingGuider.start(activity);
    }
}
