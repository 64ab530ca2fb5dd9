/*
 * Shows a dialog that reports and toggles the persisted "enable remote pro" setting read through
 * PubVals.getProps. The inflated view shows the current state. The positive button flips the
 * setting and confirms with a toast. The same two-second throttle as elsewhere stops double taps
 * from opening two dialogs.
 */
package com.elvetor.wxapp.smstowx.ui;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.elvetor.wxapp.smstowx.R;
import com.elvetor.wxapp.smstowx.common.PubVals;

public class showRemotePro {
    /**
     * Static, so the throttle window is shared across all activities calling show.
     */
    private static  long lastClickTime=0;
    private static  boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if ( 0 < timeD && timeD < 2000 ) {
            return true;
        }
        lastClickTime = time;
        return false;
    }


    public static void show(Activity mActivity) {
        if (isFastDoubleClick()) {
            return;
        }
        // It is inflated with no parent, so the dialog supplies the layout parameters when the
        // view is set.
        View showView= mActivity.getLayoutInflater().inflate(R.layout.show_remotepro, null, false);
        TextView enRemotePro=showView.findViewById(R.id.enRemoteProText);
        if(enRemotePro!=null){
            enRemotePro.setText(PubVals.getProps(mActivity).enableRemotePro() ? "增强远程功能：【已开启】":"增强远程功能：【尚未开启】");
        }

        AlertDialog alertDialog =new AlertDialog.Builder(mActivity).setTitle("增强远程功能")
                .setView(showView)
                .setPositiveButton("切换", (dialog, which) -> {
                    String r;
                    int tot;
                    // The flag is read again at click time rather than captured, so the toggle
                    // acts on the current stored value.
                    if(PubVals.getProps(mActivity).enableRemotePro()){
                        PubVals.getProps(mActivity).setEnableRemotePro(false);
                        r="增加远程模式已关闭。";
                        tot=Toast.LENGTH_SHORT;
                    }else {
                        PubVals.getProps(mActivity).setEnableRemotePro(true);
                        r="增加远程模式已开启，请重启青禾APP并等待1分钟。";
                        // Enabling uses a longer toast because its message also asks for a restart
                        // and a one-minute wait.
                        tot=Toast.LENGTH_LONG;
                    }
                    // 提示字设置
                    Toast.makeText(mActivity,r,tot).show();
                })
                .setNegativeButton("取消", null)
                .create();
        alertDialog.show();
        // AlertDialog buttons only exist once the dialog is shown, so the label is set after
        // show(). It names the action to take: "关闭" while enabled, "开启" while disabled.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(PubVals.getProps(mActivity).enableRemotePro() ? "关闭":"开启");
    }

}
