/*
 * Wraps one private SharedPreferences file chosen by name. getInstance fetches it through the
 * application context that HVEApplication holds, and every call builds a fresh wrapper over the
 * same underlying preferences. Writes use apply, so the new value can be read back at once while
 * the disk write finishes in the background. Several getters and putters are only aliases of the
 * typed overloads.
 */
package com.huawei.hms.videoeditor.ui.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.hms.videoeditor.common.agc.HVEApplication;

/** A preferences file by name (the upload draft's {@code template_data_sp}); null before the app context is set. */
public class SharedPreferencesUtil {
    private final SharedPreferences prefs;

    private SharedPreferencesUtil(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static SharedPreferencesUtil getInstance(String name) {
        Context context = HVEApplication.getInstance().getAppContext();
        // Callers must handle null: before the app context is set there is nothing to open.
        return context == null ? null
            : new SharedPreferencesUtil(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public String get(String key, String def) {
        // Reading a key that was stored with another type, for example with put(key, int), makes
        // SharedPreferences throw ClassCastException.
        return prefs.getString(key, def);
    }

    public boolean get(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public void put(String key, String value) {
        // apply is asynchronous, so a process killed straight after this call can lose the write.
        prefs.edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void put(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        put(key, value);
    }

    public void clear() {
        // Removes every key in this named file, not just the ones this wrapper wrote.
        prefs.edit().clear().apply();
    }
}
