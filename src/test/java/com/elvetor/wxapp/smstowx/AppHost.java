package com.elvetor.wxapp.smstowx;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import cloudstub.CloudStub;

import com.elvetor.wxapp.smstowx.common.Properties;
import com.elvetor.wxapp.smstowx.common.PubVals;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Plays Android's part for the tests: one app process per test pointed at the cloud stand-in,
 * and started services run the way the system runs them (IntentService work one intent at a
 * time, one MainService instance).
 */
public final class AppHost {
    public static CloudStub cloud;
    public static ServiceController<MainService> mainService;

    /** A fresh process: statics of the previous test's process cleared, cloudIP at 127.0.0.1. */
    public static Application start() {
        Application app = RuntimeEnvironment.getApplication();
        cloud = CloudStub.start();
        cloud.reset();
        mainService = null;
        for (String[] field : new String[][]{
                {"com.elvetor.wxapp.smstowx.common.PubVals", "_props"},
                {"com.elvetor.wxapp.smstowx.receiver.BatteryReceiver", "batteryReceiver"},
                {"com.elvetor.wxapp.smstowx.receiver.SocketPingIntentService", "_amHelper"},
                {"com.elvetor.wxapp.smstowx.receiver.NetworkStatusIntentService", "_amHelper"},
                {"com.elvetor.wxapp.smstowx.MainService", "_socketClient"},
                {"com.elvetor.wxapp.smstowx.ui.ShowAppCenter", "_webView"},
                {"com.elvetor.wxapp.smstowx.ui.ShowAppCenter", "_appCenterView"}}) {
            setStatic(field[0], field[1], null);
        }
        // A fresh process has no socket yet and connects at once, without the reconnect delay.
        setStatic("com.elvetor.wxapp.smstowx.socket.SocketClient", "_socket", null);
        setStatic("com.elvetor.wxapp.smstowx.socket.SocketClient", "reconnectCnt", 0);
        setStatic("com.elvetor.wxapp.smstowx.ui.LoadQRCode", "hasQrCode", false);
        rearmClicks();
        new Properties(app);
        PubVals.getProps(app).setCloudIP("127.0.0.1");
        return app;
    }

    public static void setStatic(String className, String name, Object value) {
        try {
            Field f = Class.forName(className).getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Forgets the last accepted clicks, as seconds passing would: the debounces compare
     * System.currentTimeMillis, the real clock, which idling does not move.
     */
    public static void rearmClicks() {
        for (String c : new String[]{"LoadQRCode", "EmailQRCode", "refreshForwardDetails", "showRemotePro",
                "ShowDeviceId", "CreateSecureCode", "SetDualSimMode", "ShowAppCenter"}) {
            setStatic("com.elvetor.wxapp.smstowx.ui." + c, "lastClickTime", 0L);
        }
    }

    /** Runs every started service, and what they start in turn, until none is left. */
    public static void runServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            runService(intent);
        }
    }

    /** Drops the services started so far without running them. */
    public static void dropServices() {
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
    }

    @SuppressWarnings("unchecked")
    public static void runService(Intent intent) {
        try {
            Class<?> cls = Class.forName(intent.getComponent().getClassName());
            if (cls == MainService.class) {
                if (mainService == null) {
                    mainService = Robolectric.buildService(MainService.class, intent).create();
                    setRunning(MainService.class, true);
                }
                mainService.startCommand(0, 1);
                return;
            }
            Service service = Robolectric.buildService((Class<? extends Service>) cls, intent).create().get();
            Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
            handle.setAccessible(true);
            handle.invoke(service, intent);
            service.onDestroy();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e.getCause() != null ? e.getCause() : e);
        }
    }

    /** What ActivityManager reports as running. */
    public static void setRunning(Class<?> cls, boolean running) {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> list = new ArrayList<>();
        if (running) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app, cls);
            list.add(info);
        }
        shadowOf(am).setServices(running ? list : Collections.emptyList());
    }

    /** Lets the main thread handle what other threads posted, until cond holds. */
    public static boolean idleUntil(java.util.function.BooleanSupplier cond, long millis) {
        long end = System.nanoTime() + millis * 1_000_000L;
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return false;
    }
}
