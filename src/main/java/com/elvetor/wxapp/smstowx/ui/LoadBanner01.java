/*
 * Fills an optional banner. A background thread fetches banner text from the server, and if any
 * comes back, the UI thread sets it and makes the banner and its separator visible.
 */
package com.elvetor.wxapp.smstowx.ui;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvetor.wxapp.smstowx.R;
import com.elvetor.wxapp.smstowx.common.HttpRequest;
import com.elvetor.wxapp.smstowx.common.HttpUtils;

public class LoadBanner01 {

    private static long lastClickTime = 0;

    /**
     * 是否为快速连续多次操作，此时忽略操作。
     */
    private static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A call within 10 seconds after the last accepted call counts as repeated. Zero or
        // negative gaps and the first call are accepted.
        if (0 < timeD && timeD < 10000) return true;
        lastClickTime = time;
        return false;
    }

    /**
     * 对应 banner01 layout 的界面内容填充。
     *
     * @param activity 调用相应 layout 的上级
     */
    public static void layoutInit(final Activity activity) {
        // The network call runs on its own thread, while view changes are posted to the UI thread
        // with runOnUiThread.
        new Thread() {
            @Override
            public void run() {
                HttpRequest httpRequest =
                        new HttpRequest(
                                activity,
                                "/sms2wx/Sms2WXService?action=getBannerContent");
                String resp = HttpUtils.httpGetString(httpRequest);
                // With no text, the banner views are left untouched, so their layout state decides
                // what shows.
                if (resp == null || resp.length() <= 0) return;
                activity.runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                TextView banner = activity.findViewById(R.id.banner01Text);
                                // Views may be absent from the activity's layout, in which case
                                // nothing changes. The text is set before the other two views are
                                // checked.
                                if (banner == null) return;
                                banner.setText(resp);
                                LinearLayout banner01Sp = activity.findViewById(R.id.banner01Sp);
                                LinearLayout banner01Area = activity.findViewById(R.id.banner01Area);
                                if(banner01Sp == null || banner01Area == null) return;
                                banner01Sp.setVisibility(View.VISIBLE);
                                banner01Area.setVisibility(View.VISIBLE);
                            }
                        });
            }
        }.start();
    }
}
