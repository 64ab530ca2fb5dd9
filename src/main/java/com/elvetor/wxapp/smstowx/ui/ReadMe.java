/*
 * Builds, without showing, the manual dialog from the readme layout with a single dismiss button.
 * The caller decides when to create and show it.
 */
package com.elvetor.wxapp.smstowx.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.elvetor.wxapp.smstowx.R;

public class ReadMe {
    /**
     * A fresh layout is inflated for each builder, so each call yields an independent view.
     */
    public static AlertDialog.Builder createDialogBuilder(final Activity activityParam) {
        //获得readme.xml的视图，用于输出到对话框
        LayoutInflater inflater = activityParam.getLayoutInflater();
        final View layout = inflater.inflate(R.layout.readme, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(activityParam)
                .setTitle(R.string.action_manual)
                .setView(layout)
                .setNegativeButton("我知道了",null);
        return builder;
    }
    private static long lastClickTime;
    private static boolean isFastDoubleClick() {
        long currentTimeMillis = System.currentTimeMillis();
        long diff = currentTimeMillis - lastClickTime;
        if (0 < diff && diff < 2000) {
            return true;
        }
        lastClickTime = currentTimeMillis;
        return false;
    }
}
