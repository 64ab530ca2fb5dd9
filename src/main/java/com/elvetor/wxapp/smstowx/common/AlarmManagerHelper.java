/*
 * Schedules one wake-up alarm that starts a service through a PendingIntent at a time fixed when
 * the helper is built. The constructor computes the trigger time and wraps the intent. start()
 * registers the alarm with the API the running SDK supports, and stop() cancels it. The
 * hasNextAlarm flag only mirrors those two calls.
 */
package com.elvetor.wxapp.smstowx.common;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Date;

public class AlarmManagerHelper {
    private final static String TAG = AlarmManagerHelper.class.getName();
    private AlarmManagerHelper() {}

    /**
     * 取得闹钟管理器
     */
    private AlarmManager _am = null;
    private boolean hasNextAlarmClock = false;
    /**
     * Static, so it is shared by every instance, and each constructor overwrites it with its own
     * context.
     */
    private static Context _ctx = null;


    private long iNextMillis = - 1;
    private PendingIntent _pIntent = null;

    public AlarmManagerHelper(Context appCtx, long delaySeconds, Intent intent) {
        _ctx = appCtx;
        // Absolute wall-clock trigger time in ms: a delay of 60 s given at time T yields T +
        // 60000.
        iNextMillis = new Date().getTime() + delaySeconds * 1000;
        _pIntent = getPingIntent(intent);
        if (this._am == null) {
            this._am = (AlarmManager) appCtx.getSystemService(Context.ALARM_SERVICE);
        }
    }

    private PendingIntent getPingIntent(Intent intent) { //包装一个Intent以使它成为PendingIntent的实例
        // Request code 0 with FLAG_UPDATE_CURRENT means helpers built with equal intents share one
        // PendingIntent, and the latest extras replace earlier ones.
        return PendingIntent.getService(_ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT
        );
    }

    public final boolean hasNextAlarm() {
        return hasNextAlarmClock;
    }

    public void start() {
        this.hasNextAlarmClock = true;
        if (this._am == null) {
            this._am = (AlarmManager) _ctx.getSystemService(Context.ALARM_SERVICE);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {//<19KITKAT
            _am.set(AlarmManager.RTC_WAKEUP, this.iNextMillis, this._pIntent);
            xLog.d(TAG, "sdk<19 alarm set() after %d", this.iNextMillis);
        }
        else if(Build.VERSION.SDK_INT<Build.VERSION_CODES.M){
            _am.setExact(AlarmManager.RTC_WAKEUP, this.iNextMillis, this._pIntent);
            xLog.d(TAG, "sdk<23 alarm setExact() after %d", this.iNextMillis);
        }
        else{
            _am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, this.iNextMillis, this._pIntent);
            xLog.d(TAG, "sdk>=23 alarm setExactAndAllowWhileIdle() after %d", this.iNextMillis);
        }

    }

    public void stop() {
        this.hasNextAlarmClock = false;
        if (this._am != null) {
            this._am.cancel(this._pIntent); //取消这个PendingIntent的所有未达到的闹钟
            this._am = null;
        }
    }

}
