package com.elvetor.wxapp.smstowx.ui;

import android.app.Activity;
import android.app.ProgressDialog;

import androidx.appcompat.app.AlertDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.elvetor.wxapp.smstowx.common.HttpRequest;
import com.elvetor.wxapp.smstowx.common.HttpUtils;

/**
 * Gets a new pairing code for the device from the cloud and shows it.
 */
public class CreateSecureCode {
    private static long lastClickTime = 0;

    private static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 2000L) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static void show(final Activity activity, String devUuid) {
        if (isFastDoubleClick())
            return;

        ProgressDialog progDialog = ProgressDialog.show(activity, "请稍等", "正在创建配对码……", false);

        Observable.<String>create(emitter -> {
            String code = HttpUtils.httpGetString(new HttpRequest(activity, "/sms2wx/Sms2WXService?action=createSecureCode&id=" + devUuid));
            emitter.onNext(code == null ? "" : code.trim());
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(code -> {
                    progDialog.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("配对码");
                    if (code.length() <= 0)
                        builder.setMessage("未能创建配对码！请确认本机网络是否正常。");
                    else
                        builder.setMessage("本机配对码是：" + code);
                    builder.setNegativeButton("我知道了", null).create().show();
                });
    }
}
