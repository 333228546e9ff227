/*
 * Loads, on refresh, shared preferences and a config parsed by Gson from a bundled asset, then
 * serves per-project copy counters and model lists from them. refresh must run first: before it,
 * copy counts read 0, writes are dropped and every model getter returns null. A missing or
 * malformed asset leaves config null, so getters return null while the counters still work.
 */
package com.huawei.hms.videoeditor.ui.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.huawei.hms.videoeditor.ui.mediaeditor.menu.DeviceModelConfigBean;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * Device-model lists (from the asset device_model_config.json, a DeviceModelConfigBean, when the
 * app ships one) and the per-draft copy counters (kept in shared preferences).
 */
public class ProductModelProvider {
    private static final ProductModelProvider INSTANCE = new ProductModelProvider();
    private DeviceModelConfigBean config;
    private SharedPreferences prefs;

    public static ProductModelProvider getInstance() {
        return INSTANCE;
    }

    public synchronized void refresh(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("product_model", Context.MODE_PRIVATE);
        // try-with-resources closes the reader whether parsing succeeds or fails.
        try (Reader r = new InputStreamReader(context.getAssets().open("device_model_config.json"), StandardCharsets.UTF_8)) {
            config = new Gson().fromJson(r, DeviceModelConfigBean.class);
        } catch (Exception e) {
            config = null;
        }
    }

    private String models(String key) {
        return config == null ? null : config.getDeviceModels(key);
    }

    public int getCopyCount(String projectId) {
        // Counters are stored under copy_ plus the project id; a project never written reads 0.
        return prefs == null ? 0 : prefs.getInt("copy_" + projectId, 0);
    }

    public void setCopyCount(String projectId, int count) {
        if (prefs != null) {
            // apply writes to disk in the background while the new value is visible in memory at
            // once.
            prefs.edit().putInt("copy_" + projectId, count).apply();
        }
    }

    /**
     * Each getter returns what config holds for its one fixed key.
     */
    public String getModelForNova9Se() {
        return models("productModelForNOVA9SE");
    }

    public String getModelForNova9() {
        return models("productModelForNOVA9");
    }

    public String getModelForNova10() {
        return models("productModelForNOVA10");
    }

    public String getModelForP50() {
        return models("productModelForP50");
    }

    public String getModelForP50e() {
        return models("productModelForP50E");
    }

    public String getModelForMate20Pro() {
        return models("productModelForMate20Pro");
    }

    public String getModelForP40Prj() {
        return models("productModelForP40PRJ");
    }

    public String getModelForMate30() {
        return models("productModelForMATE30");
    }

    public String getModelForMate50() {
        return models("productModelForMATE50");
    }

    public String getModelForMate50e() {
        return models("productModelForMATE50E");
    }

    public String getModelForP50PocketSm7325() {
        return models("productModelForP50PocketSm7325");
    }
}
