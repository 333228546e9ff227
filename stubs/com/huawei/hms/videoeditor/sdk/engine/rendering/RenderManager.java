// Stand-in for the editing SDK's RenderManager (the SDK is not to be had): only the size of the
// surface it renders to, which the renderers use as their viewport.
package com.huawei.hms.videoeditor.sdk.engine.rendering;

public class RenderManager {
    private final int width;
    private final int height;

    public RenderManager(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
