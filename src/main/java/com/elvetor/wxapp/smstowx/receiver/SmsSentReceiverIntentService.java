package com.elvetor.wxapp.smstowx.receiver;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.elvetor.wxapp.smstowx.common.Entity.SmsEntity;
import com.elvetor.wxapp.smstowx.common.PubVals;
import com.elvetor.wxapp.smstowx.logic.SlotOperLogic;
import com.elvetor.wxapp.smstowx.logic.SmsOperLogic;

import java.util.Date;

/**
 * 监听短信发送结果
 * 
 */
public class SmsSentReceiverIntentService extends AbsIntentService
{
    private static final String TAG = SmsSentReceiverIntentService.class
            .getName();

    @Override
    protected void doProcess(Intent intent)
    {
        String sendTo = intent.getStringExtra("sendTo");
        String smsBody = intent.getStringExtra("smsBody");
        String wxoid = intent.getStringExtra("wxoid");
        String _subId = intent.getStringExtra("subId");
        String _slotId = intent.getStringExtra("slotId");
        // 发送短信状态回发功能
        if (sendTo != null && smsBody != null && sendTo.trim().length() > 0
                && smsBody.trim().length() > 0)
        {
            StringBuilder _extra = new StringBuilder();
            SmsEntity se = new SmsEntity();
            se.setSender(sendTo);
            se.setContent(smsBody);
            if (_slotId != null && _subId != null
                    && _slotId.trim().length() > 0
                    && _subId.trim().length() > 0
                    && TextUtils.isDigitsOnly(_slotId)
                    && TextUtils.isDigitsOnly(_subId))
            {
                se.setSubId(Integer.parseInt(_subId));
                se.setSlot(Integer.parseInt(_slotId));
                _extra.append("sim_slot=").append(se.getSlot()).append(";");
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1){
                    se.setCarrName(
                       SlotOperLogic.getCarrName(SmsSentReceiverIntentService.this, se.getSlot()));
                }
            }
            se.setTime(new Date().getTime());
            SmsOperLogic.doSmsPost(SmsSentReceiverIntentService.this,
                    PubVals.getDevUuid(SmsSentReceiverIntentService.this),
                    PubVals.getProps(SmsSentReceiverIntentService.this)
                            .getTokenType(),
                    PubVals.getProps(SmsSentReceiverIntentService.this)
                            .getPushToken(), se, "sback", wxoid, true, _extra);
        }
    }
}
