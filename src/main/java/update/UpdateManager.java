/*
 * Entry point for update checks. It rejects a null context and runs a dialog-style VersionChecker.
 */
package update;

import android.content.Context;

import com.elvetor.wxapp.smstowx.common.xLog;

public class UpdateManager {

    private final static String TAG = UpdateManager.class.getName();

    /**
     * showToast is passed inverted as showToastIfNoUpdate. True therefore means no "no update"
     * message is shown.
     */
    public static void checkForUpdate(Context context, boolean showToast) {
        if (context == null) {
            xLog.e(TAG, "The arg context is null");
            return;
        }

        // 1: 以对话框提示更新
        new VersionChecker(context, 1, !showToast).checkUpdate();
    }
}
