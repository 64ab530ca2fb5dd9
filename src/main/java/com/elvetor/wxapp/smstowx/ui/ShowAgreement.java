/*
 * Builds and shows a welcome dialog that cannot be dismissed by cancelling. Its positive button
 * stays disabled until the agreement checkbox is ticked. A link button opens the agreement page in
 * a browser, and the exit button runs the app's full shutdown. The checkbox listener and show
 * share the static btnAgreenOk, so show must run on a dialog built from createDialogBuilder for
 * the checkbox to take effect.
 */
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

public class ShowAgreement {
    /**
     * Positive button of the most recently shown agreement dialog; it is written by show and read
     * by the checkbox listener.
     */
    private static Button btnAgreenOk = null;
    private static long lastClickTime = 0;

    public static AlertDialog.Builder createDialogBuilder(final Activity activity) {
        View agreementLayout = activity.getLayoutInflater().inflate(R.layout.show_agreement, null, false);
        CheckBox cbAgree = (CheckBox) agreementLayout.findViewById(R.id.cbAgree);
        cbAgree.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Until show has stored the button, the field is null and ticking the box changes
                // nothing.
                if (btnAgreenOk != null)
                    btnAgreenOk.setEnabled(isChecked);
            }
        });
        Button btnAgreement1 = (Button) agreementLayout.findViewById(R.id.agreement1);
        btnAgreement1.setOnClickListener(view -> {
            Uri uri = Uri.parse("https://www.agreement-site.example/agreement01.htm");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("欢迎您使用本软件！")
                .setView(agreementLayout)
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

    /**
     * The caller must have given the builder a positive button; otherwise getButton returns null
     * and the next line fails.
     */
    public static void show(AlertDialog.Builder agreementDialogBuilder) {
        AlertDialog agreementDialog = agreementDialogBuilder.create();
        // The dialog's buttons exist only after show, which is why the button is looked up and
        // disabled after this call and not on the builder.
        agreementDialog.show();
        btnAgreenOk = agreementDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        btnAgreenOk.setEnabled(false);
    }
}
