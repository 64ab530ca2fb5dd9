package com.elvetor.wxapp.smstowx.logic;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.SmsManager;
import android.text.TextUtils;

import com.elvetor.wxapp.smstowx.common.Entity.SmsEntity;
import com.elvetor.wxapp.smstowx.common.HttpRequest;
import com.elvetor.wxapp.smstowx.common.HttpResponse;
import com.elvetor.wxapp.smstowx.common.HttpUtils;
import com.elvetor.wxapp.smstowx.common.PubVals;
import com.elvetor.wxapp.smstowx.common.StringUtils;
import com.elvetor.wxapp.smstowx.common.xLog;
import com.elvetor.wxapp.smstowx.receiver.SmsSentReceiverIntentService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Forwards SMS to the cloud and sends the SMS the cloud asks for.
 */
public class SmsOperLogic {
    private static final String TAG = SmsOperLogic.class.getName();

    /**
     * Posts one SMS of the device to the cloud: type "sms" for a received one, "sback" for the
     * report of a sent one. With retry, up to three attempts 5 s apart.
     */
    public static void doSmsPost(Context context, String devUuid, int tokenType, String pushToken, SmsEntity se,
                                 String type, String wxoid, boolean retry, StringBuilder extra) {
        Map<String, Object> map = new HashMap<>();
        map.put("action", "forwardSms");
        map.put("id", devUuid);
        map.put("tokenType", tokenType);
        map.put("pushToken", pushToken == null ? "" : pushToken);
        map.put("sender", se.getSender());
        map.put("content", se.getContent());
        map.put("time", se.getTime());
        map.put("slot", se.getSlot());
        map.put("subId", se.getSubId());
        map.put("carrName", se.getCarrName() == null ? "" : se.getCarrName());
        map.put("type", type);
        map.put("wxoid", wxoid == null ? "" : wxoid);
        map.put("extra", extra == null ? "" : extra.toString());

        HttpResponse resp = null;
        int i = 1;
        int tries = retry ? 3 : 1;
        do {
            try {
                if (i > 1) {
                    Thread.sleep(5000);
                }
                resp = HttpUtils.httpPost(new HttpRequest(context.getApplicationContext(), "/sms2wx/Sms2WXService", map, false));
            } catch (Exception e) {
                xLog.d(TAG, e.getMessage());
            }
        } while ((resp == null || !resp.succeed()) && ++i <= tries);
        PubVals.getProps(context).updateNetworkStatus(i <= tries, new Date());
    }

    /**
     * Sends through the subscription's SmsManager when subId is digits, split into parts when
     * long; the sent report goes to SmsSentReceiverIntentService. Null when sent, else the error.
     */
    public static String sendSms(Context context, String sendTo, String smsBody, String wxoid, String subId, String slotId) {
        if (StringUtils.isBlank(sendTo) || StringUtils.isBlank(smsBody)) {
            return "发送短信失败：号码或内容为空";
        }
        try {
            SmsManager smsManager = SmsManager.getDefault();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && subId != null && subId.length() > 0 && TextUtils.isDigitsOnly(subId)) {
                smsManager = SmsManager.getSmsManagerForSubscriptionId(Integer.parseInt(subId));
            }
            Intent sent = new Intent(context, SmsSentReceiverIntentService.class);
            sent.putExtra("sendTo", sendTo);
            sent.putExtra("smsBody", smsBody);
            sent.putExtra("wxoid", wxoid);
            sent.putExtra("subId", subId);
            sent.putExtra("slotId", slotId);
            PendingIntent sentIntent = PendingIntent.getService(context, (int) System.currentTimeMillis(), sent, PendingIntent.FLAG_ONE_SHOT);
            ArrayList<String> parts = smsManager.divideMessage(smsBody);
            if (parts.size() > 1) {
                // One report for the whole message, on its last part.
                ArrayList<PendingIntent> sentIntents = new ArrayList<>();
                for (int i = 0; i < parts.size(); i++) {
                    sentIntents.add(i == parts.size() - 1 ? sentIntent : null);
                }
                smsManager.sendMultipartTextMessage(sendTo, null, parts, sentIntents, null);
            } else {
                smsManager.sendTextMessage(sendTo, null, smsBody, sentIntent, null);
            }
            return null;
        } catch (Exception e) {
            return "发送短信失败：" + e.getMessage();
        }
    }
}
