/*
 * Builds the permission-guide dialog, whose positive button starts RequestBaseRightGuide, and
 * attaches it to the guide button. The cancel button is added only when the stored props say this
 * is not the app's first run.
 */
package com.elvetor.wxapp.smstowx.ui;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.elvetor.wxapp.smstowx.R;
import com.elvetor.wxapp.smstowx.common.PubVals;
import com.elvetor.wxapp.smstowx.lvyadaemon.RequestBaseRightGuide;

public class RightGuide {
    public static AlertDialog.Builder createDialogBuilder(final Activity activityParam) {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activityParam)
                .setTitle(R.string.action_rightGuide)
                .setView(R.layout.right_setup_01)
                .setPositiveButton("开始设置", (p1, p2) -> RequestBaseRightGuide.start(activityParam))
        ;
        // On first run the dialog has no cancel button, leaving "开始设置" as its only button.
        if( ! PubVals.getProps(activityParam).isAPPFirstRunning() ) {
            dialogBuilder.setNegativeButton("取消", null);
        }
        return dialogBuilder;
    }
    /**
     * Each tap calls create() on the same builder, so a new dialog is shown every time.
     */
    public static void layoutInit(final Activity activityParam, final AlertDialog.Builder dialogBuilder) {
        activityParam.findViewById(R.id.rightGuide).setOnClickListener(view -> {
            // 生成一个对话框
            dialogBuilder.create().show();
        });
    }
}
