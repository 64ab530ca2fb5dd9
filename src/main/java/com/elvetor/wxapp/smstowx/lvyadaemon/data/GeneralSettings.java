/*
 * Builds the vendor-neutral list, which holds at most one entry. It asks the user to exempt the
 * app from battery optimization, and the entry is added only when the exemption is needed and
 * supported.
 */
package com.elvetor.wxapp.smstowx.lvyadaemon.data;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import com.elvetor.wxapp.smstowx.R;

/**
 * <p>
 * 通用设置信息
 * </p>
 *
 */
public class GeneralSettings extends AbsSettings {


    @Override
    public void init(Application app) {

        Intent intent;

        //电池优化设置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // This runs only on API 23 and later, where battery-optimization exemption exists. On
            // older versions the list stays empty.
            PowerManager powerManager = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
            // The state is checked once, when init runs. If the app is already exempt, no entry is
            // added, so getAll returns an empty list.
            if (!powerManager.isIgnoringBatteryOptimizations("com.elvetor.wxapp.smstowx")) {
                intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                // This action requires a package URI naming the app to exempt, which is why the
                // package name is set as the data.
                intent.setData(Uri.parse("package:com.elvetor.wxapp.smstowx"));
                _lstSetting.add(new SettingIntentWrapper("", intent, app.getString(R.string.app_name), "申请电池优化授权", "　需要将本软件加入到电池优化的忽略名单。\n\n　请点击『确定』后，在弹出的『忽略电池优化』对话框中，选择『是』。"));
            }
        }

    }


}
