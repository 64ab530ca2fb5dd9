package com.elvetor.wxapp.smstowx.receiver;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;

import androidx.core.content.ContextCompat;

import com.elvetor.wxapp.smstowx.common.HttpRequest;
import com.elvetor.wxapp.smstowx.common.HttpResponse;
import com.elvetor.wxapp.smstowx.common.HttpUtils;
import com.elvetor.wxapp.smstowx.common.IServiceHelper;
import com.elvetor.wxapp.smstowx.common.PubVals;
import com.elvetor.wxapp.smstowx.common.xLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Uploads the contacts' names and numbers, so that forwarded SMS show the sender's name. Does
 * nothing unless the user turned that on and READ_CONTACTS is granted.
 */
public class ContactUploadIntentService extends AbsIntentService {
    private static final String TAG = ContactUploadIntentService.class.getName();

    public static void start(Context context) {
        IServiceHelper.start(context, ContactUploadIntentService.class, new Intent());
    }

    @Override
    protected void doProcess(Intent intent) {
        if (!PubVals.getProps(this).canUploadContacts() ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        JSONArray contacts = new JSONArray();
        try (Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                contacts.put(new JSONObject().put("name", cursor.getString(0)).put("phone", cursor.getString(1)));
            }
        } catch (JSONException e) {
            xLog.e(TAG, e.getMessage());
        }
        Map<String, Object> map = new HashMap<>();
        map.put("action", "uploadContacts");
        map.put("id", PubVals.getDevUuid(this));
        map.put("contacts", contacts.toString());
        HttpResponse resp = HttpUtils.httpPost(new HttpRequest(getApplicationContext(), "/sms2wx/Sms2WXService", map, false));
        if (resp != null && resp.succeed()) {
            PubVals.getProps(this).setUploadContactsLastTime(System.currentTimeMillis());
        }
    }
}
