package com.huawei.hms.videoeditor.sdk.asset;

/** Stand-in for the SDK's visible asset: an asset with a picture size. */
public class HVEVisibleAsset extends HVEAsset {
    protected final int width;
    protected final int height;

    protected HVEVisibleAsset(HVEAssetType type, String path, long length, int width, int height) {
        super(type, path, length);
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
