/*
 * Fetches this phone's forwarding counters from the server and writes them into three text views
 * of the given activity. The request runs on an IO thread, and the resulting map is rendered on
 * the main thread. A shared two-second throttle drops repeated taps. A progress dialog covers the
 * gap between the two threads and is dismissed when the result arrives.
 */
package com.elvetor.wxapp.smstowx.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.elvetor.wxapp.smstowx.R;
import com.elvetor.wxapp.smstowx.common.HttpRequest;
import com.elvetor.wxapp.smstowx.common.HttpUtils;
import com.elvetor.wxapp.smstowx.common.JsonUtils;
import com.elvetor.wxapp.smstowx.common.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

// 查询并显示本机短信的转发情况，需要联网才能使用此功能
public class refreshForwardDetails {

    /**
     * Holds the time of the last accepted call, shared by every caller of show. It starts at 0, so
     * the first call always passes.
     */
    private static  long lastClickTime=0;
    /**
     * Only accepted calls update lastClickTime, so the window is measured from the last accepted
     * tap. For example, taps at 1000, 2500 and 3100 ms give gaps of 1500 (dropped) and 2100
     * (accepted). A gap of zero or less, such as after a clock change, is also accepted.
     */
    private static  boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if ( 0 < timeD && timeD < 2000 ) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
    // 显示函数
    public static void show(Activity mactivity, String id) {

        if (isFastDoubleClick()) {
            return;
        }
        // The dialog is created non-cancellable, and only the onNext handler dismisses it.
        final ProgressDialog progressDialog = ProgressDialog.show(mactivity, "请稍等", "正在查询中……", false);// 显示查询中的提示窗口
        Observable.<Map<String, Object>>create(emitter -> {
            // 取本机号码发送情况
            String url = "/sms2wx/Sms2WXService?action=getWxCounter&id=" + id;
            Map<String, Object> r = new HashMap<>();
            HttpRequest req = new HttpRequest(mactivity, url);
            String forwardJson = HttpUtils.httpGetString(req);
            // A null or empty response, or JSON that fails to parse, leaves r as an empty map.
            // Every field then shows "?" and the extra channel line is hidden.
            if ( forwardJson!=null && forwardJson.length()>0) {
                try {
                    JSONObject json = new JSONObject(forwardJson);
                    r = JsonUtils.toMap(json);
                }catch (Exception e){}
            }
            // Exactly one map is emitted, so the subscriber runs once per call.
            emitter.onNext(r);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(forwardDetails -> {
            progressDialog.dismiss();
            // 目前有多少用户正在接收本机的短信
            TextView textViewTow04=mactivity.findViewById(R.id.towx04);
            // Each view is looked up and null-checked separately, so a layout lacking some of
            // these ids still shows the rest.
            if(textViewTow04!=null) {
                textViewTow04.setText("目前，共有 " + (forwardDetails.containsKey("a") ? forwardDetails.get("a") : "?") + " 个微信正在接收本手机的短信。");//show results
            }
            // 本机的短信也在向其他几个渠道转发
            TextView textViewTow05=mactivity.findViewById(R.id.towx05);
            if(textViewTow05!=null) {
                List<String> strings = new ArrayList<>();
                // A channel is listed only when its flag is present and equals 1. Any other value
                // leaves that channel out.
                if(forwardDetails.containsKey("fw") && ((Integer)forwardDetails.get("fw")) == 1){
                    strings.add("WEB网站");
                }
                if(forwardDetails.containsKey("fd") && ((Integer)forwardDetails.get("fd")) == 1){
                    strings.add("钉钉群");
                }
                if(forwardDetails.containsKey("fe") && ((Integer)forwardDetails.get("fe")) == 1){
                    strings.add("企业微信群");
                }
                // With no extra channels, the line is removed from the layout with GONE rather
                // than left blank.
                if (strings.size() > 0) {
                    textViewTow05.setVisibility(View.VISIBLE);
                    textViewTow05.setText("同时，本手机的短信也在向 " + StringUtils.join(strings, "、") + " 转发。");//本机短信同时也向其他多个渠道转发。
                }else{
                    textViewTow05.setVisibility(View.GONE);
                }
            }
            // 自开始以来，共有多少个微信正在接收本手机的短信
            TextView textView=mactivity.findViewById(R.id.towx01);
            if(textView!=null) {
                textView.setText("累计，共有 " + (forwardDetails.containsKey("t") ? forwardDetails.get("t") : "?") + " 个微信曾经接收过本手机的短信。");//show results
            }
        });

    }



}
