package com.huawei.hms.videoeditor.sdk.util;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the SDK's JSON object helper: put without checked exceptions. */
public class HwJsonObjectUtil {
    private final JSONObject json = new JSONObject();

    public void put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
