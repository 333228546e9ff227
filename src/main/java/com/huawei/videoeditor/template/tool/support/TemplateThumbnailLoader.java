/*
 * Holds only the most recent thumbnail: each handleThumbnailBitmap call replaces the field, a null
 * bitmap included.
 */
package com.huawei.videoeditor.template.tool.support;

import android.graphics.Bitmap;

/** Receives the thumbnails the SDK extracts (ExportThumbnailCallback, ImageThumbnailCallback). */
class TemplateThumbnailLoader {
    Bitmap thumbnail;

    void handleThumbnailBitmap(Bitmap bitmap) {
        thumbnail = bitmap;
    }
}
