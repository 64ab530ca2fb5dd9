package com.elvetor.wxapp.smstowx.ui;

import android.app.Activity;

import androidx.appcompat.app.c_2;

import com.elvetor.wxapp.smstowx.R;
import com.elvetor.wxapp.smstowx.common.PubVals;
import com.elvetor.wxapp.smstowx.lvyadaemon.RequestBaseRightGuide;

public class RightGuide {
    /**
     * On the app's first run no Cancel button is added, leaving "开始设置" as the only button.
     */
    public static c_2.a_2 createDialogBuilder(final Activity activityParam) {
        final androidx.appcompat.app.c_2.a_2 dialogBuilder = new androidx.appcompat.app.c_2.a_2(activityParam)
                .l(R.string.action_rightGuide)
                .n(R.layout.right_setup_01)
                .j("开始设置", (p1, p2) -> RequestBaseRightGuide.start(activityParam))
        ;
        if( ! PubVals.getProps(activityParam).isAPPFirstRunning() ) {
            dialogBuilder.h("取消", null);
        }
        return dialogBuilder;
    }
    public static void layoutInit(final Activity activityParam, final androidx.appcompat.app.c_2.a_2 dialogBuilder) {
        // Every click builds a new dialog from the same builder, so the buttons chosen in
        // createDialogBuilder apply each time.
        activityParam.findViewById(R.id.rightGuide).setOnClickListener(view -> {
            // 生成一个对话框
            dialogBuilder.a().show();
        });
    }
}
