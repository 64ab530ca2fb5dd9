package com.elvetor.wxapp.smstowx;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.ListView;

import com.elvetor.wxapp.smstowx.common.AlarmManagerHelper;
import com.elvetor.wxapp.smstowx.common.Properties;
import com.elvetor.wxapp.smstowx.common.PubVals;
import com.elvetor.wxapp.smstowx.common.Entity.OfflineTimePart;
import com.elvetor.wxapp.smstowx.logic.ClientPushLogic;
import com.elvetor.wxapp.smstowx.receiver.DeviceRegIntentService;
import com.elvetor.wxapp.smstowx.receiver.NetworkStatusIntentService;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;

import java.security.Permission;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
    private Application app;
    private Properties props;
    private String dev;

    @Before
    public void setUp() {
        app = AppHost.start();
        props = PubVals.getProps(app);
        dev = PubVals.getDevUuid(app);
        battery(50);
    }

    @After
    public void tearDown() {
        if (AppHost.mainService != null) {
            AppHost.mainService.destroy();
        }
    }

    private void battery(int level) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", 100));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void startMain() {
        MainService.start(app);
        AppHost.runServices();
    }

    private List<Map<String, String>> reports() {
        return AppHost.cloud.batteryReports(dev);
    }

    @Test
    public void batteryChangeReportedOncePerLevel() {
        startMain();
        assertEquals(1, reports().size());
        assertEquals("50", reports().get(0).get("batteryPercent"));
        battery(50);
        AppHost.runServices();
        assertEquals(1, reports().size());
        battery(40);
        AppHost.runServices();
        assertEquals(2, reports().size());
        assertEquals("40", reports().get(1).get("batteryPercent"));
    }

    @Test
    public void deviceInfoUploadedOncePerStart() {
        startMain();
        startMain();
        assertEquals(1, AppHost.cloud.requests("uploadMobileInfo").size());
        assertEquals(Build.MODEL, AppHost.cloud.device(dev).get("MODEL"));
        assertEquals(Build.MANUFACTURER, AppHost.cloud.device(dev).get("MANUFACTURER"));
        AppHost.mainService.destroy();
        AppHost.mainService = null;
        startMain();
        assertEquals(2, AppHost.cloud.requests("uploadMobileInfo").size());
    }

    @Test
    public void networkCheckOfflineThenOnlineLeavesOneClosedPeriod() throws Exception {
        startMain();
        props.setCloudIP("offline.invalid");
        fireNetworkAlarm();
        assertNull(props.getOfflineParts().get(0).getEndTime());
        fireNetworkAlarm();
        props.setCloudIP("127.0.0.1");
        fireNetworkAlarm();
        List<OfflineTimePart> parts = props.getOfflineParts();
        assertEquals(1, parts.size());
        assertNotNull(parts.get(0).getEndTime());
        // The next start reports the period with the online notice, then forgets it.
        AppHost.mainService.destroy();
        AppHost.mainService = null;
        startMain();
        List<Map<String, String>> notices = AppHost.cloud.notices(dev);
        assertEquals("[\"" + parts.get(0) + "\"]", notices.get(notices.size() - 1).get("offlineParts"));
        assertTrue(props.getOfflineParts().isEmpty());

        // A helper stopped and started again sets its alarm again.
        AlarmManagerHelper helper = new AlarmManagerHelper(app, 60, new Intent(app, NetworkStatusIntentService.class));
        helper.stop();
        helper.start();
        assertTrue(helper.hasNextAlarm());
    }

    private void fireNetworkAlarm() throws Exception {
        AlarmManager am = app.getSystemService(AlarmManager.class);
        shadowOf(am).getNextScheduledAlarm().operation.send();
        AppHost.runServices();
    }

    @Test
    public void miRegisterStoresTokenThatLvyaDoesNotReplace() {
        ShadowBuild.setManufacturer("Xiaomi");
        startMain();
        runAll();
        String mi = AppHost.cloud.token(dev, "regMi");
        assertNotNull(mi);
        assertEquals(DeviceRegIntentService.MIUI, props.getTokenType());
        assertEquals(mi, props.getPushToken());
        DeviceRegIntentService.start(app, DeviceRegIntentService.LVYA, dev, true);
        runAll();
        assertEquals(mi, props.getPushToken());
        ClientPushLogic.stopPushSdk(app, dev);
        runAll();
        assertEquals(-1, props.getTokenType());
        assertNull(AppHost.cloud.token(dev, "regMi"));
    }

    private void runAll() {
        shadowOf(Looper.getMainLooper()).idle();
        AppHost.runServices();
    }

    @Test
    public void huaweiAndMiPushCommandsAreCarriedOut() {
        startMain();
        app.sendBroadcast(new Intent("com.huawei.android.push.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("msg_data", "{\"action\":\"getBattery\"}".getBytes()));
        runAll();
        assertEquals(2, reports().size());
        app.sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app.getPackageName())
                .putExtra("message", new MiPushMessage("c", Map.of("action", "getBattery"))));
        runAll();
        assertEquals(3, reports().size());
    }

    @Test
    public void remoteModeSocketIdentifiesPingsAndAnswersCommand() throws Exception {
        props.setEnableRemotePro(true);
        startMain();
        assertTrue(AppHost.cloud.await(() -> AppHost.cloud.isConnected(dev), 5000));
        assertTrue(AppHost.cloud.pushCommand(dev, Map.of("action", "getBattery")));
        assertTrue(AppHost.idleUntil(() -> shadowOf(app).peekNextStartedService() != null, 5000));
        AppHost.runServices();
        assertEquals(2, reports().size());
        AlarmManager am = app.getSystemService(AlarmManager.class);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().endsWith("SocketPingIntentService")) {
                alarm.operation.send();
            }
        }
        AppHost.runServices();
        assertTrue(AppHost.cloud.await(() -> AppHost.cloud.pings(dev) > 0, 5000));
    }

    @Test
    public void bootOpensMainActivity() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void emuiRegistersHuaweiTokenSentWithBatteryReports() {
        ShadowSystemProperties.override("ro.build.hw_emui_api_level", "21");
        startMain();
        runAll();
        String hw = AppHost.cloud.token(dev, "regHw");
        assertNotNull(hw);
        assertEquals(DeviceRegIntentService.EMUI, props.getTokenType());
        battery(40);
        runAll();
        assertEquals(hw, reports().get(1).get("pushToken"));
    }

    @Test
    public void exitFromMenuQuitsAfterOfflineNotice() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.runServices();
        assertNotNull(AppHost.cloud.token(dev, "regLy"));
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            activity.findViewById(R.id.openMenu).performClick();
            ListView list = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == R.id.action_exit) {
                    list.performItemClick(null, i, i);
                }
            }
            AppHost.runServices();
            assertFalse(activity.isFinishing());
            SecurityException exit = assertThrows(SecurityException.class, () -> shadowOf(Looper.getMainLooper()).idle());
            assertEquals("exit 0", exit.getMessage());
        } finally {
            try {
                shadowOf(Looper.getMainLooper()).idle(); // an exit left pending by a failed check
            } catch (SecurityException ignored) {
            }
            System.setSecurityManager(old);
        }
        assertTrue(activity.isFinishing());
        assertTrue(props.isUserQuit());
        List<Map<String, String>> notices = AppHost.cloud.notices(dev);
        assertEquals("false", notices.get(notices.size() - 1).get("online"));
        assertNull(AppHost.cloud.token(dev, "regLy"));
        assertEquals(-1, props.getTokenType());
        assertEquals(MainService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // The process is gone: broadcasts that start it again are ignored.
        AppHost.mainService.destroy();
        AppHost.mainService = null;
        AppHost.setRunning(MainService.class, false);
        AppHost.dropServices();
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        app.sendBroadcast(new Intent("com.huawei.android.push.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("msg_data", "{\"action\":\"getBattery\"}".getBytes()));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
