/*
 * Stand-in for the Huawei push SDK's receiver base: hands a token or a pushed payload
 * ("msg_data") broadcast to the app's subclass.
 */
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.nio.charset.StandardCharsets;

public abstract class PushReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("com.huawei.android.push.intent.REGISTRATION".equals(intent.getAction())) {
            byte[] token = intent.getByteArrayExtra("device_token");
            onToken(context, token == null ? "" : new String(token, StandardCharsets.UTF_8), intent.getExtras());
        } else if ("com.huawei.android.push.intent.RECEIVE".equals(intent.getAction())) {
            onPushMsg(context, intent.getByteArrayExtra("msg_data"), intent.getStringExtra("device_token"));
        }
    }

    public void onPushMsg(Context context, byte[] msg, String token) {
    }

    public void onToken(Context context, String token, Bundle extras) {
    }
}
