/*
 * Stores the one thumbnail a picture clip needs and asks its track view to redraw. Every other
 * result of the request is ignored.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.trackview.view;

import android.graphics.Bitmap;

import com.huawei.hms.videoeditor.sdk.asset.HVEThumbnailCallback;
import com.huawei.hms.videoeditor.ui.common.utils.BitmapLoader;

/** Keeps a picture clip's thumbnail as its one tile (time 0) and redraws the track. */
public class ImageThumbnailCallback implements HVEThumbnailCallback {
    private final ImageTrackView view;
    private final String path;

    public ImageThumbnailCallback(ImageTrackView view, String path) {
        this.view = view;
        this.path = path;
    }

    @Override
    public void onImageAvailable(Bitmap bitmap, long time) {
        // The time argument is dropped and 0 is always used, so each new picture for the same path
        // replaces the single tile. The tile is scaled to the view's current imageWidth.
        BitmapLoader.getInstance().saveBitmap(path, 0L, bitmap, view.imageWidth);
        view.postInvalidate();
    }

    @Override
    public void onImagePathAvailable(String imagePath, long time) {
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFail(String errorCode, Exception e) {
    }
}
