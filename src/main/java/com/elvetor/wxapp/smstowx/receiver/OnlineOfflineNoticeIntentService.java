package com.elvetor.wxapp.smstowx.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import agent.common.ResultCallback;

import com.elvetor.wxapp.smstowx.common.Entity.OfflineTimePart;
import com.elvetor.wxapp.smstowx.common.HttpRequest;
import com.elvetor.wxapp.smstowx.common.HttpResponse;
import com.elvetor.wxapp.smstowx.common.HttpUtils;
import com.elvetor.wxapp.smstowx.common.IServiceHelper;
import com.elvetor.wxapp.smstowx.common.JsonUtils;
import com.elvetor.wxapp.smstowx.common.PubVals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Tells the cloud that the device goes online or offline, with the offline periods recorded;
 * the callback runs on the main thread whatever the outcome (0 reported, -1 not).
 */
public class OnlineOfflineNoticeIntentService extends AbsIntentService {
    private static final Map<Integer, ResultCallback> _callbacks = new ConcurrentHashMap<>();
    private static final AtomicInteger _nextId = new AtomicInteger();

    public static void start(Context context, boolean online, ResultCallback cb) {
        Intent intent = new Intent();
        intent.putExtra("online", online);
        if (cb != null) {
            int id = _nextId.incrementAndGet();
            _callbacks.put(id, cb);
            intent.putExtra("cbId", id);
        }
        IServiceHelper.start(context, OnlineOfflineNoticeIntentService.class, intent);
    }

    @Override
    protected void doProcess(Intent intent) {
        boolean online = intent.getBooleanExtra("online", true);
        List<String> parts = new ArrayList<>();
        for (OfflineTimePart part : PubVals.getProps(this).getOfflineParts()) {
            parts.add(part.toString());
        }
        Map<String, Object> map = new HashMap<>();
        map.put("action", "onlineNotice");
        map.put("id", PubVals.getDevUuid(this));
        map.put("online", online);
        map.put("offlineParts", JsonUtils.parse(parts).toString());
        HttpResponse resp = HttpUtils.httpPost(new HttpRequest(getApplicationContext(), "/sms2wx/Sms2WXService", map, false));
        boolean reported = resp != null && resp.succeed();
        if (reported && online) {
            PubVals.getProps(this).clearNetworkStatus();
        }
        final ResultCallback cb = _callbacks.remove(intent.getIntExtra("cbId", -1));
        if (cb != null) {
            new Handler(Looper.getMainLooper()).post(() -> cb.onResult(reported ? 0 : -1));
        }
    }
}
