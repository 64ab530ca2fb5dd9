/*
 * Holds app-wide constants and lazily built, process-wide singletons: the Properties object and
 * the device UUID. initPublicVars sets DEBUG_MODE, which gates every xLog call, and builds both
 * caches up front.
 */
package com.elvetor.wxapp.smstowx.common;

import android.content.Context;

public class PubVals {
    public final static String AGREEMENT_URL = "https://www.legal-docs.example/agreement01.htm";
    public final static String DEFAULT_CLOUD_IP = "203.0.113.10";
    public final static int MESSAGE_UNKNOW_TYPE = -1;
    public final static int MESSAGE_SMS_RECEIVE = 100;
    public final static int MESSAGE_PHONE_RECEIVE = 110;
    public final static int MESSAGE_BATTERY_RECEIVE = 120;
    public final static int MESSAGE_SMS_SENT_RECEIVE = 130;
    public final static int MESSAGE_APP_EXIT = 999;
    public static boolean DEBUG_MODE = false;
    public static int PingTimeInterval = 120;
    private static Properties _props = null;
    private static String _devUuid = null;
    public static String getDevUuid(Context ctx)
    {
        // Regenerates the UUID when it is null or when StringUtils.isBlank reports it blank;
        // otherwise the cached string is reused.
        if (_devUuid == null || StringUtils.isBlank(_devUuid))
            _devUuid = new DeviceUuidFactory(ctx).getDeviceUuidString();
        return _devUuid;
    }
    public static Properties getProps(Context ctx)
    {
        // Created once with the first context passed in; later contexts are ignored.
        if (_props == null)
            _props = new Properties(ctx);
        return _props;
    }
    public static void initPublicVars(Context context)
    {
        PubVals.DEBUG_MODE = PubUtils.isApkInDebug(context);
        PubVals.getDevUuid(context);
        PubVals.getProps(context);
    }
}
