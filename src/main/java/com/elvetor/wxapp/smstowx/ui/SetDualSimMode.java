/*
 * Asks the user to confirm a switch of the stored dual-SIM mode, flips it between 1 and 2, and
 * then opens a second dialog that reports the new mode. A static two-second guard drops repeated
 * calls to show.
 */
package com.elvetor.wxapp.smstowx.ui;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.elvetor.wxapp.smstowx.common.PubVals;
import com.elvetor.wxapp.smstowx.common.xLog;

public class SetDualSimMode {
    private static final String TAG = SetDualSimMode.class.getName();
    private static long lastClickTime = 0;

    /**
     * Returns true when called less than 2000 ms after the last accepted call. Only accepted calls
     * move lastClickTime, so a burst of taps is measured from the first one. For example, accepted
     * at 10000, a tap at 11500 is dropped (1500), and a tap at 12100 is accepted (2100) and
     * becomes the new mark. A difference of zero or below, such as after a clock change, counts as
     * accepted.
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

    public static void show(Activity activity, final String deviceId) {
        if (isFastDoubleClick())
            return;

        new AlertDialog.Builder(activity)
                .setTitle("双卡模式切换")
                .setMessage("　当前手机是双卡手机，并且副卡不能正确监听到未接来电时，您可以尝试切换一下双卡模式。\n\n" +
                        "　如果本机的未接来电提醒正常，那么不建议您修改本设置。\n\n" +
                        "　当前模式为“" + PubVals.getProps(activity).getDualSimModeString() + "”，您确定要切换吗？"
                )
                .setPositiveButton("切换模式", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Mode 1 becomes 2, and any other stored value, including one never set,
                        // becomes 1.
                        PubVals.getProps(activity).setDualSimMode((PubVals.getProps(activity).getDualSimMode() == 1 ? 2 : 1));
                        xLog.d(TAG, "current dual sim mode: %d", PubVals.getProps(activity).getDualSimMode());
                        AlertDialog.Builder b = new AlertDialog.Builder(activity).setTitle("双卡模式切换完成");
                        // The message is chosen from the mode read back after the switch, so it
                        // assumes the previous mode was the other of the two.
                        b.setMessage(PubVals.getProps(activity).getDualSimMode() == 1 ? "双卡模式由：　“模式二”\n\n已切换到了：　“模式一”" : "双卡模式由：　“模式一”\n\n已切换到了：　“模式二”");
                        b.setNegativeButton("我知道了", null).create().show();
                    }
                }).setNegativeButton("取消", null).create().show();
    }
}
