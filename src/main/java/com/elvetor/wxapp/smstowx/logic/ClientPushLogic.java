package com.elvetor.wxapp.smstowx.logic;

import android.content.Context;
import android.os.Build;

import com.elvetor.wxapp.smstowx.common.PubUtils;
import com.elvetor.wxapp.smstowx.common.PubVals;
import com.elvetor.wxapp.smstowx.common.xLog;
import com.elvetor.wxapp.smstowx.receiver.DeviceRegIntentService;
import com.huawei.android.pushagent.api.PushManager;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * Starts and stops the push channels: MiPush on Xiaomi devices, Huawei push on EMUI ones, and
 * the app's own channel everywhere. Their tokens come back through the push receivers.
 */
public class ClientPushLogic {
    private static final String TAG = ClientPushLogic.class.getName();
    private static final String MI_APP_ID = "REPLACE_WITH_MI_APP_ID";
    private static final String MI_APP_KEY = "REPLACE_WITH_MI_APP_KEY";

    private static boolean isMiui() {
        return "XIAOMI".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static void startPushSdk(Context context) {
        if (isMiui()) {
            MiPushClient.registerPush(context, MI_APP_ID, MI_APP_KEY);
        } else if (PubUtils.getEMUIVer() > 0) {
            PushManager.requestToken(context);
        }
        DeviceRegIntentService.start(context, DeviceRegIntentService.LVYA, PubVals.getDevUuid(context), true);
    }

    public static void stopPushSdk(Context context, String devUuid) {
        xLog.d(TAG, "stopPushSdk: %s", devUuid);
        if (isMiui()) {
            MiPushClient.unregisterPush(context);
        } else if (PubUtils.getEMUIVer() > 0) {
            PushManager.deregisterToken(context, PubVals.getProps(context).getPushToken());
        }
    }
}
