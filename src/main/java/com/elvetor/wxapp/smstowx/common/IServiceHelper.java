package com.elvetor.wxapp.smstowx.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public class IServiceHelper {

    private IServiceHelper() {
        throw new AssertionError();
    }

    public static boolean isServiceRun(Context context, Class<?> clazz) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                if (info.service != null && clazz.getName().equals(info.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void start(Context context, Class<?> clazz, Intent intent) {
        intent.setClass(context, clazz);
        context.startService(intent);
    }
}
