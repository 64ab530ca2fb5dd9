package com.elvetor.wxapp.smstowx.remote;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elvetor.wxapp.smstowx.common.xLog;
import com.elvetor.wxapp.smstowx.logic.SmsOperLogic;
import com.elvetor.wxapp.smstowx.receiver.AbsIntentService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 远程发送短信的服务类
 * 
 */
public class SendRemoteSMSIntentService extends AbsIntentService
{
    private static final String TAG = SendRemoteSMSIntentService.class
            .getName();

    public final static void start(Context ctx, Map<String, String> vals)
    {
        List<Map<String,String>> vList = new ArrayList<Map<String,String>>();
        vList.add(vals);
        Bundle _exParams = new Bundle();
        _exParams.putSerializable("listmap", (Serializable) vList);
        Intent remote_sms_intent = new Intent(ctx,
                SendRemoteSMSIntentService.class);
        remote_sms_intent.putExtras(_exParams);
        ctx.startService(remote_sms_intent);
    }

    @Override
    protected void doProcess(Intent intent)
    {

        Bundle _exParams = intent.getExtras();
        @SuppressWarnings("unchecked")
        List<Map<String,String>> vList = (List<Map<String, String>>) _exParams.get("listmap");
        Map<String, String> vals = vList.iterator().next();
        if (vals != null)
        {
            String sendTo = vals.get("sendTo");
            String smsBody = vals.get("smsBody");
            String wxoid = vals.get("wxoid");
            String slotId = vals.get("slotId");
            String subId = vals.get("subId");

            if (sendTo != null && smsBody != null)
            {
                String err_msg = SmsOperLogic.sendSms(
                        SendRemoteSMSIntentService.this, sendTo, smsBody,
                        wxoid, subId, slotId);
                if (err_msg != null && err_msg.trim().length() > 0)
                {
                    xLog.e(TAG, "doProcess: %s", err_msg);
                }
            }
        }
    }

}
