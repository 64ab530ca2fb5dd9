/*
 * Gathers static helpers for an Android app: toasts, switching broadcast receivers on or off,
 * battery level, SMS-role and screen checks, version strings, host resolution, a string similarity
 * score, and the cloud server's URLs. The server address comes from the Properties object that
 * PubVals caches. getRootRemoteUrl builds on that address, and getBaseRemoteUrl builds on
 * getRootRemoteUrl.
 */
package com.elvetor.wxapp.smstowx.common;

import android.app.role.RoleManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Telephony;
import android.view.Gravity;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

public class PubUtils {
    private static final String TAG = PubUtils.class.getName();
    private static String _cloudIPAddress = null;
    /**
     * Maps an Android API level, as a decimal string, to its release name; sdkToAndroidVer reads
     * it.
     */
    private static Map<String, String> _verMap = new HashMap<String, String>()
    {
        {
            put("1", "1.0"); put("2", "1.1"); put("3", "1.5"); put("4", "1.6"); put("5", "2.0");
            put("6", "2.0.1"); put("7", "2.1"); put("8", "2.2"); put("9", "2.3"); put("10", "2.3.3"); put("11", "3.0");
            put("12", "3.1"); put("13", "3.2"); put("14", "4.0"); put("15", "4.0.3"); put("16", "4.1");
            put("17", "4.2"); put("18", "4.3"); put("19", "4.4"); put("20", "4.4W"); put("21", "5.0");
            put("22", "5.1"); put("23", "6.0"); put("24", "7.0"); put("25", "7.1"); put("26", "8.0");
            put("27", "8.1"); put("28", "9.0"); put("29", "10"); put("30", "11");


        }
    };

    public static void alert(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        // Centres a long toast on screen, unlike notice, which shows a short one at the default
        // position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
    public static <T extends BroadcastReceiver> void disableBroadcastReceiver(Context context,
                                                                              Class<T> clazz) {
        ComponentName component = new ComponentName(context, clazz);
        // DONT_KILL_APP keeps the running process alive while the component state changes.
        context.getPackageManager().setComponentEnabledSetting(component,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }
    public static <T extends BroadcastReceiver> void enableBroadcastReceiver(Context context,
                                                                             Class<T> clazz) {
        ComponentName component = new ComponentName(context, clazz);
        context.getPackageManager().setComponentEnabledSetting(component,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }
    public static String getBaseRemoteUrl(Context context) {
        return getRootRemoteUrl(context) + "/servicest";

    }
    public static int getBatteryPercentage(Context context)
    {
        // Passing a null receiver returns the last sticky ACTION_BATTERY_CHANGED intent without
        // registering anything.
        Intent batteryIntent = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
        boolean isCharging = (status == BatteryManager.BATTERY_STATUS_CHARGING);

        int health = batteryIntent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN);

        boolean present = batteryIntent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);

        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);

        int chargePlug = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);

        int voltage = batteryIntent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);

        int temperature = batteryIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);

        String technology = batteryIntent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);

        // Integer division scales level to a percentage, e.g. level 45 of scale 50 gives 90.
        return level * 100 / scale;

    }

    public final static String getCloudIPAddress(Context context) {
        return PubVals.getProps(context).getCLoudIP();
    }

    public final static int getCloudPort() {
        return 38182;
    }
    /**
     * Reads the hidden SystemProperties.get by reflection; returns 0 when the property is empty,
     * is not a number, or reflection fails.
     */
    public static int getEMUIVer() {
        int API = 0;

        try {
            Class cls = Class.forName("android.os.SystemProperties");
            Method m = cls.getDeclaredMethod("get", String.class);
            String version = (String) m.invoke(cls, "ro.build.hw_emui_api_level");
            if (version != null && version.length() > 0) {
                try {
                    API = Integer.parseInt(version);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return API;
    }
    /**
     * Puts a dot between decimal digits, e.g. 466 gives "4.6.6" and 10 gives "1.0".
     */
    public static String getFormatVersion(int version) {
        String verStr = String.valueOf(version);
        String formatVer = "";
        if (verStr != null && verStr.length() > 0) {
            for (char ver : verStr.toCharArray())
                formatVer += ver + ".";
            // Removes the trailing dot that the loop leaves after the last digit.
            if (formatVer.endsWith("."))
                formatVer = formatVer.substring(0, formatVer.length() - 1);
        }
        return formatVer;
    }
    /**
     * Returns a similarity in 0..1, one minus the edit distance over the longer length, after
     * removing ASCII and ideographic spaces. For example, "kitten" and "sitting" differ by 3 edits
     * over 7 characters, giving 1 - 3/7, about 0.571.
     */
    public static float getLevenshteinDistance(CharSequence lhs, CharSequence rhs) {
        if (lhs == null || rhs == null) {
            throw new IllegalArgumentException("Strings must not be null");
        }

        lhs = lhs.toString().replaceAll(" |\u3000", "");
        rhs = rhs.toString().replaceAll(" |\u3000", "");

        final int lhsLength = lhs.length();
        final int rhsLength = rhs.length();

        int lhsLen = lhsLength;
        int rhsLen = rhsLength;

        // If either side is empty after stripping, nothing is alike: 0, as for two empty inputs.
        if (lhsLength == 0 || rhsLength == 0) {
            return 0;
        }

        CharSequence left = lhs;
        CharSequence right = rhs;

        // Making left the shorter string keeps both cost rows at the smaller length plus one.
        if (lhsLength > rhsLength) {
            final CharSequence tmp = left;
            left = right;
            right = tmp;
            lhsLen = rhsLength;
            rhsLen = lhsLength;
        }

        int[] prevCost = new int[lhsLen + 1];
        int[] currentCost = new int[lhsLen + 1];
        int[] swap;

        // Row zero: turning the first i characters of left into an empty prefix costs i deletions.
        for (int i = 0; i <= lhsLen; i++) {
            prevCost[i] = i;
        }

        for (int j = 1; j <= rhsLen; j++) {
            final char rhsJ = right.charAt(j - 1);
            // Column zero: building the first j characters of right from an empty prefix costs j
            // insertions.
            currentCost[0] = j;

            for (int i = 1; i <= lhsLen; i++) {
                final int cost = left.charAt(i - 1) == rhsJ ? 0 : 1;
                // minimum of cell to the left+1, to the top+1, diagonally left and up +cost
                currentCost[i] = Math.min(Math.min(currentCost[i - 1] + 1, prevCost[i] + 1), prevCost[i - 1] + cost);
            }

            // Swapping reuses the two arrays, so only two rows are kept; after the last pass
            // prevCost holds the final row.
            swap = prevCost;
            prevCost = currentCost;
            currentCost = swap;
        }

        // prevCost[lhsLen] is the full edit distance; the division is done in float so it is not
        // truncated to zero.
        return 1 - (float) prevCost[lhsLen] / Math.max(lhsLen, rhsLen);
    }
    /**
     * Turns the fixed "4.6.6" into 466 by dropping non-digits and padding with zeros on the right
     * to at least three digits, so "4.6" would give 460. Any parse failure leaves 0.
     */
    public static int getLocalVersionNumber() {
        int versionCode = 0;

        try {
            String localVer = "4.6.6";
            String newLocalVer = localVer.replaceAll("[^0-9]", "");
            int len = newLocalVer.length();
            for (int t = len; t < 3; t++)
                newLocalVer += "0";
            versionCode = Integer.parseInt(newLocalVer, 10);
        } catch (Exception e) {
        }
        return versionCode;
    }
    public static String getRootRemoteUrl(Context context) {
        String ipAddr = getCloudIPAddress(context);
        // Hosts starting with "emark." get no port, so the scheme's default port applies; all
        // others get port 39090.
        return "http://" + ipAddr + (ipAddr.startsWith("emark.") ? "" : ":39090");

    }
    /**
     * True when the application's FLAG_DEBUGGABLE bit is set; any exception yields false.
     */
    public static boolean isApkInDebug(Context ctx)
    {
        try {
            ApplicationInfo info= ctx.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {

        }
        return false;
    }
    public static boolean isDefaultSmsApp(Context context) {
        // From Android 10 the SMS role is checked through RoleManager, and the result is false if
        // the role is unavailable. From 4.4 the default SMS package is compared case-insensitively
        // with this package. Older versions always yield false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            RoleManager roleManager = context.getSystemService(RoleManager.class);
            if (roleManager.isRoleAvailable(RoleManager.ROLE_SMS)) {
                return roleManager.isRoleHeld(RoleManager.ROLE_SMS);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String packageName = context.getPackageName();
            String defaultPackage = Telephony.Sms.getDefaultSmsPackage(context);
            if (defaultPackage != null && defaultPackage.equalsIgnoreCase(packageName)) {
                return true;
            }
        }
        return false;
    }
    public static boolean isScreenOn(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm.isScreenOn();
    }
    public static void notice(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
    /**
     * Resolves a name to its textual address with InetAddress, which may block on a DNS lookup;
     * returns null when the host is unknown.
     */
    public static String parseHostToIP(String strHost)
    {
        String ip = null;
        try {
            InetAddress address = InetAddress.getByName(strHost);
            if (address != null)
                ip = address.getHostAddress();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return ip;
    }
    /**
     * Unknown levels fall back to "sdk" plus the input, e.g. "31" gives "sdk31", while "30" gives
     * "11".
     */
    public static String sdkToAndroidVer(String ver)
    {
        String result = "sdk" + ver;
        if (_verMap.containsKey(ver))
            result = _verMap.get(ver);
        return result;
    }

}
