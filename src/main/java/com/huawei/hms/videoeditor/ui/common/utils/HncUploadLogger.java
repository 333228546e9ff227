/*
 * Opens a private SharedPreferences file of the given name lazily. getInstance builds a new object
 * on every call, so the cached preferences live only as long as that object; load retries on each
 * call until AppContext has a context.
 */
package com.huawei.hms.videoeditor.ui.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.hms.videoeditor.ui.AppContext;

/** A named SharedPreferences file of the tool. */
public class HncUploadLogger {
    private final String name;
    private SharedPreferences prefs;

    private HncUploadLogger(String name) {
        this.name = name;
    }

    public static HncUploadLogger getInstance(String name) {
        return new HncUploadLogger(name);
    }

    /** Opens the file (once) and returns its preferences; null before the tool has its context. */
    public SharedPreferences load() {
        Context context = AppContext.getContext();
        if (prefs == null && context != null) {
            prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
        return prefs;
    }
}
