/*
 * Receives command results and pass-through messages from the Xiaomi push SDK. A successful
 * register or unregister command forwards the first command argument as the MIUI token to
 * DeviceRegIntentService. Pass-through messages restart MainService if needed and hand their
 * extras to CloudMessageProcessLoigc.
 */
package com.elvetor.wxapp.smstowx.receiver;

import android.content.Context;

import com.elvetor.wxapp.smstowx.MainService;
import com.elvetor.wxapp.smstowx.common.IServiceHelper;
import com.elvetor.wxapp.smstowx.common.PubVals;
import com.elvetor.wxapp.smstowx.common.xLog;
import com.elvetor.wxapp.smstowx.logic.CloudMessageProcessLoigc;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

/**
 * 1.PushMessageReceiver是抽象类，需要在应用的AndroidManifest.xml文件中声明一个继承该抽象类 的 广播
 * 2.需要将本MiPushReceiver注册在AndroidManifest.xml文件中
 */
public class MiPushReceiver extends PushMessageReceiver {

    private static final String TAG = MiPushReceiver.class.getName();

    /**
     * 处理注册、取消注册等命令的结果
     * @param context
     * @param message
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        xLog.d(TAG,"onCommandResult is called. %s",message.toString());
        String command = message.getCommand();
        List<String> params = message.getCommandArguments();
        // The first argument is used as the token. With no arguments it is null, and
        // DeviceRegIntentService.start then queues nothing.
        String cmdArg1 = ((params != null && params.size() > 0) ? params.get(0) : null);
        if ("register".equals(command)) {//注册命令返回成功
            // Result code 0 means the command succeeded; a failed register is not logged here,
            // unlike a failed unregister.
            if (message.getResultCode() == 0L) {
                xLog.d(TAG,"MIUI设备注册成功.cmdArg1:%s",cmdArg1);
                DeviceRegIntentService.start(context,DeviceRegIntentService.MIUI,cmdArg1,true);
            }
        } else if ("unregister".equals(command)) {
            if (message.getResultCode() == 0L) {
                xLog.d(TAG,"设备取消注册成功.");
                // isReg false makes DeviceRegIntentService clear the stored token and send an
                // unregister request.
                DeviceRegIntentService.start(context,DeviceRegIntentService.MIUI,cmdArg1,false);
            }
            else{
                xLog.e(TAG,"设备取消注册失败!");
            }
        } else {
            xLog.d(TAG,"onCommandResult: %s",message.getReason());
        }
        xLog.d(TAG,"onReceiveRegisterResult: %s",cmdArg1);
    }

    /**
     * 接收服务器发来的透传消息
     * @param context 上下文
     * @param message 消息
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        String msg = message.toString().trim();
        xLog.d(TAG,"onReceivePassThroughMessage is called. %s",msg);
        // Nothing is dispatched after a user quit.
        if (PubVals.getProps(context).isUserQuit())
            return;
        // The content must be non-null, but it is the extras map, not the content, that gets
        // dispatched.
        if (message.getContent()!=null){
            if(!IServiceHelper.isServiceRun(context, MainService.class)){
                xLog.d(TAG,"MainService 进程未活动,正在复活进程.");
                MainService.start(context);
            }else{
                xLog.d(TAG,"MainService 进程正常活动中.");
            }
            CloudMessageProcessLoigc.distributeToService(context,message.getExtra());
        }
    }
}
