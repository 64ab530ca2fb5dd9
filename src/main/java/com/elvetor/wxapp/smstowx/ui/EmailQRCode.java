/*
 * Asks the server to mail a QR code to an address, in three stages. layoutInit wires a send button
 * that fetches the code's validity period in seconds on an IO thread and formats it.
 * createDialogBuilder builds a terms dialog that reveals an address field once the user agrees.
 * Its send button may first show a timed security questionnaire, and only then does _mailQrCode
 * post the address with device details. Static fields carry the live dialog buttons, the countdown
 * timer and the last accepted click time between these callbacks, and each new dialog overwrites
 * them.
 */
package com.elvetor.wxapp.smstowx.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.CountDownTimer;
import android.telephony.SubscriptionInfo;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.elvetor.wxapp.smstowx.R;
import com.elvetor.wxapp.smstowx.common.HttpRequest;
import com.elvetor.wxapp.smstowx.common.HttpResponse;
import com.elvetor.wxapp.smstowx.common.HttpUtils;
import com.elvetor.wxapp.smstowx.common.PubUtils;
import com.elvetor.wxapp.smstowx.common.PubVals;
import com.elvetor.wxapp.smstowx.logic.SlotOperLogic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class EmailQRCode {
  /**
   * Positive button of the terms dialog. layoutInit stores it after show(), and the agree checkbox
   * listener enables or disables it, skipping it while it is still null.
   */
  private static Button btnAgreenOk = null;

  private static void _mailQrCode(final Activity activity, String mail) {
    // Non-cancelable progress dialog. It is dismissed only when a non-null result arrives;
    // otherwise it is turned into a cancelable error message.
    final ProgressDialog dialog = ProgressDialog.show(activity, "请稍等", "正在发送邮件，请稍候……", false);
    // The request runs on an IO thread, and the single emitted string is handled on the main
    // thread, where dialogs may be touched.
    Observable
        .<String>create(
                emitter -> {
                  String responseBody = "";
                  HashMap<String, Object> params = new HashMap<String, Object>();
                  params.put("action", "sendQRCodeUrl");
                  params.put("mail", mail);
                  params.put("id", PubVals.getDevUuid(activity));
                  params.put("localVer", PubUtils.getLocalVersionNumber());
                  //下面这段只在通过邮件发送二维码时起作用
                  params.put("BOARD", Build.BOARD);
                  params.put("DEVICE", Build.DEVICE);
                  params.put("HARDWARE", Build.HARDWARE);
                  params.put("MANUFACTURER", Build.MANUFACTURER);
                  params.put("MODEL", Build.MODEL);
                  params.put("PRODUCT", Build.PRODUCT);
                  params.put("SERIAL", Build.SERIAL);
                  params.put("SDK_INT", Build.VERSION.SDK_INT);
                  // Slot data is gathered only from API 22 upward, where SubscriptionInfo exists;
                  // older devices send just the Build fields.
                  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    params.put("MAX_SLOT", SlotOperLogic.getSimSlotMax(activity));
                    params.put("VAL_SLOT", SlotOperLogic.getSimSlotValid(activity));
                    //搜集实体SIM卡的信息
                    List<SubscriptionInfo> subscriptionInfoList =
                        SlotOperLogic.getSimSlotInfoList(activity);
                    if (subscriptionInfoList != null) {
                      // Maps each slot index to "subscriptionId|carrierName". For example, a card
                      // in slot 0 with id 3 yields key "0" and a value starting with "3|". A
                      // repeated slot index overwrites the earlier entry.
                      JSONObject jsonObject = new JSONObject();
                      for (SubscriptionInfo info : subscriptionInfoList) {
                        String slotNumber = info.getSimSlotIndex() + "";
                        String slotInfo = info.getSubscriptionId() + "|" + info.getCarrierName();
                        jsonObject.put(slotNumber, slotInfo);
                      }
                      params.put("SLOT_INFO", jsonObject.toString());
                    }
                  }

                  HttpResponse hrsp =
                      HttpUtils.httpPost(
                          new HttpRequest(activity, "/sms2wx/Sms2WXService", params, false));
                  // A null response becomes a fixed failure text, so the subscriber shows it as an
                  // ordinary alert.
                  responseBody = (hrsp != null) ? hrsp.getResponseBodyString() : "操作失败";
                  emitter.onNext(responseBody);
                  emitter.onComplete();
                })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            responseText -> {
              if (responseText != null) {
                dialog.dismiss();
                // A blank body is treated as failure, and an apology is shown instead.
                if (responseText.trim().length() > 0) {
                  PubUtils.alert(activity, responseText);
                } else {
                  PubUtils.alert(
                      activity, "抱歉! 邮件未能发送成功.\n" + "您也可以二维码截屏后发给其他人.");
                }
              } else {
                dialog.setTitle("操作失败");
                dialog.setMessage("邮件发送失败\n请确认本机网络是否已开启.");
                dialog.setCancelable(true);
              }
            });
  }
  /**
   * Builds the terms dialog but does not show it; expiredSecString is the period already formatted
   * by layoutInit. The caller must create and show the dialog, then store and disable its positive
   * button in btnAgreenOk so the checkbox can gate sending.
   */
  public static AlertDialog.Builder createDialogBuilder(Activity activity, String expiredSecString) {
    //弹出二维码邮件的相关约束、条件对话框
    final View mailView = (activity).getLayoutInflater().inflate(R.layout.email_qrcode, null);
    TextView textView = mailView.findViewById(R.id.expiredSec);
    textView.setText("　3）邮件中「云帆授权二维码」的有效期为 " + expiredSecString + " ，有效期内可多次扫码使用。");
    CheckBox cbAgreen = mailView.findViewById(R.id.cbAgree);
    //同意后，其它部分才显示。
    cbAgreen.setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
            // Both views are hidden and the address is cleared first. Unchecking therefore wipes
            // any typed address, and only a checked box makes the views visible again.
            final TextView agree01 = mailView.findViewById(R.id.agree01);
            agree01.setVisibility(View.GONE);
            final EditText emailInput = mailView.findViewById(R.id.qrmail);
            emailInput.setText("");
            emailInput.setVisibility(View.GONE);
            if (isChecked) {
              agree01.setVisibility(View.VISIBLE);
              emailInput.setVisibility(View.VISIBLE);
              final ScrollView sv = mailView.findViewById(R.id.scrollEmailQrcode);
              // Posting defers the scroll until the newly visible views are laid out, so the
              // scroll reaches the real bottom.
              sv.post(
                  new Runnable() {
                    @Override
                    public void run() {
                      sv.fullScroll(ScrollView.FOCUS_DOWN); // 滚动到底端
                    }
                  });
            }
            // Sending is allowed only while the terms are accepted.
            if (EmailQRCode.btnAgreenOk != null) EmailQRCode.btnAgreenOk.setEnabled(isChecked);
          }
        });

    return new AlertDialog.Builder(activity)
        .setTitle("邮件发送「云帆授权二维码」")
        .setView(mailView)
        .setPositiveButton(
            "发送",
            (dialog, which) -> {
              EditText emailInput = mailView.findViewById(R.id.qrmail);
              final String email = emailInput.getText().toString().trim();
              // An empty or whitespace-only address only triggers the prompt; nothing else
              // happens.
              if (email == null || email.length() <= 0) {
                PubUtils.alert(activity, "请输入接收二维码的邮件地址!");
                return;
              }
              // Shares lastClickTime with the send button in layoutInit. A tap here within 2
              // seconds of the last accepted tap on either button is ignored.
              if (EmailQRCode.isFastDoubleClick()) return;
              //发邮件前进行安全问询
              final int questionAsked = PubVals.getProps(activity).getSecureQuestionCnt();
              if(questionAsked >= 3) {//已经被询问了3次，直接发送邮件
                EmailQRCode._mailQrCode(activity, email);
                return;
              }
              final View secureView = activity.getLayoutInflater().inflate(R.layout.show_secure_question, null, false);
              TextView tvInfo = secureView.findViewById(R.id.tvLeaveCnt);
              //　很抱歉　我们多次的安全问询，给您增添了麻烦。但为了您的信息安全，本提醒还将会出现 {0} 次。
              tvInfo.setText("　很抱歉　我们多次的安全问询，给您增添了麻烦。但为了您的信息安全，本提醒还将会出现 "+(2-questionAsked)+" 次。");

              // Children of the answer area are detached and re-added in random order. Each round
              // picks one of the remaining views uniformly and removes it from the list, so every
              // answer appears exactly once.
              final LinearLayout cbArea = secureView.findViewById(R.id.cbReasonArea);
              List<View> aList = new ArrayList<>();
              for(int m=0;m<cbArea.getChildCount();m++)
                aList.add(cbArea.getChildAt(m));
              cbArea.removeAllViewsInLayout();
              while(aList.size()>0) {
                int pos = (int)(Math.random()*aList.size());
                cbArea.addView(aList.get(pos));
                aList.remove(pos);
              }
              // Each box enables the confirm button when any box is checked, but only after the
              // countdown has finished; until then the buttons stay as onFinish leaves them.
              final CheckBox cbReason1 = secureView.findViewById(R.id.cbReason1);
              final CheckBox cbReason2 = secureView.findViewById(R.id.cbReason2);
              final CheckBox cbReason3 = secureView.findViewById(R.id.cbReason3);
              final CheckBox cbReason4 = secureView.findViewById(R.id.cbReason4);
              cbReason1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
                  if(btnAnswerCommitOk != null && countDownFinished)
                    btnAnswerCommitOk.setEnabled(cbReason1.isChecked() || cbReason2.isChecked() || cbReason3.isChecked() || cbReason4.isChecked());
                }
              });
              cbReason2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
                  if(btnAnswerCommitOk != null && countDownFinished)
                    btnAnswerCommitOk.setEnabled(cbReason1.isChecked() || cbReason2.isChecked() || cbReason3.isChecked() || cbReason4.isChecked());
                }
              });
              cbReason3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
                  if(btnAnswerCommitOk != null && countDownFinished)
                    btnAnswerCommitOk.setEnabled(cbReason1.isChecked() || cbReason2.isChecked() || cbReason3.isChecked() || cbReason4.isChecked());
                }
              });
              cbReason4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
                  if(btnAnswerCommitOk != null && countDownFinished)
                    btnAnswerCommitOk.setEnabled(cbReason1.isChecked() || cbReason2.isChecked() || cbReason3.isChecked() || cbReason4.isChecked());
                }
              });

              final AlertDialog secureDialog =
                      new AlertDialog.Builder(activity)
                      .setTitle("安全评估问询")
                      .setView(secureView)
                      .setPositiveButton(
                          "确定",
                          (dialog1, which1) -> {
                            // With no answer checked, only a toast is shown.
                            if ((cbReason1.isChecked() ||cbReason2.isChecked() ||cbReason3.isChecked()||cbReason4.isChecked() )  == false) {
                              Toast.makeText(activity, "请在“安全评估问询”中选择您的回答", Toast.LENGTH_LONG).show();
                              return;
                            }
                            // Only reason 3 checked on its own counts as the accepted answer; it
                            // bumps the counter and sends the mail. Any other non-empty
                            // combination falls through to the high-risk notice, and no mail is
                            // sent.
                            if (!cbReason1.isChecked() && !cbReason2.isChecked() && cbReason3.isChecked() && !cbReason4.isChecked()) {
                              //选择了安全的理由
                              PubVals.getProps(activity).setSecureQuestionCnt(questionAsked+1);
                              EmailQRCode._mailQrCode(activity, email);
                              return;
                            }
                            //选择了有风险的选项，给一个高风险提示，结束。
                            final View highRiskView = activity.getLayoutInflater().inflate(R.layout.show_answer_wrong, null, false);
                            // The notice's confirm button starts disabled and is enabled only
                            // while this checkbox is ticked.
                            final CheckBox highRiskReadedOk = highRiskView.findViewById(R.id.cbHighRiskReaded);
                            highRiskReadedOk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                              @Override
                              public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
                                if(btnHighRiskReadedOk != null)
                                  btnHighRiskReadedOk.setEnabled(isChecked);
                              }
                            });
                           final AlertDialog highRiskDialog = new AlertDialog.Builder(activity).setTitle("高风险提醒！").setView(highRiskView).setPositiveButton("确定",null).create();
                            highRiskDialog.show();
                           // getButton is read after show(), since the dialog's buttons exist only
                           // once it is shown.
                           EmailQRCode.btnHighRiskReadedOk = highRiskDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                            EmailQRCode.btnHighRiskReadedOk.setEnabled(false);
                          })
                      .setNegativeButton(
                          "取消",
                          (dialog12, which12) -> {
                            // Cancelling stops the countdown, so its callbacks no longer update
                            // this dialog's button.
                            if(EmailQRCode.timer != null)
                              EmailQRCode.timer.cancel();
                          })
                      .create();
              secureDialog.show();
              // Fetched after show() for the same reason. The button starts disabled, and the flag
              // keeps the checkbox listeners from enabling it until the timer ends.
              EmailQRCode.btnAnswerCommitOk = secureDialog.getButton(AlertDialog.BUTTON_POSITIVE);
              EmailQRCode.btnAnswerCommitOk.setEnabled(false);
              EmailQRCode.countDownFinished = false;
              // A timer left from an earlier questionnaire is cancelled before the static field is
              // replaced.
              if(EmailQRCode.timer != null)
                EmailQRCode.timer.cancel();
              // Integer division shortens the wait as more answers are accepted, ticking once per
              // second. questionAsked 0 gives 30/1*1000 = 30000 ms, 1 gives 15000 ms and 2 gives
              // 10000 ms.
              EmailQRCode.timer = new CountDownTimer( 30/(questionAsked+1)*1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                  // Shows whole seconds left; for example, 14999 ms reads as 14.
                  EmailQRCode.btnAnswerCommitOk.setText("确定("+millisUntilFinished/1000+")");
                }
                @Override
                public void onFinish() {
                  // From here on the checkbox listeners may toggle the button. The current state
                  // is applied at once in case boxes were checked during the wait.
                  EmailQRCode.countDownFinished = true;
                  EmailQRCode.btnAnswerCommitOk.setText("确定");
                  EmailQRCode.btnAnswerCommitOk.setEnabled(cbReason1.isChecked() ||cbReason2.isChecked() || cbReason3.isChecked() ||cbReason4.isChecked() );
                }
              };
              EmailQRCode.timer.start();
            })
        .setNegativeButton("取消", null);
  }

  /**
   * Time of the last accepted click in ms. Starting at 0 means the first call is accepted.
   */
  private static long lastClickTime = 0;
  /**
   * Countdown of the current security questionnaire, kept so a new or cancelled questionnaire can
   * stop it.
   */
  private static CountDownTimer timer = null;
  /**
   * Set true by onFinish; until then the reason checkboxes leave the confirm button disabled.
   */
  private static boolean countDownFinished = false;
  /**
   * Confirm buttons of the questionnaire and the high-risk notice. They are stored after each
   * dialog is shown so that listeners created earlier can reach them.
   */
  private static Button btnAnswerCommitOk = null;
  private static Button btnHighRiskReadedOk = null;

  /**
   * 是否为快速连续多次操作，此时忽略操作。
   */
  private static boolean isFastDoubleClick() {
    // Only a gap strictly between 0 and 2000 ms counts as a double click; a zero or negative gap,
    // as after a clock change, is accepted. Because lastClickTime moves only on accepted clicks,
    // the window is measured from the last accepted click, not the last attempt.
    long time = System.currentTimeMillis();
    long timeD = time - lastClickTime;
    if (0 < timeD && timeD < 2000) return true;
    lastClickTime = time;
    return false;
  }

  /**
   * 对应 email_qrcode 界面的 应用按钮区
   * @param activity 调用相应 layout 的上级
   */
  public static void layoutInit(final Activity activity) {
    Button sendQRMail = activity.findViewById(R.id.QCodeMailSend);
    sendQRMail.setOnClickListener(
        v -> {
          // Throttled like the dialog's send button; the two share lastClickTime.
          if (EmailQRCode.isFastDoubleClick()) return;
          final ProgressDialog dialog =
              ProgressDialog.show(activity, "请稍等", "正在处理中……", false);
          Observable
              .<String>create(
                      emitter -> {
                        String responseBody = "";
                        // 获取基于二维码的界面有效期
                        HttpRequest httpRequest =
                            new HttpRequest(
                                activity,
                                "/sms2wx/Sms2WXService?action=getQRExpiredSec");
                        // Expected to be a plain integer count of seconds. A null, empty or
                        // non-numeric reply leaves responseBody empty, which the subscriber treats
                        // as a network failure.
                        String returnStr = HttpUtils.httpGetString(httpRequest);
                        // 把有效秒数转化为时间说明
                        responseBody = "";
                        if (returnStr != null && returnStr.length() > 0) {
                          int expiredSecond = 0;
                          try {
                            expiredSecond = Integer.parseInt(returnStr);
                            // Picks the largest unit that fits and truncates. For example, 90 s
                            // gives 1 minute, 7200 gives 2 hours and 90000 gives 1 day, while 60
                            // or less is shown in seconds.
                            if (expiredSecond > 60) {
                              if (expiredSecond <= 3600)
                                responseBody = expiredSecond / 60 + " 分钟";
                              else if (expiredSecond <= 3600 * 24)
                                responseBody = expiredSecond / 3600 + " 小时";
                              else responseBody = expiredSecond / (3600 * 24) + " 天";
                            } else {
                              responseBody = expiredSecond + " 秒";
                            }
                          } catch (Exception e) {
                            responseBody = "";
                          }
                        }
                        emitter.onNext(responseBody);
                        emitter.onComplete();
                      })
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(
                  expiredSecString -> {
                    dialog.dismiss();
                    if (!expiredSecString.isEmpty()) {
                      AlertDialog dialogEmail =
                          createDialogBuilder(activity, expiredSecString)
                              .create();
                      dialogEmail.show();
                      // The positive button exists only after show(). It starts disabled until the
                      // agree checkbox enables it.
                      EmailQRCode.btnAgreenOk =
                          dialogEmail.getButton(AlertDialog.BUTTON_POSITIVE);
                      EmailQRCode.btnAgreenOk.setEnabled(false);
                    } else {
                      AlertDialog.Builder aleratDialog =
                          new AlertDialog.Builder(activity).setTitle("邮件发送二维码");
                      aleratDialog.setMessage("操作失败！请确认本机网络是否正常。");
                      aleratDialog.setNegativeButton("我知道了", null).create().show();
                    }
                  });
        });
  }
}
