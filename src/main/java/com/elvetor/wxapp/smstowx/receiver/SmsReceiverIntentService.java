package com.elvetor.wxapp.smstowx.receiver;

import android.content.Intent;
import android.os.Build;

import com.elvetor.wxapp.smstowx.common.Entity.SmsEntity;
import com.elvetor.wxapp.smstowx.common.PubVals;
import com.elvetor.wxapp.smstowx.logic.SlotOperLogic;
import com.elvetor.wxapp.smstowx.logic.SmsOperLogic;

/**
 * Forwards one received SMS, with its SIM slot and carrier, to the cloud.
 */
public class SmsReceiverIntentService extends AbsIntentService {

    @Override
    protected void doProcess(Intent intent) {
        SmsEntity se = new SmsEntity();
        se.setSender(intent.getStringExtra("phNum"));
        se.setContent(intent.getStringExtra("body"));
        se.setTime(intent.getLongExtra("time", 0));
        se.setSubId(intent.getIntExtra("subId", -1));
        se.setSlot(intent.getIntExtra("slot", -1));
        StringBuilder extra = new StringBuilder();
        if (se.getSlot() >= 0) {
            extra.append("sim_slot=").append(se.getSlot()).append(";");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                se.setCarrName(SlotOperLogic.getCarrName(this, se.getSlot()));
            }
        }
        SmsOperLogic.doSmsPost(this, PubVals.getDevUuid(this), PubVals.getProps(this).getTokenType(),
                PubVals.getProps(this).getPushToken(), se, "sms", "", true, extra);
    }
}
