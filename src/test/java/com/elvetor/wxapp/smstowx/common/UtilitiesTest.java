package com.elvetor.wxapp.smstowx.common;

import static org.junit.Assert.*;

import android.app.Application;
import android.provider.Settings;

import com.elvetor.wxapp.smstowx.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
    private Application app;

    @Before
    public void setUp() {
        app = AppHost.start();
    }

    @Test
    public void arrayNeighboursWrapOnlyWhenLooping() {
        String[] values = {"a", "b", "c"};
        assertEquals("b", ArrayUtils.getNext(values, "a", false));
        assertEquals("a", ArrayUtils.getNext(values, "c", true));
        assertNull(ArrayUtils.getNext(values, "c", false));
        assertEquals("c", ArrayUtils.getLast(values, "a", true));
        assertEquals("x", ArrayUtils.getLast(values, "z", "x", true));
        assertEquals(1, ArrayUtils.getLast(new int[]{1, 2}, 2, -1, false));
        assertEquals(-1, ObjectUtils.compare(null, "a"));
        assertTrue(ObjectUtils.isEquals(null, null));
    }

    @Test
    public void versionsAndSimilarity() {
        assertEquals(466, PubUtils.getLocalVersionNumber());
        assertEquals("4.6.6", PubUtils.getFormatVersion(466));
        assertEquals("11", PubUtils.sdkToAndroidVer("30"));
        assertEquals("sdk35", PubUtils.sdkToAndroidVer("35"));
        assertEquals(1 - 3f / 7, PubUtils.getLevenshteinDistance("kitten", "sit ting"), 1e-6);
        assertEquals(1f, PubUtils.getLevenshteinDistance("短 信", "短信"), 1e-6);
        assertEquals(0f, PubUtils.getLevenshteinDistance("\u3000", "abc"), 1e-6);
    }

    @Test
    public void cloudUrlTakesPortUnlessEmarkHost() {
        assertEquals("http://127.0.0.1:39090/servicest", PubUtils.getBaseRemoteUrl(app));
        PubVals.getProps(app).setCloudIP("emark.cloud.example");
        assertEquals("http://emark.cloud.example", PubUtils.getRootRemoteUrl(app));
    }

    @Test
    public void deviceIdComesFromAndroidIdAndStays() {
        AppHost.setStatic(DeviceUuidFactory.class.getName(), "uuid", null);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        String id = new DeviceUuidFactory(app).getDeviceUuidString();
        assertEquals(UUID.nameUUIDFromBytes("0123456789abcdef".getBytes()).toString().replace("-", ""), id);
        AppHost.setStatic(DeviceUuidFactory.class.getName(), "uuid", null);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "fedcba9876543210");
        assertEquals(id, new DeviceUuidFactory(app).getDeviceUuidString());
        assertFalse(new DeviceUuidFactory(app).getDeviceUuidLong().contains("-"));
    }
}
