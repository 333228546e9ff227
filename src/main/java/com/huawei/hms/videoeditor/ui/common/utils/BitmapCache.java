/*
 * Keeps bitmaps in one LRU map whose 8 << 20 byte budget is counted by each bitmap's byte size, so
 * adding past the budget evicts the least recently used entries; null keys and bitmaps are turned
 * away on get and put.
 */
package com.huawei.hms.videoeditor.ui.common.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/** Process-wide cache of small bitmaps by key, bounded by their bytes. */
public class BitmapCache {
    private static final BitmapCache INSTANCE = new BitmapCache();
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 << 20) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static BitmapCache getInstance() {
        return INSTANCE;
    }

    public Bitmap get(String key) {
        return key == null ? null : cache.get(key);
    }

    public void put(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            cache.put(key, bitmap);
        }
    }
}
