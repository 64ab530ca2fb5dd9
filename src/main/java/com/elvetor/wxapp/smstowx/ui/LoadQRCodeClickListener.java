/*
 * Adapts a dialog button click into a call to LoadQRCode.showAnswerWrongDialog. The constructor
 * captures the four check boxes, the activity, the question count and the image button, and
 * onClick passes them on unchanged.
 */
package com.elvetor.wxapp.smstowx.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.ImageButton;

public final class LoadQRCodeClickListener implements DialogInterface.OnClickListener {

    public final CheckBox checkBox1;
    public final CheckBox checkBox2;
    public final CheckBox checkBox3;
    public final CheckBox checkBox4;

    public final Activity activity;
    public final int secureQuestionCnt;
    public final ImageButton imageButton;

    public LoadQRCodeClickListener(CheckBox checkBox1, CheckBox checkBox2, CheckBox checkBox3, CheckBox checkBox4, Activity activity, int secureQuestionCnt, ImageButton imageButton) {
        this.checkBox1 = checkBox1;
        this.checkBox2 = checkBox2;
        this.checkBox3 = checkBox3;
        this.checkBox4=checkBox4;
        this.activity = activity;
        this.secureQuestionCnt = secureQuestionCnt;
        this.imageButton = imageButton;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog and the clicked button index are added after the captured values, so the
        // static method sees both the screen state and which button was pressed.
        LoadQRCode.showAnswerWrongDialog(checkBox1,checkBox2,checkBox3,checkBox4,activity,secureQuestionCnt,imageButton,dialog,which);
    }
}
