/*
 * Wires the QR-code button so that a tap either hides a shown code or fetches the code's refresh
 * interval on an IO thread. After that fetch, the user goes through a terms dialog, an optional
 * security questionnaire with a countdown, and finally the QR-code download. The double-click
 * guard and the basic-auth check run before any of this. Static fields carry state between the
 * nested dialogs and across taps: whether a code is shown, the dialogs' positive buttons, the
 * shared countdown timer and its finished flag. A persisted counter, raised only when the
 * questionnaire is answered with just the third reason checked, skips the questionnaire once it
 * reaches 3.
 */
package com.elvetor.wxapp.smstowx.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.CountDownTimer;
import android.telephony.SubscriptionInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.elvetor.wxapp.smstowx.MainActivity;
import com.elvetor.wxapp.smstowx.R;
import com.elvetor.wxapp.smstowx.common.HttpRequest;
import com.elvetor.wxapp.smstowx.common.HttpResponse;
import com.elvetor.wxapp.smstowx.common.HttpUtils;
import com.elvetor.wxapp.smstowx.common.PubUtils;
import com.elvetor.wxapp.smstowx.common.PubVals;
import com.elvetor.wxapp.smstowx.logic.SlotOperLogic;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import update.UpdateManager;

public class LoadQRCode {
    private static final String TAG = LoadQRCode.class.getName();
    /**
     * Only installs the click handler and returns the same button. No request is made until the
     * button is tapped.
     */
    public static ImageButton layoutInit(final Activity activityParam) {
        ImageButton btnShowQrcode = (ImageButton)activityParam.findViewById(R.id.QRCodeBtn);
        btnShowQrcode.setOnClickListener((view)->{
            // Taps within one second of the last accepted tap are dropped, so a double tap cannot
            // open two dialog chains.
            if( isFastDoubleClick() ){
                return;
            }
            boolean hasBasicAuth = MainActivity.requestBasicAuth(activityParam);
            if( ! hasBasicAuth ) {
                return;
            }
            // When a code is already shown, a tap only hides it by clearing the bitmap and the
            // flag, with no network call.
            if (hasQrCode) {
                hasQrCode = false;
                btnShowQrcode.setImageBitmap(null);
                PubUtils.notice(activityParam, "二维码已隐藏");
                return;
            }
            final ProgressDialog dialog = ProgressDialog.show(activityParam, "请稍等", "正在处理中……", false);
            // Emits exactly one string: a readable interval, or an empty string when the response
            // is null, empty or not an integer.
            Observable.create((ObservableEmitter<String> emitterParam)-> {
                HttpRequest httpRequest = new HttpRequest(activityParam, "/sms2wx/Sms2WXService?action=getQRExpiredSec");
                String requestResult = HttpUtils.httpGetString(httpRequest);
                String tipMsg = "";
                if( requestResult != null && requestResult.length() > 0 ){
                    try {
                        int sec = Integer.parseInt(requestResult);
                        // Integer division truncates: 90 gives "1 分钟", 7200 gives "2 小时", 90000
                        // gives "1 天". A value of 60 or less, including zero or a negative number,
                        // is shown in seconds.
                        if( sec > 60 ){
                            if( sec <= 60*60 ){
                                tipMsg = sec / 60 + " 分钟";
                            }else{
                                if( sec <= 24*60*60 ) {
                                    tipMsg = sec / 3600 + " 小时";
                                }else{
                                    tipMsg = sec / (3600*24) + " 天";
                                }
                            }
                        }else{
                            tipMsg = sec + " 秒";
                        }
                    }catch(Exception ignored){}
                }
                emitterParam.onNext(tipMsg);
                emitterParam.onComplete();
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((String expiredSec)-> {
                        // These run on the main thread for every result, including the empty one,
                        // before the dialog is dismissed.
                        LoadBanner01.layoutInit(activityParam);
                        UpdateManager.checkForUpdate(activityParam, true);
                        dialog.dismiss();
                        if( ! expiredSec.isEmpty() ) {
                            //获得show_qrcode.xml的视图，用于输出到对话框
                            LayoutInflater inflater = activityParam.getLayoutInflater();
                            final View layout = inflater.inflate(R.layout.show_qrcode, null, false);
                            TextView expiredSecTV = (TextView)layout.findViewById(R.id.expiredSec);
                            expiredSecTV.setText("　「青禾授权二维码」每 " + expiredSec + " 自动更新，有效期内可多次扫码使用。");
                            ((CheckBox) layout.findViewById(R.id.cbAgree)).setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener(){
                                @Override
                                public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                                    if( btnAgreenOk != null ) {
                                        btnAgreenOk.setEnabled(arg1);
                                    }
                                }
                            });
                            // 显示使用条款说明对话框
                            androidx.appcompat.app.AlertDialog termsOfUseDlg = new androidx.appcompat.app.AlertDialog.Builder(activityParam).setTitle("使用提醒")
                                    .setView(layout)
                                    .setPositiveButton("确定", (arg0, arg1) -> {
                                        // The checkbox is re-read at click time, so unchecked
                                        // terms never lead on to the questionnaire or the
                                        // download.
                                        CheckBox agreeCB = (CheckBox) layout.findViewById(R.id.cbAgree);
                                        boolean checked = agreeCB.isChecked();
                                        if (! checked) {
                                            Toast.makeText(activityParam, "请先确认相关条款，同意后勾选“同意”复选框。", Toast.LENGTH_LONG).show();
                                            return;
                                        }
                                        // 安全评估问询
                                        int secureQuestionCnt = PubVals.getProps(activityParam).getSecureQuestionCnt();
                                        if(secureQuestionCnt<3  ) {
                                            LayoutInflater secureQuestionInflater = activityParam.getLayoutInflater();
                                            final View secureQuestionLayout = secureQuestionInflater.inflate(R.layout.show_secure_question, null, false);
                                            TextView tvLeaveCnt = (TextView)secureQuestionLayout.findViewById(R.id.tvLeaveCnt);
                                            // The remaining count is 2 minus the stored count,
                                            // e.g. a count of 0 reads 2 more times.
                                            tvLeaveCnt.setText("　很抱歉　我们多次的安全问询，给您增添了麻烦。但为了您的信息安全，本提醒还将会出现 " + (2 - secureQuestionCnt) + " 次。" );
                                            // 随机打散所有的回答
                                            LinearLayout v = (LinearLayout)secureQuestionLayout.findViewById(R.id.cbReasonArea);
                                            // Shuffles the reasons: every child is copied out and
                                            // removed, then re-added by picking a random index in
                                            // [0, size) and removing it, so each child is added
                                            // exactly once.
                                            ArrayList<View> reasonLayoutList = new ArrayList<>();
                                            for(int i=0; i<v.getChildCount(); i++) {
                                                reasonLayoutList.add(v.getChildAt(i));
                                            }
                                            v.removeAllViewsInLayout();
                                            while( reasonLayoutList.size() > 0 ) {
                                                int i = (int)(Math.random() * reasonLayoutList.size());
                                                v.addView(reasonLayoutList.get(i));
                                                reasonLayoutList.remove(i);
                                            }
                                            // The checkboxes are looked up by id, so their meaning
                                            // stays fixed whatever order the shuffle produced.
                                            CheckBox cbReason1 = (CheckBox) secureQuestionLayout.findViewById(R.id.cbReason1);
                                            CheckBox cbReason2 = (CheckBox) secureQuestionLayout.findViewById(R.id.cbReason2);
                                            CheckBox cbReason3 = (CheckBox) secureQuestionLayout.findViewById(R.id.cbReason3);
                                            CheckBox cbReason4 = (CheckBox) secureQuestionLayout.findViewById(R.id.cbReason4);
                                            // All four listeners apply the same rule: OK is
                                            // enabled only after the countdown has finished and at
                                            // least one reason is checked.
                                            cbReason1.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener(){
                                                @Override
                                                public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                                                    if( btnAnswerCommitOk != null && countDownFinished ) {
                                                        btnAnswerCommitOk.setEnabled(cbReason1.isChecked() || cbReason2.isChecked() || cbReason3.isChecked() || cbReason4.isChecked());
                                                    }
                                                }
                                            });
                                            cbReason2.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener(){
                                                @Override
                                                public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                                                    if( btnAnswerCommitOk != null && countDownFinished ) {
                                                        btnAnswerCommitOk.setEnabled(cbReason1.isChecked() || cbReason2.isChecked() || cbReason3.isChecked() || cbReason4.isChecked());
                                                    }
                                                }
                                            });
                                            cbReason3.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener(){
                                                @Override
                                                public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                                                    if( btnAnswerCommitOk != null && countDownFinished ) {
                                                        btnAnswerCommitOk.setEnabled(cbReason1.isChecked() || cbReason2.isChecked() || cbReason3.isChecked() || cbReason4.isChecked());
                                                    }
                                                }
                                            });
                                            cbReason4.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener(){
                                                @Override
                                                public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                                                    if( btnAnswerCommitOk != null && countDownFinished ) {
                                                        btnAnswerCommitOk.setEnabled(cbReason1.isChecked() || cbReason2.isChecked() || cbReason3.isChecked() || cbReason4.isChecked());
                                                    }
                                                }
                                            });
                                            // Judging the answer is left to
                                            // LoadQRCodeClickListener, which gets the four
                                            // checkboxes, the stored count and the QR button.
                                            androidx.appcompat.app.AlertDialog secureQuestionDlg = new androidx.appcompat.app.AlertDialog.Builder(activityParam).setTitle("安全评估问询")
                                                    .setView(secureQuestionLayout)
                                                    .setPositiveButton("确定", new LoadQRCodeClickListener(cbReason1
                                                            ,cbReason2
                                                            ,cbReason3
                                                            ,cbReason4
                                                            ,activityParam
                                                            ,secureQuestionCnt
                                                            ,btnShowQrcode))
                                                    .setNegativeButton("取消", (arg01, arg11) -> {
                                                        // Cancelling stops the shared timer, so it no longer
                                                        // updates the dismissed dialog's button.
                                                        if (timer != null) {
                                                            timer.cancel();
                                                        }
                                                    })
                                                    .create();
                                            secureQuestionDlg.show();
                                            // 初始化按钮
                                            btnAnswerCommitOk = secureQuestionDlg.getButton(DialogInterface.BUTTON_POSITIVE);
                                            btnAnswerCommitOk.setEnabled(false);
                                            // Reset because the static flag may still be true from
                                            // an earlier questionnaire.
                                            countDownFinished = false;
                                            // 开始倒计时
                                            int countDownSecond = 30 / (secureQuestionCnt+1); // seconds
                                            // Only one timer is kept in the static field, so an
                                            // older one is cancelled before being replaced.
                                            if (timer != null) {
                                                timer.cancel();
                                            }
                                            timer = new CountDownTimer(countDownSecond*1000, 1000) {
                                                @Override
                                                public void onTick(long millisUntilFinished) {
                                                    // Ticks every 1000 ms and shows the remaining whole
                                                    // seconds in the button label.
                                                    btnAnswerCommitOk.setText("确定(" + millisUntilFinished/1000 + ")");
                                                }
                                                @Override
                                                public void onFinish() {
                                                    countDownFinished = true;
                                                    btnAnswerCommitOk.setText("确定");
                                                    // Applies the checkbox rule once, because checks
                                                    // made during the countdown were ignored by the
                                                    // listeners.
                                                    btnAnswerCommitOk.setEnabled(cbReason1.isChecked() || cbReason2.isChecked() || cbReason3.isChecked() || cbReason4.isChecked() );
                                                }
                                            }.start();
                                        }else{
                                            // 三次以上 之不再打扰
                                            loadQrCode(activityParam, btnShowQrcode);
                                        }
                                    })
                                    .setNegativeButton("取消", null)
                                    .create();
                            termsOfUseDlg.show();
                            // 初始化按钮
                            btnAgreenOk = termsOfUseDlg.getButton(DialogInterface.BUTTON_POSITIVE);
                            btnAgreenOk.setEnabled(false);
                        } else {
                            // An empty interval means the first request failed, so no dialog chain
                            // starts and no code is loaded.
                            androidx.appcompat.app.AlertDialog.Builder b = new androidx.appcompat.app.AlertDialog.Builder(activityParam).setTitle("显示青禾授权二维码");
                            b.setMessage("操作失败！请确认本机网络是否正常。");
                            b.setNegativeButton("我知道了", null).create().show();
                        }
                    });
        });
        return btnShowQrcode;
    }
    /**
     * Two chained requests run on the IO scheduler. A POST of device details returns a body
     * string, and that string is then fetched as the image URL and decoded. On the main thread,
     * the subscriber shows the last decoded bitmap when the stream completes.
     */
    private static void loadQrCode(Activity activityParam, ImageButton btnShowQrcode) {
        final ProgressDialog loadQRCodeProgress = ProgressDialog.show(activityParam, "请稍等", "正在加载二维码(可能稍慢，如不显示请再试一次)……", false);
        Observable.create((ObservableEmitter<String> emitterParam)->{
            // Sends the device id, app version and Build fields, plus SIM slot data when the API
            // level allows it.
            HashMap<String, Object> params = new HashMap<>();
            params.put("action"   , "getQRCodeUrl");
            params.put("id", PubVals.getDevUuid(activityParam));
            params.put("localVer", PubUtils.getLocalVersionNumber());
            params.put("BOARD", Build.BOARD);
            params.put("DEVICE", Build.DEVICE);
            params.put("HARDWARE", Build.HARDWARE);
            params.put("MANUFACTURER", Build.MANUFACTURER);
            params.put("MODEL", Build.MODEL);
            params.put("PRODUCT", Build.PRODUCT);
            params.put("SERIAL", Build.SERIAL);
            params.put("SDK_INT", Build.VERSION.SDK_INT);
            // SubscriptionInfo and the slot queries need API 22 (LOLLIPOP_MR1), so older devices
            // send no slot fields.
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 ) {
                params.put("MAX_SLOT", SlotOperLogic.getSimSlotMax(activityParam));
                params.put("VAL_SLOT", SlotOperLogic.getSimSlotValid(activityParam));
                List<SubscriptionInfo> infoList = SlotOperLogic.getSimSlotInfoList(activityParam);
                if( infoList != null ) {
                    JSONObject simSlotInfo = new JSONObject();
                    for( SubscriptionInfo info : infoList ) {
                        // Keys are slot indexes and values are "subscriptionId|carrierName", e.g.
                        // slot 0 maps to "1|carrier".
                        simSlotInfo.put(info.getSimSlotIndex() + "", info.getSubscriptionId() + "|" + info.getCarrierName());
                    }
                    params.put("SLOT_INFO", simSlotInfo.toString());
                }
            }
            HttpRequest post = new HttpRequest(activityParam, "/sms2wx/Sms2WXService", params, false);
            HttpResponse httpResponse = HttpUtils.httpPost(post);
            if( httpResponse != null && httpResponse.succeed() ) {
                // A successful POST also records the network as reachable, with the current time.
                PubVals.getProps(activityParam).updateNetworkStatus(true, new Date());
            }
            emitterParam.onNext(httpResponse != null ? httpResponse.getResponseBodyString() : "操作失败");
            emitterParam.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .flatMap((String qrCodeUrl)->{
                    return Observable.create((ObservableEmitter<Bitmap> emitterParam)->{
                        HttpResponse httpResponse = HttpUtils.httpGet(activityParam, qrCodeUrl);
                        if( httpResponse != null && httpResponse.succeed() ) {
                            byte[] responseBody = httpResponse.getResponseBody();
                            if (responseBody != null) {
                                final BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inJustDecodeBounds = false;
                                options.inSampleSize = 3;
                                options.inPreferredConfig = Bitmap.Config.RGB_565; // 设置解码器。默认值为 ARGB_8888 格式，RGB_565 格式与其相比没有透明度，占用内存减少一半
                                Bitmap bitmap = BitmapFactory.decodeByteArray(responseBody, 0, responseBody.length);
                                // A failed decode emits nothing, so the subscriber's bitmap stays
                                // null and the failure dialog is shown.
                                if (bitmap != null) {
                                    emitterParam.onNext(bitmap);
                                }
                            }
                        }
                        // Completion is sent on every path, so the subscriber's onComplete always
                        // gets the chance to dismiss the progress dialog.
                        emitterParam.onComplete();
                    });
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Bitmap>() {
                    // Holds the last bitmap delivered and stays null when the request or the
                    // decode fails.
                    private Bitmap qrCodeBitmap = null;
                    @Override
                    public void onSubscribe(Disposable aDisposable) {
                    }

                    @Override
                    public void onNext(Bitmap aBitmap) {
                        qrCodeBitmap = aBitmap;
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        loadQRCodeProgress.dismiss();
                        if (qrCodeBitmap != null ) {
                            btnShowQrcode.setImageBitmap(qrCodeBitmap);
                            // Setting the flag makes the next accepted tap hide the code instead
                            // of loading it again.
                            hasQrCode = true;
                        }else {
                            new AlertDialog.Builder(activityParam).setTitle("操作失败")
                                    .setMessage("加载二维码没有成功。\n请确认本机网络是否开启后，再试一次。")
                                    .setPositiveButton("知道了", null)
                                    .show();
                        }
                    }
                });
    }
    private static long lastClickTime;
    /**
     * A tap is rejected when fewer than 1000 ms have passed since the last accepted tap, and
     * rejected taps do not move the timestamp. For example, with an accepted tap at 5000, a tap at
     * 5600 is rejected and a tap at 6100 is accepted. A difference of zero or less is accepted.
     */
    private static boolean isFastDoubleClick() {
        long currentTimeMillis = System.currentTimeMillis();
        long diff = currentTimeMillis - lastClickTime;
        if (0 < diff && diff < 1000) {
            return true;
        }
        lastClickTime = currentTimeMillis;
        return false;
    }
    /**
     * True while the button shows a QR bitmap, and shared across taps.
     */
    private static boolean hasQrCode = false;
    /**
     * Positive buttons of the most recently shown terms, questionnaire and high-risk dialogs, kept
     * statically so their checkbox listeners can enable them.
     */
    private static Button btnAgreenOk = null;
    private static Button btnAnswerCommitOk = null;
    /**
     * Shared countdown for the questionnaire. countDownFinished tells the checkbox listeners
     * whether they may enable OK yet.
     */
    private static CountDownTimer timer = null;
    private static boolean countDownFinished = false;
    private static Button btnHighRiskReadedOk = null;
    /**
     * There are three outcomes. No reason checked shows a toast. Any choice other than exactly the
     * third reason opens the high-risk dialog. Only the third reason checked raises the stored
     * count and loads the code.
     */
    static void showAnswerWrongDialog( CheckBox cbReason1
            ,CheckBox cbReason2
            ,CheckBox cbReason3
            ,CheckBox cbReason4
            ,final Activity activityParam, int secureQuestionCnt
            , ImageButton btnShowQrcode
            , DialogInterface dialog, int which ) {
        if( ! cbReason1.isChecked() && ! cbReason2.isChecked() && ! cbReason3.isChecked() && ! cbReason4.isChecked() ) {
            Toast.makeText(activityParam, "请在“安全评估问询”中选择您的回答", Toast.LENGTH_LONG).show();
        } else if( cbReason1.isChecked() || cbReason2.isChecked() || ! cbReason3.isChecked() || cbReason4.isChecked() ) {
            //获得show_answer_wrong.xml的视图，用于输出到对话框
            LayoutInflater inflater = activityParam.getLayoutInflater();
            final View layout = inflater.inflate(R.layout.show_answer_wrong, null, false);

            ((CheckBox)layout.findViewById(R.id.cbHighRiskReaded)).setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener(){
                @Override
                public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                    if( btnHighRiskReadedOk != null ) {
                        btnHighRiskReadedOk.setEnabled(arg1);
                    }
                }
            });

            // 显示错误对话框
            androidx.appcompat.app.AlertDialog answerWrongDlg = new androidx.appcompat.app.AlertDialog.Builder(activityParam).setTitle("高风险提醒！")
                                    .setView(layout)
                                    .setPositiveButton("确定", null)
                                    .create();
            answerWrongDlg.show();
            // 初始化按钮
            btnHighRiskReadedOk = answerWrongDlg.getButton(DialogInterface.BUTTON_POSITIVE);
            btnHighRiskReadedOk.setEnabled(false);
        } else {
            // Stores count + 1, so after three correct passes the questionnaire is no longer
            // shown.
            PubVals.getProps(activityParam).setSecureQuestionCnt(secureQuestionCnt+1);
            loadQrCode(activityParam, btnShowQrcode);
        }
    }
    private void startCountDownTime(long time) {
        CountDownTimer timer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }
            @Override
            public void onFinish() {
            }
        };
        timer.start();// 开始计时
    }
}
