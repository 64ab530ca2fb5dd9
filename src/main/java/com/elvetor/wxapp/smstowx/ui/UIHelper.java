/*
 * Builds the persistent notification and its channel for the foreground MainService, and runs the
 * app's shutdown sequence. createNotificationChannel must run on API 26 and above before a
 * notification from createNotification is posted, because both use NOTIFICATION_CHANNEL_ID.
 * normallyExitApp marks the user's quit and stops background parts. It finishes the activity and
 * ends the process only after the online/offline notice service calls back.
 */
package com.elvetor.wxapp.smstowx.ui;

import agent.common.ResultCallback;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.elvetor.wxapp.smstowx.MainActivity;
import com.elvetor.wxapp.smstowx.MainService;
import com.elvetor.wxapp.smstowx.R;
import com.elvetor.wxapp.smstowx.common.PubUtils;
import com.elvetor.wxapp.smstowx.common.PubVals;
import com.elvetor.wxapp.smstowx.logic.ClientPushLogic;
import com.elvetor.wxapp.smstowx.receiver.DeviceRegIntentService;
import com.elvetor.wxapp.smstowx.receiver.NetworkStatusIntentService;
import com.elvetor.wxapp.smstowx.receiver.OnlineOfflineNoticeIntentService;

public class UIHelper {
    private static String TAG = UIHelper.class.getName();
    /**
     * The channel id is MainService's simple class name; the builder and the channel have to agree
     * on it for the notification to appear on API 26 and above.
     */
    public static final String NOTIFICATION_CHANNEL_ID = MainService.class.getSimpleName();


    public static NotificationCompat.Builder createNotification(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        int requestID = 0;
        int flags = 0;
        // SINGLE_TOP reuses MainActivity when it is already on top, instead of stacking a new
        // copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with no flags means an equal intent maps to the same PendingIntent each
        // time.
        PendingIntent pi = PendingIntent.getActivity(context, requestID, intent, flags);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.mipmap.ic_launcher_white : R.mipmap.ic_launcher)
                .setContentTitle("绿芽短信转发运行中...")
                .setContentText("短信转发是否正常的判断依据，请勿关闭")
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pi);

        // The BigTextStyle is bound to this builder, so the expanded notification shows the longer
        // explanation.
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle(notificationBuilder);
        style.setBigContentTitle("特别提醒")
                .bigText("　本提醒是判断绿芽APP是否运行的唯一依据。若此提醒意外消失，是由于您的手机强制关闭了绿芽APP导致的。\n" +
                        "　那么，您需要将绿芽APP加入到本手机的“后台保护名单”中，以防止因绿芽APP被手机强制关闭，而导致的短信转发失效。");
        notificationBuilder.setStyle(style);
        return notificationBuilder;
    }

    public static void createNotificationChannel(Context context) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Lvya SMS Main Service";
            // On API 26 and above the channel's low importance governs, not the builder's
            // PRIORITY_HIGH, so the notice arrives without sound.
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel notificationChannel =
                    new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE); // 是否可以锁屏
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    public static void normallyExitApp(final Activity activity) {
        final ProgressDialog waitDlg = ProgressDialog.show(activity, "请稍等", "正在关闭绿芽……", false);
        // The quit flag is set before services are stopped, so code that reads it can tell this
        // stop was the user's choice.
        PubVals.getProps(activity).setUserQuit(true);
        {
            DeviceRegIntentService.start(activity, DeviceRegIntentService.LVYA, "", false);
            {
                // A positive EMUI version selects the EMUI registration, and every other device
                // gets the MIUI one.
                if (PubUtils.getEMUIVer() > 0) {
                    DeviceRegIntentService.start(activity, DeviceRegIntentService.EMUI, "", false);
                } else {
                    DeviceRegIntentService.start(activity, DeviceRegIntentService.MIUI, "", false);
                }
            }
            NetworkStatusIntentService.stop();
            ClientPushLogic.stopPushSdk(activity, PubVals.getDevUuid(activity));

            activity.stopService(new Intent(activity, MainService.class));

            // The dialog is closed, the activity finished and the process ended only inside this
            // callback, whatever result value it receives.
            OnlineOfflineNoticeIntentService.start(activity, false, new ResultCallback() {
                @Override
                public void onResult(int res) {
                    waitDlg.dismiss();
                    activity.finish();
                    System.exit(0);
                }
            });
        }
    }

}
