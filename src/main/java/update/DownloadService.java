/*
 * Downloads an update package from the URL passed in the intent into the cache directory and then
 * launches the system installer for it. Progress is shown in a notification with id 999 that is
 * rebuilt as the percentage changes, cancelled on success, and turned into a failure message on
 * error. onHandleIntent sets up the notification fields before any call to updateProgress uses
 * them.
 */
package update;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;

import com.elvetor.wxapp.smstowx.R;
import com.elvetor.wxapp.smstowx.common.xLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * IntentService runs onHandleIntent on a worker thread, one intent at a time, so the blocking
 * network read does not touch the UI thread.
 */
public class DownloadService extends IntentService {
    private static final String LOG_TAG = DownloadService.class.getName();
    /**
     * Both fields are null until onHandleIntent runs; updateProgress depends on them being set.
     */
    private NotificationManagerCompat notificationManager;
    private NotificationCompat.Builder notificationBuilder;

    public DownloadService() {
        super("DownloadService");
    }

    private void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);

        try {
            // Makes the cached file world-readable so the installer can read it. The process is
            // started but not waited for, and a failure to start it is ignored.
            String[] command = {"chmod", "644", file.toString()};
            new ProcessBuilder(command).start();
        } catch (IOException ignored) {
        }

        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, "com.elvetor.wxapp.smstowx.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }

        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // A Service is not an Activity context, so starting an activity from it requires NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Reuses the single builder, so only the text and progress change and the title and icon stay
     * as set up in onHandleIntent.
     */
    private void updateProgress(int percent) {
        // 修改进度条
        notificationBuilder.setContentText(getString(R.string.android_auto_update_download_progress, percent))
                .setProgress(100, percent, false);

        // 创建PendingIntent对象
        PendingIntent pendingIntent = PendingIntent.getActivity(
                this, 0, new Intent(), PendingIntent.FLAG_CANCEL_CURRENT);
        // An empty-intent PendingIntent is set as the content action, so tapping the progress
        // notification opens nothing in particular.
        notificationBuilder.setContentIntent(pendingIntent);
        // 发送通知
        notificationManager.notify(999, notificationBuilder.build());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        notificationManager =NotificationManagerCompat.from(this);

        String channelId = getPackageName();
        // From Android O, a notification needs an existing channel. The package name is used as
        // the channel id, the same id VersionChecker uses.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(channelId, "青禾升级程序", NotificationManager.IMPORTANCE_LOW));
        }

        // 创建Notification, 设定进度条
        notificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                                R.mipmap.ic_launcher_white : R.mipmap.ic_launcher )
                .setContentTitle("青禾升级程序")
                .setContentText(getString(R.string.android_auto_update_download_progress, 0))
                .setProgress(100, 0, false)
                .setPriority(android.app.

Notification.PRIORITY_DEFAULT)
                .setOngoing(false)
                .setOnlyAlertOnce(true)
                .setWhen(System.currentTimeMillis());

        // 发送通知
        notificationManager.notify(999, notificationBuilder.build());

        // Callers put the download location under the "url" extra before starting this service.
        String urlString = intent.getStringExtra("url");

        // prepare file
        InputStream in = null;
        FileOutputStream out = null;

        try {
            // download
            URL url = new URL(urlString);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setDoOutput(false);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.connect();

            // getContentLength returns -1 when the server sends no length. The percent then stays
            // 0 for the whole download.
            long lengthOfFile = connection.getContentLength();

            in = connection.getInputStream();
            // The file name is the text after the last "/" in the URL. For example,
            // ".../downloads/app.apk" becomes app.apk in the cache directory, overwriting any
            // earlier file with that name.
            File tmpFile = new File(getCacheDir(),  urlString.substring(urlString.lastIndexOf("/") + 1)); //缓存路径
            out = new FileOutputStream (tmpFile);

            byte[] buffer = new byte[10240];
            int len;
            long total = 0;
            int lastPercent = 0;
            while ((len = in.read(buffer)) != -1) {
                total += len;
                out.write(buffer, 0, len);

                // The product uses long arithmetic before division. For example, 30,720 of
                // 2,000,000 bytes gives 3,072,000 / 2,000,000 = 1 percent.
                int percent = lengthOfFile > 0 ? (int) (total * 100 / lengthOfFile) : 0;
                // The notification is posted only when the whole percentage changes, so at most
                // about 100 updates are sent, not one per 10 KB buffer.
                if (percent != lastPercent) {
                    updateProgress(percent);
                }

                lastPercent = percent;
            }
            // The installer is launched before the notification is cancelled. The file must still
            // be open in the installer after the streams close in finally.
            installApk(DownloadService.this, tmpFile);
            // 关闭通知
            notificationManager.cancel(999);

        } catch (Exception e) {
            xLog.e(LOG_TAG, "download apk file error");
            e.printStackTrace();
            // setProgress(0, 0, false) removes the bar, so the same notification now just shows
            // the failure text.
            notificationBuilder.setContentText(getString(R.string.android_auto_update_download_failed)).setProgress(0, 0, false);
            notificationManager.notify(999, notificationBuilder.build());
        } finally {
            // Both streams are closed whether the download succeeded or failed. Close errors are
            // ignored.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }

            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }

        }

    }

}
