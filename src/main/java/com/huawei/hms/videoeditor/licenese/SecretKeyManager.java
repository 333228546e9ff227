/*
 * Reads the key and IV of one app id from the private "license_secret" preferences, where they are
 * stored as Base64 without line breaks under "key_" and "iv_" plus the app id. Both getters go
 * through get(). deleteSecretKey removes the pair in one edit, so the next read either makes both
 * again or misses both.
 */
package com.huawei.hms.videoeditor.licenese;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

/**
 * The AES key and IV that the local licence file of one app id is encrypted with, kept in private
 * preferences. With createIfAbsent, a missing pair is made at random on first use.
 */
public class SecretKeyManager {
    private final SharedPreferences prefs;

    private final String appId;

    private final boolean createIfAbsent;

    public SecretKeyManager(Context context, String appId, boolean createIfAbsent) {
        this.prefs = context.getSharedPreferences("license_secret", Context.MODE_PRIVATE);
        this.appId = appId;
        this.createIfAbsent = createIfAbsent;
    }

    public byte[] getSecretKey() {
        return get("key_" + appId, 32);
    }

    public byte[] getSecretIv() {
        return get("iv_" + appId, 12);
    }

    public void deleteSecretKey() {
        prefs.edit().remove("key_" + appId).remove("iv_" + appId).commit();
    }

    /**
     * Without createIfAbsent, a missing entry yields an empty array rather than null. Otherwise
     * `size` random bytes (32 for the key, 12 for the IV) are saved with commit(), which finishes
     * writing before the bytes are returned; a stored value is decoded as it is, without a length
     * check.
     */
    private byte[] get(String name, int size) {
        String stored = prefs.getString(name, null);
        if (stored != null) {
            return Base64.decode(stored, Base64.NO_WRAP);
        }
        if (!createIfAbsent) {
            return new byte[0];
        }
        byte[] bytes = new byte[size];
        new SecureRandom().nextBytes(bytes);
        prefs.edit().putString(name, Base64.encodeToString(bytes, Base64.NO_WRAP)).commit();
        return bytes;
    }
}
