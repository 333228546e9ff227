/*
 * Stores thumbnail tiles in one map keyed by path@width, each holding a TreeMap by source time,
 * and answers lookups with the nearest stored time. Both methods synchronize on the singleton, so
 * saves from worker threads and reads while drawing do not interleave.
 */
package com.huawei.hms.videoeditor.ui.common.utils;

import android.graphics.Bitmap;

import com.huawei.videoeditor.template.tool.support.ToolUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/** Thumbnail tiles per file and source time, cut square to the width they are saved for. */
public class BitmapLoader {
    private static final BitmapLoader INSTANCE = new BitmapLoader();
    private final Map<String, TreeMap<Long, Bitmap>> tiles = new HashMap<>();

    public static BitmapLoader getInstance() {
        return INSTANCE;
    }

    public synchronized void saveBitmap(String path, long time, Bitmap bitmap, int width) {
        Bitmap tile = ToolUtils.cropBitmapSquare(bitmap, width);
        if (tile != null) {
            // Each width keeps its own set, so tiles saved at 100 px are never returned for 120
            // px.
            TreeMap<Long, Bitmap> map = tiles.get(path + "@" + width);
            if (map == null) {
                map = new TreeMap<>();
                tiles.put(path + "@" + width, map);
            }
            map.put(time, tile);
        }
    }

    /** The tile saved nearest to time for that file and width; null when none is. */
    public synchronized Bitmap getBitmap(String path, long time, int width) {
        TreeMap<Long, Bitmap> map = tiles.get(path + "@" + width);
        if (map == null || map.isEmpty()) {
            return null;
        }
        Map.Entry<Long, Bitmap> lo = map.floorEntry(time);
        Map.Entry<Long, Bitmap> hi = map.ceilingEntry(time);
        // With tiles at 0 and 1000, time 500 is a tie and returns the 0 tile, 600 returns the 1000
        // tile, and times outside that span return the end tile.
        return lo == null ? hi.getValue() : hi == null || time - lo.getKey() <= hi.getKey() - time ? lo.getValue()
            : hi.getValue();
    }
}
