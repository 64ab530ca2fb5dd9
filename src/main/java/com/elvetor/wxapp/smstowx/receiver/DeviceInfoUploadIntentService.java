/*
 * Collects the device id, app version, build fields and, on API 22 and above, SIM slot details,
 * then posts them to the uploadMobileInfo endpoint. The static start method queues an empty
 * intent, so all data is read when doProcess runs.
 */
package com.elvetor.wxapp.smstowx.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.SubscriptionInfo;

import com.elvetor.wxapp.smstowx.common.HttpRequest;
import com.elvetor.wxapp.smstowx.common.HttpResponse;
import com.elvetor.wxapp.smstowx.common.HttpUtils;
import com.elvetor.wxapp.smstowx.common.IServiceHelper;
import com.elvetor.wxapp.smstowx.common.PubUtils;
import com.elvetor.wxapp.smstowx.common.PubVals;
import com.elvetor.wxapp.smstowx.common.xLog;
import com.elvetor.wxapp.smstowx.logic.SlotOperLogic;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoUploadIntentService extends AbsIntentService {

    private static final String TAG = DeviceInfoUploadIntentService.class.getName();

    public static void start(Context context){
        IServiceHelper.start(context,DeviceInfoUploadIntentService.class,new Intent());
    }

    @Override
    protected void doProcess(Intent intent) {
        //上传设备信息到云端
        Map<String,Object> props = new HashMap<>();
        props.put("id", PubVals.getDevUuid(this));
        props.put("localVer", PubUtils.getLocalVersionNumber());
        props.put("BOARD", Build.BOARD);
        props.put("DEVICE", Build.DEVICE);
        props.put("HARDWARE", Build.HARDWARE);
        props.put("MANUFACTURER", Build.MANUFACTURER);
        props.put("MODEL", Build.MODEL);
        props.put("PRODUCT", Build.PRODUCT);
        props.put("SERIAL", Build.SERIAL);
        props.put("SDK_INT", Build.VERSION.SDK_INT);
        // Slot count, valid slot count and per-slot subscription info are read only on API 22 and
        // above; older devices send no slot fields.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP_MR1) {
            props.put("MAX_SLOT", SlotOperLogic.getSimSlotMax(this));
            props.put("VAL_SLOT", SlotOperLogic.getSimSlotValid(this));
            List<SubscriptionInfo> slotList = SlotOperLogic.getSimSlotInfoList(this);
            if (slotList!=null){
                JSONObject json = new JSONObject();
                for(SubscriptionInfo si : slotList){
                    try {
                        // Keyed by slot index, with subscription id and carrier name joined by
                        // '|'. For example, slot 0 with id 1 gives {"0":"1|CarrierA"}. A
                        // JSONException skips that slot.
                        json.put(si.getSimSlotIndex()+"",si.getSubscriptionId()+"|"+si.getCarrierName());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                props.put("SLOT_INFO", json.toString());
            }
        }
        //直到上传成功为止，每15秒重试一次
        HttpResponse resp=null;
        int i=0;
        // Retries without limit, sleeping 15 seconds between tries, until a response reports
        // success. The worker thread and the wake lock from AbsIntentService stay occupied the
        // whole time, and other intents queued for this service wait.
        while (resp==null||!resp.succeed()){
            try{
                if(i>0){
                    Thread.sleep(15000);
                }
                i++;
                resp = HttpUtils.httpPost(new HttpRequest(getApplicationContext(),"/sms2wx/uploadMobileInfo",props,true));
            }catch(Exception e){
                xLog.e(TAG,e.getMessage());
            }
        }
        xLog.d(TAG, "DeviceInfoUploadIntentService finished.");
    }
}
