package com.elvetor.wxapp.smstowx.common;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class JsonUtils {

    private JsonUtils() {
        throw new AssertionError();
    }

    public static JSONArray parse(List<?> list) {
        return list == null ? null : new JSONArray(list);
    }

    /**
     * Top-level keys with their JSON values as parsed: numbers stay Integer or Long.
     */
    public static Map<String, Object> toMap(JSONObject json) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, json.get(key));
        }
        return map;
    }
}
