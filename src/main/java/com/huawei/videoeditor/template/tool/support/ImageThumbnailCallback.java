/*
 * Adapts the asset-level HVEThumbnailCallback to TemplateThumbnailLoader. Each bitmap from
 * onImageAvailable goes to handleThumbnailBitmap and its timestamp is dropped. The path, success
 * and failure callbacks do nothing.
 */
package com.huawei.videoeditor.template.tool.support;

import android.graphics.Bitmap;

import com.huawei.hms.videoeditor.sdk.asset.HVEThumbnailCallback;

class ImageThumbnailCallback implements HVEThumbnailCallback {
    final TemplateThumbnailLoader thumbnailLoader;

    ImageThumbnailCallback(TemplateThumbnailLoader thumbnailLoader) {
        this.thumbnailLoader = thumbnailLoader;
    }

    @Override
    public void onImageAvailable(Bitmap extractedBitmap, long timestamp) {
        thumbnailLoader.handleThumbnailBitmap(extractedBitmap);
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onImagePathAvailable(String path, long time) {
    }

    @Override
    public void onFail(String errorCode, Exception exception) {
    }
}
