/*
 * Base for the app's broadcast receivers: onReceive sets up shared values, drops broadcasts once
 * the user has quit the app, and otherwise passes the intent to the subclass's doReceive.
 */
package com.elvetor.wxapp.smstowx.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;

import com.elvetor.wxapp.smstowx.common.PubUtils;
import com.elvetor.wxapp.smstowx.common.PubVals;
import com.elvetor.wxapp.smstowx.common.xLog;

/**
 * 广播接收器的抽象基类
 * 统一做初始化和退出状态判断，具体处理由子类的doReceive实现
 */
public abstract class AbsBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = AbsBroadcastReceiver.class.getName();

    /**
     * 初始化公共变量后，根据用户退出状态决定是否交给子类处理
     * @param context
     * @param intent
     */
    @Override
    public final void onReceive(final Context context, final Intent intent){
        // Null arguments end the call before PubVals is touched.
        if (context==null || intent==null)
            return;
        PubVals.initPublicVars(context);
        xLog.d(TAG,"doReceiver: %s",intent.getAction());
        /**
         * 是否是已经退出APP的状态
         */
        if (PubVals.getProps(context).isUserQuit()){
            //如果是短信到达的动作且当前APP是默认短信APP，则正常执行
            if (PubUtils.isDefaultSmsApp(context) &&
                    intent.getAction().equals(Telephony.Sms.Intents.SMS_DELIVER_ACTION)){}
            else
                return;//直接返回，不执行广播内容
            //标记APP未运行，后续服务不会拉起主服务
            intent.putExtra("APPRunning",false);
        }
        // This line is reached in two cases: when the user has not quit, or for an SMS delivery
        // while this app is the default SMS app. In the second case the intent now carries
        // APPRunning=false. AbsIntentService reads that extra to skip starting MainService, but
        // only if the subclass forwards this intent or its extras.
        doReceive(context,intent);
    }

    /**
     * 交给子类处理
     * 示例->BootReceiver
     * @param context
     * @param intent
     */
    public abstract void doReceive(Context context, Intent intent);

}
