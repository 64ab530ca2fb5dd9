/*
 * Fills the main screen's device section. It writes the phone's maker, model and Android version
 * into one text view, then rebuilds the SIM area. On API 22 and above, the SIM area gets one line
 * listing each slot's carrier. This pass also resets the stored SIM 1 and SIM 2 states and marks
 * slots that report an ICCID as normal. A note line follows on every API level, and it mentions
 * per-card filtering only when more than one subscription was found.
 */
package com.elvetor.wxapp.smstowx.ui;

import android.app.Activity;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvetor.wxapp.smstowx.R;
import com.elvetor.wxapp.smstowx.common.PubUtils;
import com.elvetor.wxapp.smstowx.common.PubVals;
import com.elvetor.wxapp.smstowx.logic.SlotOperLogic;

import java.util.List;

public class ShowDeviceInfo {
    private static final String TAG = ShowDeviceInfo.class.getName();

    /**
     * Avoids repeating the maker: with MANUFACTURER "ABC" and MODEL "X7" the result starts "ABC
     * X7", and with MODEL "ABC X7" it stays "ABC X7". The check is case-sensitive.
     */
    private static String getMobileInfo() {
        String model = android.os.Build.MODEL;
        String manufacturer = android.os.Build.MANUFACTURER;
        String brandName = "";
        // 型号已以厂商名开头时，不再重复拼接厂商名
        if (model.startsWith(manufacturer))
            brandName = model;
        else
            brandName = manufacturer + " " + model;
        String appType = "   安卓" + PubUtils.sdkToAndroidVer(android.os.Build.VERSION.SDK_INT + "");
        return brandName + appType;
    }


    public static void layoutInit(final Activity activity) {
        TextView tvPhoneInfo = (TextView) activity.findViewById(R.id.mbInfo);
        tvPhoneInfo.setText("机型：" + getMobileInfo());

        showSimTypeInfo(activity);
    }

    private static void showSimTypeInfo(final Activity activity) {
        LinearLayout llSmsInfo = (LinearLayout) activity.findViewById(R.id.smsInfo);
        llSmsInfo.setOrientation(LinearLayout.VERTICAL);
        // Clearing first keeps repeated layoutInit calls from stacking duplicate lines.
        llSmsInfo.removeAllViewsInLayout();

        // Counts every returned subscription, including ones whose slot index is skipped below,
        // and decides which note text is used.
        int simCount = 0;

        // SubscriptionInfo needs API 22. Below that no SIM line is added, simCount stays 0, and
        // the stored SIM states are left as they were.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            SlotOperLogic.getSimSlotMax(activity);
            // States are reset before scanning, so a card that has been removed is reported as no
            // card.
            PubVals.getProps(activity).setSim1State("无卡");
            PubVals.getProps(activity).setSim2State("无卡");
            {
                List<SubscriptionInfo> simInfoList = SlotOperLogic.getSimSlotInfoList(activity);
                String[] simTypeDesc = {
                        "卡1：" + "无卡",
                        "卡2：" + "无卡",
                        "卡3：" + "无卡"
                };
                if (simInfoList != null && simInfoList.size() > 0) {
                    for (SubscriptionInfo si : simInfoList) {
                        simCount++;
                        // Only slots 0 to 2 fit the three-entry description array.
                        if (si.getSimSlotIndex() < 0 || si.getSimSlotIndex() > 2)
                            continue;
                        simTypeDesc[si.getSimSlotIndex()] = "卡" + (si.getSimSlotIndex() + 1) + "：";
                        if (si.getCarrierName() != null && si.getCarrierName().toString().trim().length() > 0)
                            simTypeDesc[si.getSimSlotIndex()] += si.getCarrierName().toString().trim();
                        else
                            simTypeDesc[si.getSimSlotIndex()] += "未知运营商";
                        // Only slots 0 and 1 have a stored state; a card in slot 2 affects only
                        // the displayed text.
                        if (si.getIccId() != null && si.getIccId().trim().length() > 0)
                            if (si.getSimSlotIndex() == 0)
                                PubVals.getProps(activity).setSim1State("正常");
                            else if (si.getSimSlotIndex() == 1)
                                PubVals.getProps(activity).setSim2State("正常");
                    }
                }
                {
                    int simMax = SlotOperLogic.getSimSlotMax(activity);
                    String allSimTypeDesc = "";
                    // Entries are joined with a separator between them but not after the last one;
                    // with simMax 2 the text is simTypeDesc[0], the separator, then
                    // simTypeDesc[1].
                    for (int i = 0; i < simMax; i++) {
                        allSimTypeDesc += (i + 1 < simMax) ? (simTypeDesc[i] + "    |    ") : (simTypeDesc[i]);
                    }
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(0, 0, 20, 0);
                    TextView tv = new TextView(activity);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    tv.setText(allSimTypeDesc);
                    tv.setSingleLine(false);
                    tv.setLayoutParams(lp);
                    llSmsInfo.addView(tv);
                }
            }
        }

        {
            String info = "";
            info = "注：初始的设置中，本手机上所有电话卡的短信都转发。" + "可通过“设备控制台”－“短信转发过滤”，设置转发特定条件的短信。";
            // With two or more subscriptions, the note also points to the setting that forwards
            // messages from a single card.
            if (simCount > 1)
                info = "注：初始的设置中，本手机上所有电话卡的短信都转发。" + "可通过“设备控制台”－“发送端管理”，设置只转发某一张卡的短信。" + "可通过“设备控制台”－“短信转发过滤”，设置转发特定条件的短信。";

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, 20, 0);
            TextView tv = new TextView(activity);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tv.setText(info);
            tv.setSingleLine(false);
            tv.setLayoutParams(lp);
            llSmsInfo.addView(tv);
        }
    }
}
