package com.elvetor.wxapp.smstowx;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.elvetor.wxapp.smstowx.ui.ShowAppCenter;

/**
 * Shows the cloud's device control page in ShowAppCenter's dialog; leaving the dialog returns
 * to the main screen.
 */
public class AppCenterActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page view is kept across openings and may still sit in the last dialog.
        View appCenterView = ShowAppCenter._appCenterView;
        if (appCenterView != null && appCenterView.getParent() != null) {
            ((ViewGroup) appCenterView.getParent()).removeView(appCenterView);
        }
        AlertDialog dialog = ShowAppCenter.createAppCenterDialogBuilder(this, getIntent().getStringExtra("devPid")).create();
        dialog.setOnDismissListener(d -> finish());
        dialog.show();
    }
}
