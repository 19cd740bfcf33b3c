/*
 * Converts between a string-keyed map and a JSON object string using org.json.
 */
package com.dortefen.housecommon.utils;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JsonMapUtils {

    /**
     * null 值写为 JSON 的 null
     */
    public static String toJson(Map<String, Object> map) {
        return new JSONObject(map).toString();
    }

    /**
     * 空的或无法解析的 JSON 得到空的 map
     */
    public static Map<String, Object> toMap(String json) {
        // A new map is always returned, so callers never receive null.
        Map<String, Object> map = new HashMap<>();
        if (TextUtils.isEmpty(json)) {
            return map;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            for (Iterator<String> keys = jsonObject.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Values are kept as org.json gives them, so nested objects stay JSONObject and
                // arrays stay JSONArray.
                map.put(key, jsonObject.get(key));
            }
        } catch (JSONException e) {
            // Clearing makes sure a failed parse returns an empty map rather than partial content.
            map.clear();
        }
        return map;
    }
}
