/*
 * Keeps the app's settings as name/value string rows in a content provider table at the props URI,
 * read and written through a ContentResolver. Most getters go through queryByName and parse the
 * stored string, falling back to a fixed default when the row is missing or unparsable. Setters go
 * through saveOrUpdate, which updates an existing row or inserts a new one. The public constructor
 * must run before any instance method, because it fills the static resolver and context that every
 * query uses. Besides plain flags, the table holds numeric time keys pruned by clearExpiredTimeKey
 * and a JSON list of offline spans that updateNetworkStatus extends.
 */
package com.elvetor.wxapp.smstowx.common;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.elvetor.wxapp.smstowx.common.Entity.OfflineTimePart;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class Properties {
    private static final String TAG = "com.elvetor.wxapp.smstowx.common.Properties";
    private static final String BASE_URI = "content://com.elvetor.wxapp.smstowx";
    private static final Uri uri_props = Uri.parse("content://com.elvetor.wxapp.smstowx/props");

    /**
     * Static, so every instance shares the resolver and context set by the most recently
     * constructed one.
     */
    private static ContentResolver _resolver = null;
    private static Context _ctx = null;

    private Properties() {
    }

    /**
     * Must be called with a live Context before any query; until then _resolver is null and each
     * call fails.
     */
    public Properties(Context ctx) {
        _ctx = ctx;
        _resolver = _ctx.getContentResolver();
    }

    // 转义单引号，防止 name 中的引号破坏查询条件
    private static String escape(String name) {
        // For example O'Neil becomes O''Neil, so the clause reads name='O''Neil'. A null name
        // stays null and is concatenated into the clause as the text null.
        return name == null ? null : name.replace("'", "''");
    }

    /**
     * True only when the value is exactly "1", which is what saveTimeKey writes; a removed or
     * never-saved key reads as null and gives false.
     */
    public boolean hasTimeKey(String key) {
        String val = queryByName(key);
        return StringUtils.isBlank(val) == false && val.equals("1");
    }

    private int saveOrUpdate(String name, String val) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("val", val);
        // The name is also written into values, so an update rewrites the same name and an insert
        // creates the row with it.
        return _saveOrUpdate(name, values);
    }

    /**
     * Checks for an existing row first, updates it if found, otherwise inserts. Returns the
     * updated row count, 1 after any insert, or 0 when anything throws, including a null cursor
     * failing on moveToFirst.
     */
    private int _saveOrUpdate(String name, ContentValues values) {
        Cursor cursor = null;
        try {
            cursor = _resolver.query(uri_props, new String[]{"val"}, "name='" + escape(name) + "'", null, null);
            if (cursor.moveToFirst()) {
                return _resolver.update(uri_props, values, "name='" + escape(name) + "'", null);
            } else {
                _resolver.insert(uri_props, values);
                return 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns the val of the first matching row, or null when no row matches or the query throws;
     * callers treat null like a blank value.
     */
    private String queryByName(String name) {
        Cursor cursor = null;
        try {
            cursor = _resolver.query(uri_props, new String[]{"val"}, "name='" + escape(name) + "'", null, null);
            if (cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Not wrapped in try, so resolver exceptions reach the caller; returns the number of rows
     * removed.
     */
    private int delete(String name) {
        return _resolver.delete(uri_props, "name='" + escape(name) + "'", null);
    }

    public void setAPPRunningStatus(boolean running) {
        saveOrUpdate("running", String.valueOf(running));
    }

    public boolean isAPPRunning() {
        String val = queryByName("running");
        return StringUtils.isBlank(val) == false && val.equals("true");
    }

    /**
     * A missing row counts as a first run; only the exact value "false", written by
     * setNotAPPFirstRunning, turns it off.
     */
    public boolean isAPPFirstRunning() {
        String val = queryByName("firstRunning");
        return StringUtils.isBlank(val) || !val.equals("false");
    }

    public void setNotAPPFirstRunning() {
        saveOrUpdate("firstRunning", "false");
    }

    public boolean isAcceptAgreement() {
        String val = queryByName("acceptAgreement");
        return StringUtils.isBlank(val) == false && val.equals("true");
    }

    public void setAcceptAgreement(boolean cond) {
        saveOrUpdate("acceptAgreement", cond + "");
    }

    public void setShowDefaultSmsAPPDialog(boolean cond) {
        saveOrUpdate("showDefApp", cond + "");
    }

    /**
     * Defaults to showing the dialog, so it stays on until the value "false" is stored.
     */
    public boolean isShowDefaultSmsAPPDialog() {
        String val = queryByName("showDefApp");
        return StringUtils.isBlank(val) || !val.equals("false");
    }

    public void setDualSimMode(int val) {
        saveOrUpdate("dualSimMode", String.valueOf(val));
    }

    /**
     * Integer.parseInt throws on a null or non-numeric value, so a missing row yields the default
     * mode 1.
     */
    public int getDualSimMode() {
        String val = queryByName("dualSimMode");
        int ret = 1;
        try {
            ret = Integer.parseInt(val);
        } catch (Exception e) {
        }
        return ret;
    }

    public String getDualSimModeString() {
        // Only mode 1 maps to the first label; any other stored number maps to the second.
        return getDualSimMode() == 1 ? "模式一" : "模式二";
    }

    /**
     * Two separate writes, token first and type second, so a failure between them can leave them
     * out of step.
     */
    public void setPushToken(int token_type, String token) {
        saveOrUpdate("pushToken", token);
        saveOrUpdate("tokenType", String.valueOf(token_type));
    }

    public String getPushToken() {
        return queryByName("pushToken");
    }

    /**
     * Defaults to -1 when no type has been stored or it can't be parsed.
     */
    public int getTokenType() {
        String val = queryByName("tokenType");
        int ret = -1;
        try {
            ret = Integer.parseInt(val);
        } catch (Exception e) {
        }
        return ret;
    }

    public boolean isUserQuit() {
        String val = queryByName("isUserQuit");
        return StringUtils.isBlank(val) == false && val.equals("true");
    }

    public void setUserQuit(boolean flag) {
        int ret = saveOrUpdate("isUserQuit", String.valueOf(flag));
        // Logs the row count, which is 0 when the write failed.
        xLog.d(TAG, "isUserQuit update:", ret);
    }

    public boolean isSmsReceiverValid() {
        String val = queryByName("isSmsReceiveValid");
        return StringUtils.isBlank(val) == false && val.equals("true");
    }

    public void setSmsReceiverValid(boolean flag) {
        int ret = saveOrUpdate("isSmsReceiveValid", String.valueOf(flag));
        xLog.d(TAG, "isSmsReceiveValid update:", ret);
    }

    public boolean isSmsSentReceiverValid() {
        String val = queryByName("isSmsSentReceiveValid");
        return StringUtils.isBlank(val) == false && val.equals("true");
    }

    public void setSmsSentReceiverValid(boolean flag) {
        int ret = saveOrUpdate("isSmsSentReceiveValid", String.valueOf(flag));
        xLog.d(TAG, "isSmsSentReceiveValid update:", ret);
    }

    /**
     * -1 marks no reading yet, which keeps it distinct from a real battery level of 0.
     */
    public int getLastBattery() {
        String val = queryByName("lastBattery");
        int ret = -1;
        try {
            ret = Integer.parseInt(val);
        } catch (Exception e) {
        }
        return ret;
    }

    public void setLastBattery(int battery) {
        saveOrUpdate("lastBattery", String.valueOf(battery));
    }

    public void saveTimeKey(String tkey) {
        // The value "1" is the marker hasTimeKey tests for.
        saveOrUpdate(tkey, "1");
    }

    public void removeTimeKey(String tkey) {
        delete(tkey);
    }

    /**
     * Scans every row name, treats the names that parse as positive longs as epoch-millisecond
     * times, and deletes those at least timeSpan old. For example, with now at 10000, key "4000"
     * and timeSpan 5000, the age 6000 is at least 5000, so the key is deleted. Names such as
     * "sim1level" fail to parse and are skipped.
     */
    public void clearExpiredTimeKey(long timeSpan) {
        Cursor cursor = null;
        try {
            cursor = _resolver.query(uri_props, new String[]{"name"}, null, null, null);
            if (cursor.moveToFirst()) {
                ArrayList<String> deleteItems = new ArrayList<>();
                Date now = new Date();
                long nowTime = now.getTime();
                String key;
                long keyTime;
                do {
                    key = cursor.getString(0);
                    keyTime = -1;
                    try {
                        keyTime = Long.parseLong(key);
                    } catch (Exception e) {
                    }
                    if (keyTime > 0) {
                        long timeCompare = nowTime - keyTime;
                        if (timeCompare >= timeSpan) {
                            deleteItems.add(key);
                        }
                    }
                } while (cursor.moveToNext());
                // Deletions run after the scan finishes, from the collected names, rather than
                // during cursor iteration.
                for (String item : deleteItems) {
                    xLog.d(TAG, "expired timekey:%s", item);
                    delete(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public boolean canUploadContacts() {
        String val = queryByName("can_upload_contact");
        return StringUtils.isBlank(val) == false && val.equals("true");
    }

    public void setCanUploadContacts(boolean cond) {
        saveOrUpdate("can_upload_contact", String.valueOf(cond));
    }

    /**
     * 0 means no upload time has been recorded.
     */
    public long getUploadContactsLastTime() {
        String val = queryByName("contact_last_update_time");
        long ret = 0;
        try {
            ret = Long.parseLong(val);
        } catch (Exception e) {
        }
        return ret;
    }

    public void setUploadContactsLastTime(long time) {
        saveOrUpdate("contact_last_update_time", String.valueOf(time));
    }

    public int getSecureQuestionCnt() {
        String val = queryByName("secureQuestionCnt");
        int ret = 0;
        try {
            ret = Integer.parseInt(val);
        } catch (Exception e) {
        }
        return ret;
    }

    public void setSecureQuestionCnt(int cnt) {
        saveOrUpdate("secureQuestionCnt", String.valueOf(cnt));
    }

    public int getMaxSlot() {
        String val = queryByName("MAX_SLOT");
        int ret = 0;
        try {
            ret = Integer.parseInt(val);
        } catch (Exception e) {
        }
        return ret;
    }

    public void setMaxSlot(int maxSlot) {
        saveOrUpdate("MAX_SLOT", String.valueOf(maxSlot));
    }

    public boolean enableRemotePro() {
        String val = queryByName("enRemotePro");
        return StringUtils.isBlank(val) == false && val.equals("true");
    }

    public void setEnableRemotePro(boolean cond) {
        saveOrUpdate("enRemotePro", String.valueOf(cond));
    }

    /**
     * A missing or blank value falls back to PubVals.DEFAULT_CLOUD_IP, so storing a blank IP
     * restores the default.
     */
    public String getCLoudIP() {
        String ip=queryByName("cloudIP");
        if(StringUtils.isBlank(ip)){
            ip=PubVals.DEFAULT_CLOUD_IP;
        }
        return ip;
    }

    public void setCloudIP(String ip) {
        saveOrUpdate("cloudIP",ip);
    }

    /**
     * Deletes the whole offline history and marks the device online.
     */
    public void clearNetworkStatus() {
        clearOfflineTimePart();
        setCurrentNetworkStatus(true);
    }

    public boolean isCurrentOnline() {
        String val = queryByName("network_mode");
        return StringUtils.isBlank(val) == false && val.equals("true");
    }

    public void setCurrentNetworkStatus(boolean onLine) {
        saveOrUpdate("network_mode", String.valueOf(onLine));
    }

    /**
     * Never returns null. Each array entry is a string rebuilt by OfflineTimePart.getInstance, and
     * entries it rejects as null are dropped. A JSON error stops parsing but keeps the parts
     * already read.
     */
    public List<OfflineTimePart> getOfflineParts() {
        List<OfflineTimePart> parts = new ArrayList<>();
        String val = queryByName("offline_parts");
        if (StringUtils.isBlank(val) == false) {
            try {
                JSONArray array = new JSONArray(val);
                for (int i = 0; i < array.length(); i++) {
                    OfflineTimePart part = OfflineTimePart.getInstance(array.getString(i));
                    if (part != null) {
                        parts.add(part);
                    }
                }
            } catch (JSONException e) {
            }
        }
        return parts;
    }

    /**
     * A null or empty list writes nothing, so the previously stored list remains. Each part is
     * stored as its toString form, which getOfflineParts reads back.
     */
    private void saveOrUpdateOfflineTimePart(List<OfflineTimePart> parts) {
        List<String> list = null;
        if (parts != null && parts.size() > 0) {
            list = new ArrayList<>();
            for (OfflineTimePart part : parts) {
                list.add(part.toString());
            }
        }
        if (list != null) {
            JSONArray array = JsonUtils.parse(list);
            if (array != null) {
                saveOrUpdate("offline_parts", array.toString());
            }
        }
    }

    private void clearOfflineTimePart() {
        delete("offline_parts");
    }

    /**
     * Records one status change in the offline history, then stores isOnline as the current
     * status. isCurrentOnline is read before that final write, so it reflects the previous status.
     * For example, with history [A closed] and status online, going offline appends a new part;
     * coming online later sets that part's end time.
     */
    public void updateNetworkStatus(boolean isOnline, Date date) {
        List<OfflineTimePart> parts = getOfflineParts();
        if (parts != null && parts.size() > 0) {
            //获取最后一项
            OfflineTimePart lastItem = null;
            // Walks the whole list only to reach its last element.
            Iterator<OfflineTimePart> iterator = parts.iterator();
            while (iterator.hasNext()) {
                OfflineTimePart part = iterator.next();
                lastItem = part;
            }
            Date lastDate=lastItem.getEndTime();
            // Going online closes the last part only if it is still open; otherwise nothing is
            // saved.
            if (isOnline) {
                //如果是上线，判断最后一项是否有结束时间，没有结束时间则设置结束时间
                if (lastDate == null) {
                    lastItem.setEndTime(date);
                    saveOrUpdateOfflineTimePart(parts);
                }
            } else {
                // 如果是掉线，判断最后一项是否有结束时间，有结束时间，并且当前是上线状态，则新增一项
                if(lastDate != null && isCurrentOnline()){
                    OfflineTimePart newPart=new OfflineTimePart(date);
                    parts.add(newPart);
                }else if (lastDate != null){
                    lastItem.setEndTime(date);
                }
                saveOrUpdateOfflineTimePart(parts);
            }
        } else if (!isOnline) {
            parts = new ArrayList<>();
            OfflineTimePart part = new OfflineTimePart(date);
            parts.add(part);
            saveOrUpdateOfflineTimePart(parts);
        }
        setCurrentNetworkStatus(isOnline);
    }

    /**
     * Defaults to 0 when no level is stored.
     */
    public int getSim1Level() {
        String val = queryByName("sim1level");
        int ret = 0;
        try {
            ret = Integer.parseInt(val);
        } catch (Exception e) {
        }
        return ret;
    }

    public void setSim1Level(int level) {
        saveOrUpdate("sim1level", String.valueOf(level));
    }

    public int getSim2Level() {
        String val = queryByName("sim2level");
        int ret = 0;
        try {
            ret = Integer.parseInt(val);
        } catch (Exception e) {
        }
        return ret;
    }

    public void setSim2Level(int level) {
        saveOrUpdate("sim2level", String.valueOf(level));
    }

    public String getSim1State() {
        String val = queryByName("sim1state");

        // Blank values are normalised to an empty string, so callers never get null.
        return StringUtils.isBlank(val) ? "" : val;
    }

    public void setSim1State(String state) {
        saveOrUpdate("sim1state", state);
    }

    public String getSim2State() {
        String val = queryByName("sim2state");

        return StringUtils.isBlank(val) ? "" : val;
    }

    public void setSim2State(String state) {
        saveOrUpdate("sim2state", state);
    }

    public boolean isSmsReaded() {
        String val = queryByName("isSmsReaded");
        // A missing row counts as read; a stored value counts as read only when it is exactly
        // "true".
        return StringUtils.isBlank(val) || val.equals("true");
    }

    public void setSmsReaded(boolean flag) {
        int ret = saveOrUpdate("isSmsReaded", String.valueOf(flag));
        xLog.d(TAG, "isSmsReaded update:", ret);
    }
}
