package com.elvetor.wxapp.smstowx.receiver;

import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.elvetor.wxapp.smstowx.common.IServiceHelper;
import com.elvetor.wxapp.smstowx.common.PubVals;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 短信到达: joins the parts of each sender's message and hands every message not forwarded
 * before to SmsReceiverIntentService.
 */
public class SmsReceiver extends AbsBroadcastReceiver {

    @Override
    public void doReceive(Context context, Intent intent) {
        SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        if (messages == null) {
            return;
        }
        Map<String, _Sms> smsMap = new LinkedHashMap<>();
        for (SmsMessage message : messages) {
            if (message == null) {
                continue;
            }
            String phNum = message.getOriginatingAddress();
            _Sms sms = smsMap.get(phNum);
            if (sms == null) {
                smsMap.put(phNum, new _Sms(phNum, message.getMessageBody(), message.getTimestampMillis()));
            } else {
                sms.body += message.getMessageBody();
            }
        }
        for (_Sms sms : smsMap.values()) {
            // The arrival time is the message's key: one already saved was forwarded before.
            String timeKey = String.valueOf(sms.time);
            if (PubVals.getProps(context).hasTimeKey(timeKey)) {
                continue;
            }
            PubVals.getProps(context).saveTimeKey(timeKey);
            Intent ity = new Intent();
            ity.putExtra("phNum", sms.phNum);
            ity.putExtra("body", sms.body);
            ity.putExtra("time", sms.time);
            ity.putExtra("subId", intent.getIntExtra("subscription", -1));
            ity.putExtra("slot", intent.getIntExtra("slot", -1));
            ity.putExtra("APPRunning", intent.getBooleanExtra("APPRunning", true));
            IServiceHelper.start(context, SmsReceiverIntentService.class, ity);
        }
    }
}
