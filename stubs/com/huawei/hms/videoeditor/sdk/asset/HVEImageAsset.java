package com.huawei.hms.videoeditor.sdk.asset;

/** Stand-in for the SDK's picture asset: shown for the duration it is given. */
public class HVEImageAsset extends HVEVisibleAsset {
    public HVEImageAsset(String path, long duration, int width, int height) {
        super(HVEAssetType.IMAGE, path, duration, width, height);
    }
}
