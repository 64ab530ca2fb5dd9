package com.elvetor.wxapp.smstowx;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.elvetor.wxapp.smstowx.common.PubUtils;
import com.elvetor.wxapp.smstowx.common.PubVals;
import com.elvetor.wxapp.smstowx.ui.EmailQRCode;
import com.elvetor.wxapp.smstowx.ui.LoadBanner01;
import com.elvetor.wxapp.smstowx.ui.LoadPopMenu;
import com.elvetor.wxapp.smstowx.ui.LoadQRCode;
import com.elvetor.wxapp.smstowx.ui.ReadMe;
import com.elvetor.wxapp.smstowx.ui.RightGuide;
import com.elvetor.wxapp.smstowx.ui.ShowAgreement;
import com.elvetor.wxapp.smstowx.ui.ShowAppCenter;
import com.elvetor.wxapp.smstowx.ui.ShowDeviceInfo;
import com.elvetor.wxapp.smstowx.ui.refreshForwardDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: its buttons and menu open the dialogs of the ui classes.
 */
public class MainActivity extends AppCompatActivity {
    private static final String TAG = MainActivity.class.getName();
    private static final String[] BASIC_PERMISSIONS = {
            Manifest.permission.RECEIVE_SMS,
            Manifest.permission.READ_SMS,
            Manifest.permission.SEND_SMS,
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * True when the SMS and phone-state permissions are all granted; else asks for the missing
     * ones, says so and gives false.
     */
    public static boolean requestBasicAuth(Activity activity) {
        List<String> missing = new ArrayList<>();
        for (String permission : BASIC_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 1);
        PubUtils.alert(activity, "请允许绿芽读取短信、发送短信和读取手机状态的权限。");
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PubVals.initPublicVars(this);
        PubVals.getProps(this).setUserQuit(false);
        setContentView(R.layout.activity_main);

        LoadQRCode.layoutInit(this);
        EmailQRCode.layoutInit(this);
        LoadBanner01.layoutInit(this);
        ShowDeviceInfo.layoutInit(this);
        ShowAppCenter.layoutInit(this);
        RightGuide.layoutInit(this, RightGuide.createDialogBuilder(this));
        new LoadPopMenu().layoutInit(this);
        refreshForwardDetails.show(this, PubVals.getDevUuid(this));
        MainService.start(this);

        if (PubVals.getProps(this).isAcceptAgreement()) {
            showFirstRunGuide();
        } else {
            ShowAgreement.show(ShowAgreement.createDialogBuilder(this).setPositiveButton("同意", (dialog, which) -> {
                PubVals.getProps(this).setAcceptAgreement(true);
                showFirstRunGuide();
            }));
        }
    }

    private void showFirstRunGuide() {
        if (PubVals.getProps(this).isAPPFirstRunning()) {
            ReadMe.createDialogBuilder(this).create().show();
            RightGuide.createDialogBuilder(this).create().show();
            PubVals.getProps(this).setNotAPPFirstRunning();
        }
    }
}
