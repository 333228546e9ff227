/*
 * Adapts HVEUtil's thumbnail callback to TemplateThumbnailLoader by handing each delivered bitmap
 * to handleThumbnailBitmap; the failure and success callbacks take no action.
 */
package com.huawei.videoeditor.template.tool.support;

import android.graphics.Bitmap;

import com.huawei.hms.videoeditor.sdk.util.HVEUtil;

class ExportThumbnailCallback implements HVEUtil.HVEThumbnailCallback {
    final TemplateThumbnailLoader thumbnailLoader;

    ExportThumbnailCallback(TemplateThumbnailLoader thumbnailLoader) {
        this.thumbnailLoader = thumbnailLoader;
    }

    @Override
    public void onBitmap(Bitmap extractedBitmap) {
        thumbnailLoader.handleThumbnailBitmap(extractedBitmap);
    }

    @Override
    public void onFail(String errorCode, String errorMessage) {
    }

    @Override
    public void onSuccess() {
    }
}
