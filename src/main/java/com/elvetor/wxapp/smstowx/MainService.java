package com.elvetor.wxapp.smstowx;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import agent.common.ResultValueCallback;

import com.elvetor.wxapp.smstowx.common.IServiceHelper;
import com.elvetor.wxapp.smstowx.common.JsonUtils;
import com.elvetor.wxapp.smstowx.common.PubUtils;
import com.elvetor.wxapp.smstowx.common.PubVals;
import com.elvetor.wxapp.smstowx.common.xLog;
import com.elvetor.wxapp.smstowx.logic.ClientPushLogic;
import com.elvetor.wxapp.smstowx.logic.CloudMessageProcessLoigc;
import com.elvetor.wxapp.smstowx.receiver.BatteryReceiver;
import com.elvetor.wxapp.smstowx.receiver.CloudIPResolutionIntentService;
import com.elvetor.wxapp.smstowx.receiver.DeviceInfoUploadIntentService;
import com.elvetor.wxapp.smstowx.receiver.NetworkStatusIntentService;
import com.elvetor.wxapp.smstowx.receiver.OnlineOfflineNoticeIntentService;
import com.elvetor.wxapp.smstowx.receiver.SocketPingIntentService;
import com.elvetor.wxapp.smstowx.socket.SocketClient;
import com.elvetor.wxapp.smstowx.ui.UIHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The foreground service that keeps the background jobs going while the app runs.
 */
public class MainService extends Service {
    private static final String TAG = MainService.class.getName();
    private static final long TIME_KEY_SPAN = 24 * 60 * 60 * 1000L;
    public static SocketClient _socketClient = null;

    public static void start(Context context) {
        Intent intent = new Intent(context, MainService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PubVals.initPublicVars(this);
        UIHelper.createNotificationChannel(this);
        startForeground(1, UIHelper.createNotification(this).build());
        PubVals.getProps(this).setAPPRunningStatus(true);
        PubVals.getProps(this).clearExpiredTimeKey(TIME_KEY_SPAN);
        BatteryReceiver.registerBatteryRecevices(this);
        DeviceInfoUploadIntentService.start(this);
        IServiceHelper.start(this, CloudIPResolutionIntentService.class, new Intent());
        NetworkStatusIntentService.restart(this);
        ClientPushLogic.startPushSdk(this);
        OnlineOfflineNoticeIntentService.start(this, true, null);
        if (PubVals.getProps(this).enableRemotePro()) {
            startSocket();
        }
    }

    private void startSocket() {
        final Context context = getApplicationContext();
        _socketClient = new SocketClient(context, PubUtils.getCloudIPAddress(context), PubUtils.getCloudPort());
        _socketClient.asyncReceiveCloudData(new ResultValueCallback<String>() {
            @Override
            public void onResult(int res, String msg) {
                SocketClient client = _socketClient;
                if (msg == null) {
                    // Connected: say which device this is.
                    if (client != null) {
                        client.send("I|" + PubVals.getDevUuid(context));
                    }
                    return;
                }
                try {
                    CloudMessageProcessLoigc.distributeToService(context, JsonUtils.toMap(new JSONObject(msg)));
                } catch (JSONException e) {
                    xLog.d(TAG, "cloud: %s", msg);
                }
            }
        });
        _socketClient.cyclePing();
        SocketPingIntentService.start(context);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        BatteryReceiver.unregisterBatteryRecevices(this);
        SocketPingIntentService.stop();
        NetworkStatusIntentService.stop();
        if (_socketClient != null) {
            _socketClient.close();
            _socketClient = null;
        }
        PubVals.getProps(this).setAPPRunningStatus(false);
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
