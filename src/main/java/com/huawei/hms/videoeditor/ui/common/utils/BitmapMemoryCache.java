/*
 * Holds one LRU map sized in bytes to an eighth of the maximum heap, e.g. 32 MiB on a 256 MiB
 * heap; put shrinks large bitmaps before storing so entries stay small.
 */
package com.huawei.hms.videoeditor.ui.common.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/** Thumbnails in memory by path, up to an eighth of the heap. */
public class BitmapMemoryCache {
    private static final BitmapMemoryCache INSTANCE = new BitmapMemoryCache();
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static BitmapMemoryCache getInstance() {
        return INSTANCE;
    }

    public Bitmap get(String key) {
        return key == null ? null : cache.get(key);
    }

    /** Stores the bitmap scaled so that its short side is size px (kept as is when already that small). */
    public void put(String key, Bitmap bitmap, int size) {
        if (key == null || bitmap == null) {
            return;
        }
        int shortSide = Math.min(bitmap.getWidth(), bitmap.getHeight());
        if (shortSide > size) {
            // Example: 1920x1080 with size 270 gives scale 0.25 and stores a 480x270 copy; the
            // caller's bitmap is left as it was.
            float scale = size / (float) shortSide;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
        }
        cache.put(key, bitmap);
    }
}
