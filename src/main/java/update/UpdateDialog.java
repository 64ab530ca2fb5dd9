/*
 * Shows the update prompt with the remote version and its HTML release notes. Choosing download
 * shows an alert and starts DownloadService with the package URL. Nothing is shown unless the
 * context is an activity that is not finishing.
 */
package update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;

import com.elvetor.wxapp.smstowx.R;
import com.elvetor.wxapp.smstowx.common.PubUtils;

class UpdateDialog {

    /**
     * An application or service context, or a finishing activity, makes showUpdateDialog return
     * silently, since a dialog needs a live activity window.
     */
    private static boolean isActivityAlive(Context context) {

        return context instanceof Activity && !((Activity) context).isFinishing();
    }

    static void showUpdateDialog(final Context context, int versionCode, String updateMessage, final String url) {
        if (isActivityAlive(context)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getString(R.string.android_auto_update_dialog_title)+" v"+versionCode);
            // The release notes are rendered as HTML, so the server-side message may contain
            // markup.
            builder.setMessage(Html.fromHtml(updateMessage))
                    .setPositiveButton(R.string.android_auto_update_dialog_btn_download, (dialogInterface, i) -> {
                        PubUtils.alert(context,"正在下载中，请在手机的顶部状态栏中查看下载进度……");
                        // Start download service
                        Intent intent = new Intent(context, DownloadService.class);
                        intent.putExtra("url", url);
                        context.startService(intent);
                    })
                    .setNegativeButton(R.string.android_auto_update_dialog_btn_cancel, null);
            AlertDialog dialog = builder.create();
            // Touching outside does not dismiss the dialog; only the two buttons or back close it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }



}
