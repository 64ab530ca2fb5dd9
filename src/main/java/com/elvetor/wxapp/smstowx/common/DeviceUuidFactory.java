/*
 * Provides one device UUID, held in a static field and shared by all instances. The first
 * constructor call reads it from preferences; if none is stored, it derives one from ANDROID_ID or
 * makes a random one, then stores it. Later calls reuse the field. The getters render it as a
 * digit-only decimal string or as 32 hex characters.
 */
package com.elvetor.wxapp.smstowx.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.UUID;

/*  生成并保存设备唯一ID：
    首次运行时根据 ANDROID_ID 生成UUID，无法使用时随机生成，
    并存储到 SharedPreferences 中，之后直接读取
* */
public class DeviceUuidFactory {
    private final static String TAG = DeviceUuidFactory.class.getName();
    protected static final String PREFS_FILE = "device_id.xml";
    protected static final String PREFS_DEVICE_ID = "device_id";
    /**
     * volatile makes a UUID written inside the lock visible to threads that test it outside the
     * lock.
     */
    protected static volatile UUID uuid;

    public DeviceUuidFactory(Context context) {
        if (uuid == null) {
            synchronized (DeviceUuidFactory.class) {
                if (uuid == null) {
                    final SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, 0);
                    final String id = prefs.getString(PREFS_DEVICE_ID, null);
                    if (id != null) {//查询设备惟一ID
                        uuid = UUID.fromString(id);
                    } else {
                        final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                        // 跳过该固定的 ANDROID_ID 值
                        if (androidId != null && !"9774d56d682e549c".equals(androidId)) {
                            //根据指定的字节数组，生成一个类型为3（基于名称）的UUID
                            uuid = UUID.nameUUIDFromBytes(androidId.getBytes(Charset.forName("UTF-8")));
                        }
                        if (uuid == null) {
                            uuid = UUID.randomUUID();
                        }
                        //将ID提交到SharedPreferences
                        prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).commit();
                    }
                }
            }
        }
    }

    public UUID getDeviceUuid() {//返回设备UUID
        return uuid;
    }

    public String getDeviceUuidLong() {
        long high = uuid.getMostSignificantBits();
        long low = uuid.getLeastSignificantBits();
        // The 16 bytes are read as a signed two's-complement number, so a negative value such as
        // -123 becomes "1123" once the sign is replaced, leaving only digits.
        byte[] bytes = ByteBuffer.allocate(16).putLong(high).putLong(low).array();
        // 负数的符号'-'替换为'1'
        return new BigInteger(bytes).toString().replace('-', '1');
    }

    public String getDeviceUuidString() {
        String sUUID = uuid.toString();
        return sUUID.replace("-", "");
    }
}
