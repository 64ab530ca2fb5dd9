/*
 * Watches battery changes through one dynamically registered receiver. When the integer percentage
 * differs from the last one stored in props, it hands charge state, plug type and percentage to
 * BatteryReceiverIntentService for upload. Every event, including the first one fed in by hand,
 * still passes the quit check in AbsBroadcastReceiver.
 */
package com.elvetor.wxapp.smstowx.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.elvetor.wxapp.smstowx.common.IServiceHelper;
import com.elvetor.wxapp.smstowx.common.PubVals;
import com.elvetor.wxapp.smstowx.common.xLog;

public class BatteryReceiver extends AbsBroadcastReceiver {

    private static final String TAG = BatteryReceiver.class.getName();
    /**
     * Static, so register and unregister share one instance; null means no receiver is registered.
     */
    private static BroadcastReceiver batteryReceiver=null;

    /**
     * 注册电量变化监听
     * 并且处理一次当前电池状态
     * @param context
     */
    public static void registerBatteryRecevices(Context context){
        // A second register call is ignored while a receiver exists. The sticky battery intent
        // returned by registerReceiver goes straight to onReceive so the current level is reported
        // at once; if that intent is null, onReceive returns without doing any work.
        if (batteryReceiver==null) {
            batteryReceiver = new BatteryReceiver();
            IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            //向系统注册一个事件监听，返回当前的粘性广播Intent
            Intent batteryStatus = context.registerReceiver(batteryReceiver, filter);
            //主动触发一次事件，取到初始状态
            batteryReceiver.onReceive(context.getApplicationContext(),batteryStatus);
            xLog.d(TAG, "电量监听已开启");
        }
    }

    /**
     * 停止电量变化的监听
     *
     * @param context
     */
    public static void unregisterBatteryRecevices(Context context) {
        if (batteryReceiver != null) {
            try {
                context.unregisterReceiver(batteryReceiver);
                xLog.d(TAG, "电量监听已经停止");
            } catch (Exception e) {
                xLog.e(TAG, e.getMessage());
            }
            // Cleared even when unregistering threw, so the next register call creates a fresh
            // receiver.
            batteryReceiver = null;
        }
    }

    /**
     * 电量有变化时，生成一个Intent交给BatteryReceiverIntentService处理
     * @param context
     * @param intent
     */
    @Override
    public void doReceive(Context context, Intent intent) {
        //获取当前电池电量
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        int batteryPct = -1;
        // The percentage uses integer division: level 57 of scale 100 gives 57, and level 3 of
        // scale 4 gives 75. A missing scale leaves -1, and nothing is sent.
        if (scale > 0) {
            batteryPct = level * 100 / scale;
        }

        //与上次记录的电量一致则不上报
        if (batteryPct >= 0 && batteryPct != PubVals.getProps(context).getLastBattery()) {
            // Stored before the upload is queued, so the same percentage is not queued again even
            // if that upload later fails.
            PubVals.getProps(context).setLastBattery(batteryPct);
            //状态
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                    status == BatteryManager.BATTERY_STATUS_FULL;
            //充电方式
            int chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

            Intent ity = new Intent();
            ity.putExtra("isCharging", isCharging);
            ity.putExtra("chargePlug", chargePlug);
            ity.putExtra("currBat", batteryPct);
            //直接交给BatteryReceiverIntentService进行后继处理
            IServiceHelper.start(context, BatteryReceiverIntentService.class, ity);
        }
    }
}
