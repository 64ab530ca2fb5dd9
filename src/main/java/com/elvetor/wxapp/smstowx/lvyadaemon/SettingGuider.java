/*
 * Picks a settings catalogue by device manufacturer, appends a general catalogue, and walks the
 * result. It shows one non-cancelable dialog for each entry whose doesActivityExists check passes,
 * and each OK button launches that entry. A restart notice is placed at the front of the list
 * before the walk. When no entries come back at all, a single not-recognized alert is shown
 * instead.
 */
package com.elvetor.wxapp.smstowx.lvyadaemon;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import com.elvetor.wxapp.smstowx.R;
import com.elvetor.wxapp.smstowx.common.PubUtils;
import com.elvetor.wxapp.smstowx.lvyadaemon.data.COOLPADSettings;
import com.elvetor.wxapp.smstowx.lvyadaemon.data.EMUISettings;
import com.elvetor.wxapp.smstowx.lvyadaemon.data.FLYMESettings;
import com.elvetor.wxapp.smstowx.lvyadaemon.data.FUNTOUCHSettings;
import com.elvetor.wxapp.smstowx.lvyadaemon.data.GIONEESettings;
import com.elvetor.wxapp.smstowx.lvyadaemon.data.GeneralSettings;
import com.elvetor.wxapp.smstowx.lvyadaemon.data.ISettings;
import com.elvetor.wxapp.smstowx.lvyadaemon.data.LENOVOSettings;
import com.elvetor.wxapp.smstowx.lvyadaemon.data.LETVSettings;
import com.elvetor.wxapp.smstowx.lvyadaemon.data.LGSettings;
import com.elvetor.wxapp.smstowx.lvyadaemon.data.MIUISettings;
import com.elvetor.wxapp.smstowx.lvyadaemon.data.OPPOSettings;
import com.elvetor.wxapp.smstowx.lvyadaemon.data.QH360Settings;
import com.elvetor.wxapp.smstowx.lvyadaemon.data.SAMSUNGSettings;
import com.elvetor.wxapp.smstowx.lvyadaemon.data.SONYSettings;
import com.elvetor.wxapp.smstowx.lvyadaemon.data.SettingIntentWrapper;
import com.elvetor.wxapp.smstowx.lvyadaemon.data.ZTESettings;

import java.util.ArrayList;
import java.util.List;

public class SettingGuider {

    /**
     * 获取品牌设置
     *
     * @param context
     * @return
     */
    private static List<SettingIntentWrapper> getSettings(Activity context) {
        // Remains the result when the manufacturer matches no case, so only the general entries
        // are returned.
        List<SettingIntentWrapper> wraps = new ArrayList<>();

        ISettings cfg = null;
        // Matching compares the upper-cased Build.MANUFACTURER against exact strings. Several
        // cases map two spellings to one catalogue, and there is no default.
        switch (Build.MANUFACTURER.toUpperCase()) {
            case "XIAOMI":
                cfg = new MIUISettings();
                break;
            case "LENOVO":
            case "LEPHONE":
                cfg = new LENOVOSettings();
                break;
            case "HUAWEI":
                cfg = new EMUISettings();
                break;
            case "MEIZU":
                cfg = new FLYMESettings();
                break;
            case "360":
                cfg = new QH360Settings();
                break;
            case "LETV":
            case "LEMOBILE":
                cfg = new LETVSettings();
                break;
            case "COOLPAD":
            case "YULONG":
                cfg = new COOLPADSettings();
                break;
            case "VIVO":
                cfg = new FUNTOUCHSettings();
                break;
            case "LG":
                cfg = new LGSettings();
                break;
            case "OPPO":
                cfg = new OPPOSettings();
                break;
            case "SAMSUNG":
                cfg = new SAMSUNGSettings();
                break;
            case "ZTE":
                cfg = new ZTESettings();
                break;
            case "SONY ERICSSON":
            case "SONY":
                cfg = new SONYSettings();
                break;
            case "GIONEE":
                cfg = new GIONEESettings();
                break;
        }
        if (cfg != null) {
            // init receives the Application before getAll is read. The vendor list replaces the
            // empty one rather than being merged into it.
            cfg.init(context.getApplication());
            wraps = cfg.getAll();
        }
        // The general catalogue is added for every device, after the vendor entries.
        cfg = new GeneralSettings();
        cfg.init(context.getApplication());
        if (cfg.getAll() != null && cfg.getAll().size() > 0)
            wraps.addAll(cfg.getAll());
        return wraps;
    }


    /**
     * 引导用户去相应品牌的系统设置
     *
     * @param activity
     */
    public static void start(Activity activity) {
        List<SettingIntentWrapper> wrappers = getSettings(activity);
        // Empty only when neither catalogue yields anything, which is when the fallback alert
        // below runs.
        if (wrappers != null && wrappers.size() > 0) {
            // The restart notice goes in at index 0, and its dialog appears only if
            // doesActivityExists accepts it. Because each later dialog opens above the earlier
            // ones, the first entry is the last one the user sees.
            wrappers.add(0,
                    new SettingIntentWrapper("", null,
                            "" + activity.getString(R.string.app_name), "重启绿芽APP",
                            "　为使您刚刚设置的各个项目生效，建议您重启本应用。"
                                    + "\n\n　点击右上角的“更多功能…”菜单，再点击“退出”即可。"));
            PackageManager packageManager = activity.getPackageManager();
            for (SettingIntentWrapper wrapper : wrappers) {
                // Entries that do not resolve are skipped with no notice.
                if (wrapper.doesActivityExists(packageManager)) {
                    new AlertDialog.Builder(activity)
                            .setCancelable(false)
                            .setTitle(wrapper.getTitle())
                            .setMessage(wrapper.getBody())
                            .setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            wrapper.startActivitySafely(activity);
                                        }
                                    }).show();
                }
            }
        } else {
            // Reached when the combined list is empty, so the user gets one alert saying the model
            // is not recognized and inviting feedback to support.
            PubUtils.alert(activity, "抱歉，尚未识别您的机型。\n我们暂时无法引导您完成设置，欢迎与客服反馈。");
        }
    }
}
