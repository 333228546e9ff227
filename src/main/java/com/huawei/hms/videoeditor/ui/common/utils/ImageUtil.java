/*
 * Scales a shape to fit a box while keeping its aspect ratio.
 */
package com.huawei.hms.videoeditor.ui.common.utils;

/** Sizes of pictures fitted into boxes. */
public class ImageUtil {
    /** The largest width and height of shape w by h that fits in a box of boxW by boxH. */
    public static float[] correctionWH(float boxW, float boxH, float w, float h) {
        if (w <= 0 || h <= 0 || boxW <= 0 || boxH <= 0) {
            return new float[] {boxW, boxH};
        }
        // Example: box 1080x1920 and picture 4000x3000 give scale 0.27, so 1080x810.
        float scale = Math.min(boxW / w, boxH / h);
        return new float[] {w * scale, h * scale};
    }
}
