package com.elvetor.wxapp.smstowx.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;

import com.elvetor.wxapp.smstowx.R;

/**
 * The OK button is held in a static field, so only the most recently shown dialog's button is
 * tracked.
 */
public class ShowAgreement {
    private static Button btnAgreenOk = null;
    private static long lastClickTime = 0;

    public static AlertDialog.Builder createDialogBuilder(final Activity activity) {
        View appCenterLayout = activity.getLayoutInflater().inflate(R.layout.show_agreement, null, false);
        CheckBox cbAgree = (CheckBox) appCenterLayout.findViewById(R.id.cbAgree);
        cbAgree.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The listener can run before show() has stored the button, hence the null check.
                if (btnAgreenOk != null)
                    btnAgreenOk.setEnabled(b);
            }
        });
        Button btnAgreement1 = (Button) appCenterLayout.findViewById(R.id.agreement1);
        btnAgreement1.setOnClickListener(view -> {
            Uri uri = Uri.parse("https://www.agreement-site.example/agreement01.htm");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("欢迎您使用本软件！")
                .setView(appCenterLayout)
                .setCancelable(false)
                .setNegativeButton("退出", (dialog, which) -> {
                    UIHelper.normallyExitApp(activity);
                });

        return builder;
    }

    private static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 2000L) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static void show(AlertDialog.Builder appCenterDialogBuilder) {
        AlertDialog aboutScreen = appCenterDialogBuilder.create();
        aboutScreen.show();
        // The BUTTON_POSITIVE button starts disabled, so proceeding requires ticking cbAgree. The
        // checkbox listener then enables or disables it to match the checkbox state.
        btnAgreenOk = aboutScreen.getButton(DialogInterface.BUTTON_POSITIVE);
        btnAgreenOk.setEnabled(false);
    }
}
