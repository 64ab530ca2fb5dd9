/*
 * Opens the device control area in one of two ways. show checks network reach and asks the service
 * for the device's number on an IO thread. On the main thread it then either starts
 * AppCenterActivity with that number or shows an alert. createAppCenterDialogBuilder instead wraps
 * a WebView that loads the control menu page in a dialog, and it caches that view in public static
 * fields across calls. A shared two-second guard drops repeated taps on show.
 */
package com.elvetor.wxapp.smstowx.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.elvetor.wxapp.smstowx.AppCenterActivity;
import com.elvetor.wxapp.smstowx.R;
import com.elvetor.wxapp.smstowx.common.HttpRequest;
import com.elvetor.wxapp.smstowx.common.HttpResponse;
import com.elvetor.wxapp.smstowx.common.HttpUtils;
import com.elvetor.wxapp.smstowx.common.PubUtils;
import com.elvetor.wxapp.smstowx.common.PubVals;

public class ShowAppCenter {
    private static final String TAG = ShowAppCenter.class.getName();
    /**
     * Shared cached views; _webView is always looked up inside the current _appCenterView, so the
     * two are reset together.
     */
    public static WebView _webView = null;
    public static View _appCenterView = null;
    private static long lastClickTime = 0;

    /**
     * The view and WebView live in static fields and are built once for each activity. Later
     * calls from the same activity reuse them, so the URL is loaded only on its first call, and a
     * devPid passed later is ignored.
     */
    public static AlertDialog.Builder createAppCenterDialogBuilder(final Activity activity, final String devPid) {
        // A view inflated for another activity is discarded, and clearing _webView forces the
        // settings and URL load below to run again for the new layout.
        if (ShowAppCenter._appCenterView == null || ShowAppCenter._appCenterView.getContext() != activity) {
            ShowAppCenter._appCenterView = activity.getLayoutInflater().inflate(R.layout.app_center_webview, null, false);
            _webView = null;
        }
        if (_webView == null) {
            ShowAppCenter._webView = _appCenterView.findViewById(R.id.wvAppCenter);
            ShowAppCenter._webView.setWebViewClient(new WebViewClient());
            WebSettings webSettings = ShowAppCenter._webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setSupportMultipleWindows(false);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            //设置可以支持缩放
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(true);
            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setDefaultTextEncodingName("utf-8");// 设置默认为utf-8
            // The page is identified by the device UUID and the devPid passed in; for example,
            // devPid "42" ends the query with "&dp=42".
            final String url = PubUtils.getBaseRemoteUrl(activity) + "/apps/sms2wx/DevCtrlMenu.jsp?du=" + PubVals.getDevUuid(activity) + "&dp=" + devPid;
            ShowAppCenter._webView.loadUrl(url);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setView(ShowAppCenter._appCenterView)
                .setNegativeButton("【返回主界面】", (dialog, which) -> {
                });

        return builder;
    }

    /**
     * Same two-second rule as elsewhere: a call within 2000 ms of the last accepted one returns
     * true, and only accepted calls reset the mark.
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

    public static void layoutInit(final Activity activity) {
        View btnAppCenter = activity.findViewById(R.id.btnAppCenter);
        // Each tap goes through show, so its double-tap guard applies.
        btnAppCenter.setOnClickListener(view -> show(activity));
    }

    public static void show(final Activity activity) {
        if (isFastDoubleClick())
            return;

        ProgressDialog waitDlg = ProgressDialog.show(activity, "请稍等", "正在开启……", false);
        final String devId = PubVals.getDevUuid(activity);

        // The network work runs on Schedulers.io, and the result is delivered on the main thread,
        // where the dialogs and activity start happen.
        Observable.<String>create(emitter -> {
            String devPid_ = "";

            // Stays 0 when httpGet returns null, which is then handled like any non-200 status as
            // "NO_NET".
            int responseCode = 0;
            {
                HttpResponse res = HttpUtils.httpGet(activity, "http://net-check.example/servicest/tm.jsp");
                if (res != null)
                    responseCode = res.getResponseCode();
            }
            if (responseCode == 200) {
                String devPid = HttpUtils.httpGetString(new HttpRequest(activity, "/sms2wx/Sms2WXService?action=hasMobileFirstScanWxoid&id=" + devId));
                if (devPid != null && devPid.length() > 0) {
                    try {
                        // The reply must be a base-10 integer: " 42\n" becomes "42", while a
                        // non-numeric reply is swallowed and leaves the empty string.
                        devPid_ += ("" + Integer.parseInt(devPid.trim(), 10));
                    } catch (Exception e) {
                    }
                }
            } else
                devPid_ = "NO_NET";

            // Exactly one value is emitted: "NO_NET", an empty string, or the parsed number.
            emitter.onNext(devPid_);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(devPid -> {
                    // "NO_NET" gets the network alert, an empty string gets the prompt to scan the
                    // QR code first, and anything else is passed to AppCenterActivity as the
                    // devPid extra.
                    if (devPid == null || !devPid.equals("NO_NET")) {
                        if (devPid == null || devPid.trim().length() <= 0) {
                            waitDlg.dismiss();
                            PubUtils.alert(activity,
                                    "请先用微信扫描绿芽APP中的二维码!");
                        } else {
                            Intent intent = new Intent(activity, AppCenterActivity.class);
                            intent.putExtra("devPid", devPid);
                            activity.startActivity(intent);
                            // The wait dialog is closed in every branch, here after the activity
                            // start is requested.
                            waitDlg.dismiss();
                        }
                    } else {
                        waitDlg.dismiss();
                        PubUtils.alert(activity, "网络不正常！请打开手机浏览器，试试看能否正常访问百度？");
                    }
                });
    }
}
