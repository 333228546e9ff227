/*
 * A null Bundle is swapped for an empty one, so every getter returns its default; only
 * RuntimeException is caught, so other throwables still propagate.
 */
package com.huawei.secure.android.common.intent;

import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;

/** Stand-in for secure-android's SafeBundle: getters over a possibly null Bundle that give the default instead of throwing. */
public class SafeBundle {
    private final Bundle bundle;

    public SafeBundle(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int def) {
        try {
            return bundle.getInt(key, def);
        } catch (RuntimeException e) {
            return def;
        }
    }

    public boolean getBoolean(String key, boolean def) {
        try {
            return bundle.getBoolean(key, def);
        } catch (RuntimeException e) {
            return def;
        }
    }

    public long getLong(String key, long def) {
        try {
            return bundle.getLong(key, def);
        } catch (RuntimeException e) {
            return def;
        }
    }

    public String getString(String key, String def) {
        try {
            return bundle.getString(key, def);
        } catch (RuntimeException e) {
            return def;
        }
    }

    public <T extends Parcelable> ArrayList<T> getParcelableArrayList(String key) {
        try {
            return bundle.getParcelableArrayList(key);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
