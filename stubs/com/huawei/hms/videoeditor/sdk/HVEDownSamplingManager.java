package com.huawei.hms.videoeditor.sdk;

/**
 * Stand-in for the editing SDK's down-sampling check: 1 = use as is, 2 = needs down sampling (long side above 4K,
 * 3840 px), 0 = unknown (no path).
 */
public class HVEDownSamplingManager {
    public static int needDownSampling(String path, int width, int height) {
        return path == null ? 0 : Math.max(width, height) > 3840 ? 2 : 1;
    }
}
