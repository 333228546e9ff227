/*
 * Keeps one process-wide map from string keys to media lists held by weak references, so a list
 * can be reclaimed once nothing else holds it. getInstance returns the single instance, which is
 * built the first time it is called.
 */
package com.huawei.videoeditor.template.tool.support;

import com.huawei.hms.videoeditor.ui.common.bean.MediaData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MediaDataCache {
    private final Map<String, WeakReference<ArrayList<MediaData>>> cache;

    MediaDataCache(ConstructorTag tag) {
        cache = new HashMap<>();
    }

    private static class SingletonHolder {
        private static final MediaDataCache INSTANCE = new MediaDataCache(null);
    }

    public static MediaDataCache getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void put(String key, ArrayList<MediaData> value) {
        cache.put(key, new WeakReference<>(value));
    }

    public ArrayList<MediaData> get(String key) {
        WeakReference<ArrayList<MediaData>> ref = cache.get(key);
        // An unknown key yields a fresh empty list, but a key whose list was already reclaimed
        // yields null.
        if (ref == null) {
            return new ArrayList<>();
        } else {
            return ref.get();
        }
    }

    public void clear() {
        cache.clear();
    }
}
