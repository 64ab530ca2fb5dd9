/*
 * Checks the server for a newer app version and offers it to the user. checkUpdate shows a
 * progress dialog, fetchVersionInfo fetches the version JSON on an IO thread, and
 * handleVersionResponse on the main thread cancels the dialog and compares versionCode with the
 * local version. A newer version leads to a dialog or a notification depending on updateType.
 * Either path ends by starting DownloadService with the chosen URL.
 */
package update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.elvetor.wxapp.smstowx.R;
import com.elvetor.wxapp.smstowx.common.HttpRequest;
import com.elvetor.wxapp.smstowx.common.HttpUtils;
import com.elvetor.wxapp.smstowx.common.PubUtils;
import com.elvetor.wxapp.smstowx.common.xLog;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionChecker {
    private static final String TAG = VersionChecker.class.getName();
    private Context context;
    /**
     * 1 uses UpdateDialog and 2 posts a notification. Any other value finds a newer version but
     * shows nothing.
     */
    private int updateType;
    private boolean showToastIfNoUpdate;

    public VersionChecker(Context context, int updateType, boolean showToastIfNoUpdate) {
        this.context = context;
        this.updateType = updateType;
        this.showToastIfNoUpdate = showToastIfNoUpdate;
    }

    private void fetchVersionInfo(ObservableEmitter<String> emitter) {
        String inFile = HttpUtils.httpGetString(new HttpRequest(context, "/ver?t=sms2wx383"));
        // RxJava 2 rejects null values in onNext, so a failed request is mapped to an empty
        // string. handleVersionResponse treats that as offline.
        if (inFile == null) {inFile = "";}
        emitter.onNext(inFile);
        emitter.onComplete();
    }

    private void handleVersionResponse(ProgressDialog mBar, String inFile) {

        // An empty or blank body is reported as a network problem. A body that is not valid JSON
        // is instead handled by the JSONException branch.
        if (inFile == null || inFile.trim().length() <= 0) {
            mBar.cancel();
            PubUtils.alert(context, context.getString(R.string.android_auto_update_toast_network_offline));
            return;
        }

        mBar.cancel();

        try {
            JSONObject json = new JSONObject(inFile);

            String updateMessage = json.getString("updateMessage");
            // The default package URL is the app's remote root plus /downloads/ plus the apk_name
            // string. A non-blank "url" field in the response replaces it.
            String url = PubUtils.getRootRemoteUrl(context) + "/downloads/" + context.getString(R.string.apk_name);
            String myurl = json.getString("url");
            if (myurl != null && myurl.trim().length() > 0) {
                url = myurl;
            }
            xLog.d(TAG,"正在从地址:%s,下载新版本.",url);
            // getString and getInt throw when a key is missing. A response without updateMessage,
            // url or versionCode therefore falls through to the catch.
            int remoteVersion = json.getInt("versionCode");
            int localVersion = PubUtils.getLocalVersionNumber();
            // Only a strictly higher remote code counts as an update; equal codes are treated as
            // up to date.
            if (remoteVersion > localVersion) {
                // 2: 以通知提示更新，1: 以对话框提示更新
                if (updateType == 2) {
                    showUpdateNotification(context, updateMessage, url);
                } else if (updateType == 1) {
                    UpdateDialog.showUpdateDialog(context, remoteVersion, updateMessage, url);
                }
            } else if (showToastIfNoUpdate) {
                PubUtils.alert(context, context.getString(R.string.android_auto_update_toast_no_new_update));
            }
        } catch (JSONException e) {
            xLog.e(TAG, "parse json error");
        }
    }

    /**
     * Tapping the notification starts DownloadService through PendingIntent.getService.
     * FLAG_UPDATE_CURRENT makes a newer check replace the URL extra in an existing pending intent.
     */
    private void showUpdateNotification(Context context, String updateMessage, String url) {
        Intent i = new Intent(context, DownloadService.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("url", url);

        // PendingIntent
        PendingIntent pendingIntent = PendingIntent.getService(
                context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);

        String channelId = context .getPackageName();

        // build notification
        Notification notification = new NotificationCompat.Builder(context, channelId)
                .setTicker(context.getString(R.string.android_auto_update_notify_ticker))
                .setContentTitle(context.getString(R.string.android_auto_update_notify_content))
                .setContentText(updateMessage)
                .setSmallIcon(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                        R.mipmap.ic_launcher_white : R.mipmap.ic_launcher )
                .setContentIntent(pendingIntent)
                .build();

        // This assignment replaces every flag set by the builder with FLAG_AUTO_CANCEL, so the
        // notice disappears once tapped.
        notification.flags = android.app.Notification.FLAG_AUTO_CANCEL;

        // notify
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 0 keeps this notice separate from the download progress notification, which uses id
        // 999.
        mNotificationManager.notify(0, notification);

    }

    public void checkUpdate() {
        // The dialog is non-cancellable and is closed only by handleVersionResponse. It needs a
        // context that can host a dialog.
        final ProgressDialog mBar = ProgressDialog.show(context, "请稍等", context.getString(R.string.android_auto_update_dialog_checking), false);
        Observable.<String>create(emitter -> fetchVersionInfo(emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(inFile -> handleVersionResponse(mBar, inFile));

    }

}
