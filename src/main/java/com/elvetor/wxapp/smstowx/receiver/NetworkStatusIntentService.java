package com.elvetor.wxapp.smstowx.receiver;

import android.content.Context;
import android.content.Intent;

import com.elvetor.wxapp.smstowx.common.AlarmManagerHelper;
import com.elvetor.wxapp.smstowx.common.HttpResponse;
import com.elvetor.wxapp.smstowx.common.HttpUtils;
import com.elvetor.wxapp.smstowx.common.PubUtils;
import com.elvetor.wxapp.smstowx.common.PubVals;
import com.elvetor.wxapp.smstowx.common.xLog;

import java.util.Date;

/**
 * Checks the cloud PubVals.PingTimeInterval seconds after the last restart and records the
 * network status, then waits again.
 */
public class NetworkStatusIntentService extends AbsIntentService {
    private static final String TAG = NetworkStatusIntentService.class.getName();
    private static AlarmManagerHelper _amHelper = null;

    public static void restart(Context ctx) {
        stop();
        _amHelper = new AlarmManagerHelper(ctx, PubVals.PingTimeInterval,
                new Intent(ctx, NetworkStatusIntentService.class));
        _amHelper.start();
        xLog.d(TAG, "网络状态定时器已启动, 间隔:%d秒", PubVals.PingTimeInterval);
    }

    public static void stop() {
        if (_amHelper != null) {
            _amHelper.stop();
            _amHelper = null;
        }
    }

    @Override
    protected void doProcess(Intent intent) {
        HttpResponse resp = HttpUtils.httpGet(this, PubUtils.getBaseRemoteUrl(this) + "/tm.jsp");
        PubVals.getProps(this).updateNetworkStatus(resp != null && resp.succeed(), new Date());
        restart(this);
    }
}
