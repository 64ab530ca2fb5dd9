/*
 * Stand-in for the Xiaomi push SDK (not served by any registry here), called members only.
 * Registration answers the way the SDK does: a command result broadcast to the app's
 * PushMessageReceiver, with a token made here.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class MiPushClient {
    static final String ACTION = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    private static String regId = null;

    public static void registerPush(Context context, String appId, String appKey) {
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
        }
        sendCommand(context, new MiPushCommandMessage("register", regId));
    }

    public static void unregisterPush(Context context) {
        if (regId != null) {
            sendCommand(context, new MiPushCommandMessage("unregister", regId));
            regId = null;
        }
    }

    private static void sendCommand(Context context, MiPushCommandMessage message) {
        Intent intent = new Intent(ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra("command", message);
        context.sendBroadcast(intent);
    }
}
