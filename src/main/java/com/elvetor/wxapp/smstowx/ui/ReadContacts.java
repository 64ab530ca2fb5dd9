/*
 * Shows a dialog offering to display sender names from the phone's contacts. Confirming either
 * asks for the READ_CONTACTS permission or turns the stored flag on, and then starts the contact
 * upload service. The negative button turns the stored flag off when it is already on, and only
 * cancels otherwise.
 */
package com.elvetor.wxapp.smstowx.ui;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.elvetor.wxapp.smstowx.common.PubUtils;
import com.elvetor.wxapp.smstowx.common.PubVals;
import com.elvetor.wxapp.smstowx.receiver.ContactUploadIntentService;

//联系人权限
public class ReadContacts {

    public static void show(Activity activity, String uuid) {
        AlertDialog.Builder ab = new AlertDialog.Builder(activity);
        ab.setTitle("显示短信联系人姓名");
        String str="";
        if( PubVals.getProps(activity).canUploadContacts() ) {
            str = "";
        } else {
        }
        str += "　开启本功能后，转发到微信端的短信，将根据您手机中的联系人名单，显示发信人姓名。"
            + "\n\n　本功能需要您允许【读取联系人】权限。"
            + "";
        str += "\n\n您确定要开启本功能吗？";
        ab.setMessage(str);
        // Without the permission the flag is left unchanged and the user is told to grant it and
        // try again. The request itself is only made on API 23+, where runtime permissions exist.
        ab.setPositiveButton("确定", (dialogParam,idParam)->{
            String  validStr = null;
            if(ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED){
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                    ActivityCompat.requestPermissions(activity,new String[]{
                            Manifest.permission.READ_CONTACTS
                    },1);
                }
                validStr = "请在手机权限设置中，将【读取联系人权限】设置为允许之后，\n再次开启本功能。";
            }else{
                PubVals.getProps(activity).setCanUploadContacts(true);
                validStr = "显示短信联系人姓名功能已开启";
            }
            PubUtils.alert(activity, validStr);
            // Started in both branches, whether or not the permission is held.
            ContactUploadIntentService.start(activity);
        });
        // The label and action depend on the flag as read when the dialog is built: "关闭" turns the
        // flag off, and "取消" only closes.
        if( PubVals.getProps(activity).canUploadContacts() )  {
            ab.setNegativeButton("关闭", (dialogParam,idParam)->{
                PubVals.getProps(activity).setCanUploadContacts(false);
            });
        } else {
            ab.setNegativeButton("取消", null);
        }
        ab.create().show();
    }
}
