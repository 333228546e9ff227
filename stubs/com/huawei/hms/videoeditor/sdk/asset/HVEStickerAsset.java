/*
 * The file is decoded again on each call.
 */
package com.huawei.hms.videoeditor.sdk.asset;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Stand-in for the SDK's sticker asset: a picture file shown for a time; its thumbnail is the decoded picture. */
public class HVEStickerAsset extends HVEAsset {
    public HVEStickerAsset(String path, long duration) {
        super(HVEAssetType.STICKER, path, duration);
    }

    public Bitmap getThumbNail() {
        return BitmapFactory.decodeFile(path);
    }
}
