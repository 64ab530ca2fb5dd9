/*
 * Stores a push-service token locally and registers or unregisters it with the cloud. start queues
 * the SDK type, the token and the registration flag. doProcess decides whether the token may
 * replace the stored one, then sends a GET request describing the registration and retries until
 * it succeeds.
 */
package com.elvetor.wxapp.smstowx.receiver;

import android.content.Context;
import android.content.Intent;

import com.elvetor.wxapp.smstowx.common.HttpRequest;
import com.elvetor.wxapp.smstowx.common.HttpResponse;
import com.elvetor.wxapp.smstowx.common.HttpUtils;
import com.elvetor.wxapp.smstowx.common.IServiceHelper;
import com.elvetor.wxapp.smstowx.common.PubVals;
import com.elvetor.wxapp.smstowx.common.xLog;

import java.util.HashMap;
import java.util.Map;

public class DeviceRegIntentService extends AbsIntentService {

    private static final String TAG = DeviceRegIntentService.class.getName();
    /**
     * Push SDK type codes, saved as the stored token type; BatteryReceiverIntentService compares
     * the stored type against EMUI.
     */
    public static final int MIUI=1;
    public static final int EMUI=2;
    public static final int LVYA=3;

    /**
     * 启动推送注册服务
     * @param context
     * @param pushSdkType
     * @param pushTokenId
     * @param isReg
     */
    public static void start(Context context,int pushSdkType,String pushTokenId,boolean isReg){
        // Nothing is queued for a type of 0 or less or for a null token; those calls are only
        // logged.
        if (pushSdkType>0&&pushTokenId!=null){
            Intent ity = new Intent();
            ity.putExtra("pushSdkType",pushSdkType);
            ity.putExtra("pushTokenId",pushTokenId);
            ity.putExtra("isReg",isReg);
            xLog.d(TAG,"DeviceRegIntentService start! sdkType:%d; pushId:%s; isReg:%s",pushSdkType,pushTokenId,isReg);
            IServiceHelper.start(context,DeviceRegIntentService.class,ity);
        }else{
            xLog.d(TAG,"DeviceRegIntentService start failed!");
        }
    }

    @Override
    protected void doProcess(Intent intent) {
        int pushSdkType = intent.getIntExtra("pushSdkType",-1);
        String pushTokenId = intent.getStringExtra("pushTokenId");
        boolean isReg = intent.getBooleanExtra("isReg",false);
        if (isReg){
            int curTkenType = PubVals.getProps(this).getTokenType();
            //LVYA类型不允许覆盖原有的MIUI或EMUI类型token
            boolean isTrust = ((pushSdkType == MIUI || pushSdkType==EMUI)
                    ||(pushSdkType==LVYA && (curTkenType != MIUI && curTkenType != EMUI)));
            // MIUI and EMUI tokens always replace the stored one. An LVYA token replaces only a
            // stored type that is neither MIUI nor EMUI, so a stored EMUI (2) is kept when LVYA
            // (3) arrives. The cloud request below is sent even when the token is not stored.
            if(isTrust){
                PubVals.getProps(this).setPushToken(pushSdkType,pushTokenId);
                xLog.d(TAG,"原token:%d, 已更新token:%d|%s",curTkenType,pushSdkType,pushTokenId);
            }else{
                xLog.d(TAG,"原token:%d,不允许覆盖.",curTkenType);
            }
        }
        else {
            // Unregistering clears the stored token to type -1 and an empty string, whatever the
            // incoming type.
            PubVals.getProps(this).setPushToken(-1,"");
            xLog.d(TAG,"已更新token:%d|%s",-1,"");
        }
        Map<String,Object> props = new HashMap<>();
        props.put("devId",PubVals.getDevUuid(this));
        props.put("isReg",isReg?"true":"false");
        // The action and the token field depend on the type; an unknown type sends only devId and
        // isReg.
        if(pushSdkType==MIUI){
            props.put("action","regMi");
            props.put("pushId",pushTokenId);
        }else if(pushSdkType==EMUI){
            props.put("action","regHw");
            props.put("devToken",pushTokenId);
        }else if(pushSdkType==LVYA){
            props.put("action","regLy");
            props.put("pushId","");//pushId 留空
        }
        HttpResponse resp = null;
        // Retries with 5 seconds between tries and no upper limit until a response reports
        // success.
        int i=0;
        do{
            try{
                if (i>0){
                    Thread.sleep(5000);
                }
                i++;
                resp=HttpUtils.httpGet(new HttpRequest(getApplicationContext(),"/sms2wx/Sms2WXService",props,false));
            }catch (Exception e){
                xLog.e(TAG,e.getMessage());
            }
        }while (resp==null||!resp.succeed());
    }
}
