package com.elvetor.wxapp.smstowx.logic;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.elvetor.wxapp.smstowx.common.PubVals;

import java.util.List;

/**
 * The phone's SIM slots and active subscriptions (API 22 and later).
 */
public class SlotOperLogic {

    private static boolean canReadPhoneState(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The number of SIM slots the phone has, also stored with setMaxSlot.
     */
    public static int getSimSlotMax(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int max = tm.getPhoneCount();
        PubVals.getProps(context).setMaxSlot(max);
        return max;
    }

    public static int getSimSlotValid(Context context) {
        List<SubscriptionInfo> list = getSimSlotInfoList(context);
        return list == null ? 0 : list.size();
    }

    /**
     * The active subscriptions, or null when there are none or reading them is not allowed.
     */
    public static List<SubscriptionInfo> getSimSlotInfoList(Context context) {
        if (!canReadPhoneState(context)) {
            return null;
        }
        List<SubscriptionInfo> list = SubscriptionManager.from(context).getActiveSubscriptionInfoList();
        return (list == null || list.isEmpty()) ? null : list;
    }

    /**
     * The carrier of the SIM in that slot, "" when there is none.
     */
    public static String getCarrName(Context context, int slot) {
        if (!canReadPhoneState(context)) {
            return "";
        }
        SubscriptionInfo info = SubscriptionManager.from(context).getActiveSubscriptionInfoForSimSlotIndex(slot);
        return (info == null || info.getCarrierName() == null) ? "" : info.getCarrierName().toString();
    }
}
