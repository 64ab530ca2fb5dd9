package com.elvetor.wxapp.smstowx.logic;

import android.content.Context;

import com.elvetor.wxapp.smstowx.common.xLog;
import com.elvetor.wxapp.smstowx.receiver.BatteryReceiverIntentService;
import com.elvetor.wxapp.smstowx.remote.SendRemoteSMSIntentService;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands each cloud command (from a push or the socket) to the service that does it, by its
 * action field.
 */
public class CloudMessageProcessLoigc {
    private static final String TAG = CloudMessageProcessLoigc.class.getName();
    private static final String[] SMS_KEYS = {"sendTo", "smsBody", "wxoid", "slotId", "subId"};

    public static void distributeToService(Context context, Map<String, ?> message) {
        if (message == null) {
            return;
        }
        Object action = message.get("action");
        if ("sendSms".equals(action)) {
            Map<String, String> vals = new HashMap<>();
            for (String key : SMS_KEYS) {
                Object val = message.get(key);
                vals.put(key, val == null ? null : String.valueOf(val));
            }
            SendRemoteSMSIntentService.start(context, vals);
        } else if ("getBattery".equals(action)) {
            BatteryReceiverIntentService.getCurrentBatteryAndUpload(context);
        } else {
            xLog.d(TAG, "unknown action: %s", action);
        }
    }
}
