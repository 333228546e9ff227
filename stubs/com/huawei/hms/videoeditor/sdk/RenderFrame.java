// Stand-in for the editing SDK's RenderFrame (the SDK is not to be had): one frame's size, the
// framebuffer to draw into, the framebuffer of the lane below, and the precision (1 = 16-bit float).
package com.huawei.hms.videoeditor.sdk;

public class RenderFrame {
    private final int width;
    private final int height;
    private final int targetFbo;
    private final int sourceFbo;
    private final int precision;

    /**
     * Values are stored as given, with no checks.
     */
    public RenderFrame(int width, int height, int targetFbo, int sourceFbo, int precision) {
        this.width = width;
        this.height = height;
        this.targetFbo = targetFbo;
        this.sourceFbo = sourceFbo;
        this.precision = precision;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getTargetFbo() {
        return targetFbo;
    }

    public int getSourceFbo() {
        return sourceFbo;
    }

    public int getPrecision() {
        return precision;
    }
}
