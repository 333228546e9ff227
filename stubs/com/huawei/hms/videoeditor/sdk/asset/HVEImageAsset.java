/*
 * The thumbnail ignores start and end and always reports time 0.
 */
package com.huawei.hms.videoeditor.sdk.asset;

import android.graphics.Bitmap;

/** Stand-in for the SDK's picture asset: shown for the duration it is given. */
public class HVEImageAsset extends HVEVisibleAsset {
    public HVEImageAsset(String path, long duration, int width, int height) {
        super(HVEAssetType.IMAGE, path, duration, width, height);
    }

    /** The picture's one frame, scaled to w by h. */
    public void getThumbNail(int w, int h, long start, long end, HVEThumbnailCallback callback) {
        callback.onImageAvailable(Bitmap.createScaledBitmap(frame(0), w, h, true), 0);
        callback.onSuccess();
    }
}
