/*
 * Fetches this device's number from the service on an IO thread and shows it in a dialog on the
 * main thread. A two-second guard drops repeated calls.
 */
package com.elvetor.wxapp.smstowx.ui;

import android.app.Activity;
import android.app.ProgressDialog;

import androidx.appcompat.app.AlertDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.elvetor.wxapp.smstowx.common.HttpRequest;
import com.elvetor.wxapp.smstowx.common.HttpUtils;

public class ShowDeviceId {
    private static long lastClickTime = 0;


    /**
     * Returns true for a call within 2000 ms of the last accepted one; only accepted calls update
     * lastClickTime.
     */
    private static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 2000L) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static void show(final Activity activity, String deviceId) {
        if (isFastDoubleClick())
            return;

        ProgressDialog progDialog = ProgressDialog.show(activity, "请稍等", "正在获取设备编号……", false);

        Observable.<String>create(emitter -> {
            String devPid = "";
            // The reply is parsed as a base-10 integer, so "0012" gives "12". An empty, null or
            // non-numeric reply leaves devPid as "".
            String devPid_ = HttpUtils.httpGetString(new HttpRequest(activity, "/sms2wx/Sms2WXService?action=getMobilePid&id=" + deviceId));
            if (devPid_ != null && devPid_.length() > 0) {
                try {
                    devPid += ("" + Integer.parseInt(devPid_.trim(), 10));
                } catch (Exception e) {
                }
            }
            emitter.onNext(devPid);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(devPid -> {
                    // The progress dialog is closed before the result dialog opens.
                    progDialog.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("设备编号");
                    // An empty result shows the two likely causes: no network, or no QR scan yet.
                    if (devPid != null && devPid.length() <= 0)
                        builder.setMessage("未获取到设备编号！有两种可能：\n"
                                + "1) 请确认本机网络是否正常。\n"
                                + "2) 本机的绿芽授权二维码，尚未被任何微信扫码关注过。");
                    else
                        builder.setMessage("本机设备编号是：" + devPid);
                    builder.setNegativeButton("我知道了", null).create().show();
                });
    }
}
