/*
 * Stand-in for the Huawei push SDK (not served by any registry here), called members only.
 * A token request answers the way the SDK does: a registration broadcast with a token made
 * here, to the app's PushReceiver.
 */
package com.huawei.android.pushagent.api;

import android.content.Context;
import android.content.Intent;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PushManager {

    public static void requestToken(Context context) {
        Intent intent = new Intent("com.huawei.android.push.intent.REGISTRATION");
        intent.setPackage(context.getPackageName());
        String token = UUID.randomUUID().toString().replace("-", "");
        intent.putExtra("device_token", token.getBytes(StandardCharsets.UTF_8));
        context.sendBroadcast(intent);
    }

    public static void deregisterToken(Context context, String token) {
    }
}
