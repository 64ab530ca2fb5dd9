package com.elvetor.wxapp.smstowx.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elvetor.wxapp.smstowx.AppHost;
import com.elvetor.wxapp.smstowx.MainActivity;
import com.elvetor.wxapp.smstowx.R;
import com.elvetor.wxapp.smstowx.common.PubVals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import update.DownloadService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermission;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    private Application app;
    private MainActivity activity;
    private String devId;

    @Before
    public void setUp() {
        activity = mainScreen();
        app = activity.getApplication();
        devId = PubVals.getDevUuid(app);
    }

    /** A fresh app past its agreement and first run, on its main screen. */
    static MainActivity mainScreen() {
        Application app = AppHost.start();
        PubVals.getProps(app).setAcceptAgreement(true);
        PubVals.getProps(app).setNotAPPFirstRunning();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }


    /** Opens the menu with its button and clicks the item in the popup list shown. */
    static void menu(Activity activity, int itemId) {
        activity.findViewById(R.id.openMenu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        ListView list = findList(views.get(views.size() - 1));
        for (int i = 0; i < list.getCount(); i++) {
            if (((MenuItem) list.getItemAtPosition(i)).getItemId() == itemId) {
                list.performItemClick(null, i, itemId);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no menu item " + itemId);
    }

    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = findList(((ViewGroup) v).getChildAt(i));
            if (l != null) return l;
        }
        return null;
    }

    /** The dialog once the cloud has answered: the next one, or the progress dialog closed. */
    static Dialog result() {
        AppHost.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing() || !(ShadowDialog.getLatestDialog() instanceof ProgressDialog), 15000);
        return ShadowDialog.getLatestDialog();
    }

    /** Presses a button (android.R.id.button1 positive, button2 negative) of the latest dialog. */
    static void press(int buttonId) {
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String message(Dialog d) {
        TextView t = d.findViewById(android.R.id.message);
        return t.getText().toString();
    }

    @Test
    public void deviceIdShowsThePidOnceTheCloudKnowsTheDevice() {
        menu(activity, R.id.action_showDevId);
        assertTrue(message(result()).startsWith("未获取到设备编号！有两种可能：\n1) 请确认本机网络是否正常。\n2) "));

        AppHost.runServices();
        AppHost.rearmClicks();
        menu(activity, R.id.action_showDevId);
        String shown = message(result());
        assertEquals("本机设备编号是：" + AppHost.cloud.pid(devId), shown);
    }

    @Test
    public void pairingCodeIsTheOneTheCloudMade() {
        AppHost.runServices();
        menu(activity, R.id.action_createSecNum);
        String shown = message(result());
        assertEquals("本机配对码是：" + AppHost.cloud.secureCode(devId), shown);

        PubVals.getProps(app).setCloudIP("unreachable.invalid");
        AppHost.rearmClicks();
        menu(activity, R.id.action_createSecNum);
        assertEquals("未能创建配对码！请确认本机网络是否正常。", message(result()));
    }

    @Test
    public void dualSimModeToggles() {
        menu(activity, R.id.action_dualSimMode);
        assertTrue(message(ShadowDialog.getLatestDialog()).contains("当前模式为“模式一”"));
        press(android.R.id.button1);
        assertEquals(2, PubVals.getProps(app).getDualSimMode());
        assertEquals("双卡模式由：　“模式一”\n\n已切换到了：　“模式二”", message(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void remoteProSwitchesOnThenOff() {
        for (boolean on : new boolean[] {true, false}) {
            menu(activity, R.id.action_remoteProMode);
            TextView button = ShadowDialog.getLatestDialog().findViewById(android.R.id.button1);
            assertEquals(on ? "开启" : "关闭", button.getText().toString());
            press(android.R.id.button1);
            assertEquals(on, PubVals.getProps(app).enableRemotePro());
            AppHost.rearmClicks();
        }
    }

    /** The phone's contacts. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] cols, String sel, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(cols);
            c.addRow(new Object[] {"张三", "13800000001"});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String sel, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String sel, String[] args) { return 0; }
    }

    @Test
    public void contactNamesNeedThePermission() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        AppHost.dropServices();
        menu(activity, R.id.action_syncContact);
        press(android.R.id.button1);
        AppHost.runServices();
        assertFalse(PubVals.getProps(app).canUploadContacts());
        assertNull(AppHost.cloud.contacts(devId));

        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        menu(activity, R.id.action_syncContact);
        press(android.R.id.button1);
        assertEquals("显示短信联系人姓名功能已开启", ShadowToast.getTextOfLatestToast());
        AppHost.runServices();
        assertEquals("[{\"name\":\"张三\",\"phone\":\"13800000001\"}]", AppHost.cloud.contacts(devId));
        assertTrue(PubVals.getProps(app).getUploadContactsLastTime() > 0);

        menu(activity, R.id.action_syncContact);
        press(android.R.id.button2);
        assertFalse(PubVals.getProps(app).canUploadContacts());
    }

    @Test
    public void updateDownloadsAndOpensTheInstaller() throws Exception {
        AppHost.dropServices();
        menu(activity, R.id.checkNewVer);
        assertEquals("发现新版本 v467", shadowOf((AlertDialog) result()).getTitle());
        press(android.R.id.button1);
        AppHost.runServices();
        byte[] apk = Files.readAllBytes(new File(app.getCacheDir(), "smstowx.apk").toPath());
        try (InputStream in = new URL("http://127.0.0.1:39090/downloads/smstowx.apk").openStream()) {
            assertArrayEquals(in.readAllBytes(), apk);
        }
        // Until it is installed, no other app may write the APK (chmod runs as a process of its own).
        Path apkPath = new File(app.getCacheDir(), "smstowx.apk").toPath();
        assertFalse(AppHost.idleUntil(() -> {
            try {
                return Files.getPosixFilePermissions(apkPath).contains(PosixFilePermission.OTHERS_WRITE);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }, 1000));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("content://com.elvetor.wxapp.smstowx.fileprovider/cache/smstowx.apk", install.getData().toString());
        // Android 8+ shows no notification without its channel, and its installer refuses apps
        // that do not declare REQUEST_INSTALL_PACKAGES.
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(app.getPackageName()));
        assertTrue(List.of(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS)
                .requestedPermissions).contains(Manifest.permission.REQUEST_INSTALL_PACKAGES));

        // A failed download says so instead of leaving its progress bar behind.
        AppHost.runService(new Intent(app, DownloadService.class).putExtra("url", "http://127.0.0.1:39090/downloads/gone.apk"));
        Notification failed = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(999);
        assertEquals(app.getString(R.string.android_auto_update_download_failed), failed.extras.getString(Notification.EXTRA_TEXT));

        AppHost.cloud.setVersion(466);
        menu(activity, R.id.checkNewVer);
        assertTrue(result() instanceof ProgressDialog);
        assertEquals(app.getString(R.string.android_auto_update_toast_no_new_update), ShadowToast.getTextOfLatestToast());
    }
}
