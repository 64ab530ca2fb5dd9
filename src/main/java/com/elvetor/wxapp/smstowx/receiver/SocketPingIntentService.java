package com.elvetor.wxapp.smstowx.receiver;

import android.content.Context;
import android.content.Intent;

import com.elvetor.wxapp.smstowx.MainService;
import com.elvetor.wxapp.smstowx.common.AlarmManagerHelper;
import com.elvetor.wxapp.smstowx.common.PubVals;
import com.elvetor.wxapp.smstowx.common.xLog;
import com.elvetor.wxapp.smstowx.socket.SocketClient;

/**
 * Socket PING类
 * 
 */
public class SocketPingIntentService extends AbsIntentService
{
    private static final String TAG = SocketPingIntentService.class.getName();
    private static AlarmManagerHelper _amHelper = null;

    public static void start(Context ctx)
    {
        if (_amHelper == null)
        {
            _amHelper = new AlarmManagerHelper(ctx, PubVals.PingTimeInterval,
                    new Intent(ctx, SocketPingIntentService.class));
        }
        if (!_amHelper.hasNextAlarm())
        {
            _amHelper.start();
            xLog.d(TAG, "网络PING定时器已启动, 间隔:%d秒",
                    PubVals.PingTimeInterval);
        }
    }

    public static void stop()
    {
        if (_amHelper != null)
        {
            _amHelper.stop();
            _amHelper = null;
        }
        xLog.d(TAG, "网络PING定时器已关闭.");
    }

    @Override
    protected void doProcess(Intent intent)
    {
        stop();
        start(SocketPingIntentService.this);
        SocketClient client = MainService._socketClient;
        if (client != null && client.isConnected())
        {
            MainService._socketClient.send("P|");
        }
    }

}
