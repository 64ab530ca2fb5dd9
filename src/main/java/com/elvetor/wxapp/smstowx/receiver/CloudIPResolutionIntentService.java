/*
 * Resolves the cloud host name and stores the address in props when it is a valid IPv4 string.
 */
package com.elvetor.wxapp.smstowx.receiver;

import android.content.Intent;

import com.elvetor.wxapp.smstowx.common.HttpUtils;
import com.elvetor.wxapp.smstowx.common.PubUtils;
import com.elvetor.wxapp.smstowx.common.PubVals;
import com.elvetor.wxapp.smstowx.common.xLog;

public class CloudIPResolutionIntentService extends AbsIntentService{

    private static final String TAG = CloudIPResolutionIntentService.class.getName();

    @Override
    protected void doProcess(Intent intent) {
        String ip = PubUtils.parseHostToIP("cloud.example");
        if (ip!=null){
            // A result that is not IPv4 is dropped without a log, and the stored cloud IP stays as
            // it was.
            if (HttpUtils.validateIPv4(ip)){
                PubVals.getProps(this.getApplicationContext()).setCloudIP(ip);
                xLog.d(TAG,"云端地址解析结果为：%s",ip);
            }
        }else{
            xLog.d(TAG,"云端地址解析失败.");
        }
    }
}
