/*
 * Uploads battery and SIM status to the cloud service. The static helper reads the current sticky
 * battery broadcast and queues an intent for this service. doProcess turns the intent's extras
 * into a syncBatteryInfo request, posts it with up to three tries, and records in props whether
 * the network was reachable.
 */
package com.elvetor.wxapp.smstowx.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;

import com.elvetor.wxapp.smstowx.common.HttpRequest;
import com.elvetor.wxapp.smstowx.common.HttpResponse;
import com.elvetor.wxapp.smstowx.common.HttpUtils;
import com.elvetor.wxapp.smstowx.common.IServiceHelper;
import com.elvetor.wxapp.smstowx.common.PubVals;
import com.elvetor.wxapp.smstowx.common.xLog;
import com.elvetor.wxapp.smstowx.logic.SlotOperLogic;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BatteryReceiverIntentService extends AbsIntentService {

    private static final String TAG = BatteryReceiverIntentService.class.getName();

    public static void getCurrentBatteryAndUpload(Context context){
        // A null receiver only reads the last sticky battery broadcast without subscribing. Unlike
        // BatteryReceiver, this does not compare with the stored last level, so each call with a
        // valid scale queues an upload.
        Intent batteryStatus=context.getApplicationContext().registerReceiver(null,new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (batteryStatus!=null){
            //读取粘性的电量广播
            int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL,0);
            int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE,-1);
            int currBat = -1;
            if (scale>0){
                currBat = level * 100 / scale;
            }
            if (currBat >= 0){
                int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                boolean isCharging = status==BatteryManager.BATTERY_STATUS_CHARGING ||
                        status==BatteryManager.BATTERY_STATUS_FULL;
                //充电方式
                int chargePlug = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

                Intent ity = new Intent();
                ity.putExtra("isCharging",isCharging);
                ity.putExtra("chargePlug",chargePlug);
                ity.putExtra("currBat",currBat);
                //交给本服务上报
                IServiceHelper.start(context,BatteryReceiverIntentService.class,ity);
            }
        }
    }

    @Override
    protected void doProcess(Intent intent) {
        boolean isCharging = intent.getBooleanExtra("isCharging",false);
        // Only AC power counts as acCharge; other plug types and a missing extra (-1) give false.
        boolean acCharge = intent.getIntExtra("chargePlug",-1) == BatteryManager.BATTERY_PLUGGED_AC;
        int currBat = intent.getIntExtra("currBat",0);
        Map<String,Object> map = new HashMap<>();
        map.put("action","syncBatteryInfo");
        map.put("id", PubVals.getDevUuid(this));
        map.put("isCharge",isCharging);
        map.put("acCharge",acCharge);
        map.put("batteryPercent",currBat);
        // On API 22 and above, the slot count comes from SlotOperLogic and both SIM slots are
        // reported. Older versions report a single slot and only the SIM 1 values.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP_MR1) {
            map.put("MAX_SLOT", SlotOperLogic.getSimSlotMax(this));
            map.put("sim1level", PubVals.getProps(this).getSim1Level());
            map.put("sim2level", PubVals.getProps(this).getSim2Level());
            map.put("sim1state", PubVals.getProps(this).getSim1State());
            map.put("sim2state", PubVals.getProps(this).getSim2State());
        }
        else{
            map.put("MAX_SLOT", 1);
            map.put("sim1level", PubVals.getProps(this).getSim1Level());
            map.put("sim1state", PubVals.getProps(this).getSim1State());
        }
        // The push token is sent only when the stored token type is EMUI and the token is
        // non-null.
        if (PubVals.getProps(this).getTokenType()==DeviceRegIntentService.EMUI && PubVals.getProps(this).getPushToken()!=null) {
            map.put("pushType", PubVals.getProps(this).getTokenType() + "");
            map.put("pushToken", PubVals.getProps(this).getPushToken() + "");
        }

        HttpResponse resp = null;
        // i counts attempts, and the loop ends on success or once ++i passes 3. After three
        // failures i is 4; a success on the first, second or third try leaves i at 1, 2 or 3.
        int i=1;
        //最多尝试 3 次
        do{
            try{
                // Waits 5 seconds before each retry, but not before the first attempt.
                if (i>1){
                    Thread.sleep(5000);
                }
                resp = HttpUtils.httpPost(new HttpRequest(this.getApplicationContext(),"/sms2wx/Sms2WXService",map,false));
            }catch (Exception e){
                xLog.d(TAG,e.getMessage());
            }
        }while((resp==null|| !resp.succeed())&& ++i<=3);
        // So i<=3 means some attempt succeeded; either way the outcome is stored together with the
        // current time.
        if (i<=3){
            PubVals.getProps(this).updateNetworkStatus(true,new Date());
        }else{
            PubVals.getProps(this).updateNetworkStatus(false,new Date());
        }
    }
}
