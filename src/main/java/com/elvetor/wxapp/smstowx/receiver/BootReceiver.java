/*
 * On broadcasts that pass the quit check, marks the app as not running and opens MainActivity.
 */
package com.elvetor.wxapp.smstowx.receiver;

import android.content.Context;
import android.content.Intent;

import com.elvetor.wxapp.smstowx.MainActivity;
import com.elvetor.wxapp.smstowx.common.PubVals;

public class BootReceiver extends AbsBroadcastReceiver {


    /**
     * 由AbsBroadcastReceiver.onReceive调用
     * @param context
     * @param intent
     */
    @Override
    public void doReceive(Context context, Intent intent) {
        //先设置状态，然后再拉起MainActivity
        PubVals.getProps(context).setAPPRunningStatus(false);
        // The received intent is reused, so its action and extras reach MainActivity. NEW_TASK is
        // required when starting an activity from a receiver's context.
        intent.setClass(context,MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
