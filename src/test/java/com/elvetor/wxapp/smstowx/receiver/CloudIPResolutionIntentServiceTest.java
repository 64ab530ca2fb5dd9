package com.elvetor.wxapp.smstowx.receiver;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Intent;

import com.elvetor.wxapp.smstowx.AppHost;
import com.elvetor.wxapp.smstowx.MainService;
import com.elvetor.wxapp.smstowx.common.IServiceHelper;
import com.elvetor.wxapp.smstowx.common.PubVals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CloudIPResolutionIntentServiceTest {
    @Test
    public void storesResolvedCloudAddress() {
        Application app = AppHost.start();
        AppHost.setRunning(MainService.class, true);
        PubVals.getProps(app).setCloudIP("10.1.2.3");
        IServiceHelper.start(app, CloudIPResolutionIntentService.class, new Intent());
        AppHost.runServices();
        assertEquals("127.0.0.1", PubVals.getProps(app).getCLoudIP());
    }
}
