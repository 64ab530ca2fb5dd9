/*
 * Receives push messages and tokens from the Huawei push SDK. A non-empty message is parsed as
 * JSON and passed to CloudMessageProcessLoigc, after making sure MainService is running. A new
 * token is registered as an EMUI token through DeviceRegIntentService.
 */
package com.elvetor.wxapp.smstowx.receiver;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.support.api.push.PushReceiver;
import com.elvetor.wxapp.smstowx.MainService;
import com.elvetor.wxapp.smstowx.common.IServiceHelper;
import com.elvetor.wxapp.smstowx.common.JsonUtils;
import com.elvetor.wxapp.smstowx.common.PubVals;
import com.elvetor.wxapp.smstowx.common.xLog;
import com.elvetor.wxapp.smstowx.logic.CloudMessageProcessLoigc;

import org.json.JSONObject;

public class HwPushReceiver extends PushReceiver {

    private static final String TAG = HwPushReceiver.class.getName();

    @Override
    public void onPushMsg(Context context,byte[] msg,String ext){
        xLog.d(TAG,ext+"HwPushReceiver onPushMsg1: %s",new String(msg));
        // After a user quit, the method returns before super.onPushMsg, so the message is neither
        // processed nor passed to the parent.
        if (PubVals.getProps(context).isUserQuit())
            return;
        if (msg!=null){
            String msgStr = new String(msg);
            if (msgStr.trim().length()>0){
                if(!IServiceHelper.isServiceRun(context, MainService.class)){
                    xLog.d(TAG,"MainService 进程未活动,正在复活进程.");
                    MainService.start(context);
                }
                // Parse or dispatch errors are printed and the message is dropped.
                try {
                    CloudMessageProcessLoigc.distributeToService(context, JsonUtils.toMap(new JSONObject(msgStr)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        super.onPushMsg(context,msg,ext);
    }

    @Override
    public void	onToken(Context context,String token,Bundle extras){
        xLog.d(TAG,"HwPushReceiver onToken: %s",token);
        //此处提交注册
        DeviceRegIntentService.start(context,DeviceRegIntentService.EMUI,token,true);
    }
}
