package com.elvetor.wxapp.smstowx;

import android.os.Bundle;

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
        AlertDialog dialog = ShowAppCenter.createAppCenterDialogBuilder(this, getIntent().getStringExtra("devPid")).create();
        dialog.setOnDismissListener(d -> finish());
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The page view holds this activity: let it go with it.
        ShowAppCenter._appCenterView = null;
        ShowAppCenter._webView = null;
    }
}
