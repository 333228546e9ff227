package com.huawei.hms.videoeditor.sdk;

/**
 * Stand-in for the SDK's down-sampling check: 1 when the picture fits 1920x1080 (either way round), 2 when it needs
 * down sampling, 0 = unknown (no path).
 */
public class HVEDownSamplingManager {
    public static int needDownSampling(String path, int width, int height) {
        return path == null ? 0 : Math.max(width, height) <= 1920 && Math.min(width, height) <= 1080 ? 1 : 2;
    }
}
