package com.elvetor.wxapp.smstowx.common;

import static org.junit.Assert.*;

import com.elvetor.wxapp.smstowx.AppHost;
import com.elvetor.wxapp.smstowx.common.Entity.OfflineTimePart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PropertiesTest {
    private static final long DAY = 86_400_000L;
    private Properties props;

    @Before
    public void setUp() {
        props = PubVals.getProps(AppHost.start());
    }

    @Test
    public void timeKeysExpireByNameAge() {
        long now = System.currentTimeMillis();
        String old = String.valueOf(now - DAY - 1000), recent = String.valueOf(now - 1000);
        props.saveTimeKey(old);
        props.saveTimeKey(recent);
        props.saveTimeKey("it's");
        props.setAPPRunningStatus(true);
        assertTrue(props.hasTimeKey(old) && props.hasTimeKey("it's"));
        assertFalse(props.hasTimeKey("running"));

        props.clearExpiredTimeKey(DAY);
        assertFalse(props.hasTimeKey(old));
        assertTrue(props.hasTimeKey(recent) && props.hasTimeKey("it's"));
        assertTrue(props.isAPPRunning());
    }

    @Test
    public void offlinePeriodsFollowNetworkStatus() {
        props.updateNetworkStatus(true, new Date(1000));
        assertTrue(props.getOfflineParts().isEmpty());
        props.updateNetworkStatus(false, new Date(2000));
        props.updateNetworkStatus(false, new Date(3000));
        props.updateNetworkStatus(false, new Date(3500));
        props.updateNetworkStatus(true, new Date(4000));
        List<OfflineTimePart> parts = props.getOfflineParts();
        assertEquals(1, parts.size());
        assertEquals(2000, parts.get(0).getStartTime().getTime());
        assertEquals(4000, parts.get(0).getEndTime().getTime());
        assertTrue(props.isCurrentOnline());

        props.updateNetworkStatus(false, new Date(5000));
        parts = props.getOfflineParts();
        assertEquals(2, parts.size());
        assertEquals(5000, parts.get(1).getStartTime().getTime());
        assertNull(parts.get(1).getEndTime());
        assertFalse(props.isCurrentOnline());

        props.clearNetworkStatus();
        assertTrue(props.getOfflineParts().isEmpty() && props.isCurrentOnline());
    }

    @Test
    public void flagsHaveDefaults() {
        assertTrue(props.isAPPFirstRunning());
        assertTrue(props.isShowDefaultSmsAPPDialog());
        assertTrue(props.isSmsReaded());
        assertFalse(props.isAcceptAgreement());
        assertEquals(1, props.getDualSimMode());
        props.setNotAPPFirstRunning();
        props.setShowDefaultSmsAPPDialog(false);
        props.setSmsReaded(false);
        props.setAcceptAgreement(true);
        props.setCloudIP(" ");
        assertFalse(props.isAPPFirstRunning() || props.isShowDefaultSmsAPPDialog() || props.isSmsReaded());
        assertTrue(props.isAcceptAgreement());
        assertEquals(PubVals.DEFAULT_CLOUD_IP, props.getCLoudIP());
    }
}
