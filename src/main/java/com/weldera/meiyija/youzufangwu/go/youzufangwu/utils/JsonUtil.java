package com.weldera.meiyija.youzufangwu.go.youzufangwu.utils;

import org.json.JSONObject;

/**
 * JSON工具
 */
public class JsonUtil {

    /**
     * The value under key in the JSON object text, as a string (numbers too, e.g. a cityId).
     * Returns "" when the text is not a JSON object, the key is missing or its value is null.
     */
    public static String getJsonValueByKey(String json, String key) {
        try {
            JSONObject object = new JSONObject(json);
            if (object.has(key) && !object.isNull(key)) {
                return object.getString(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
