/*
 * Stores every frame a video thumbnail request returns, keyed by clip path and source time.
 * Redraws are batched through a counter kept on the track view. Path and failure results are
 * ignored.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.trackview.view;

import android.graphics.Bitmap;

import com.huawei.hms.videoeditor.sdk.asset.HVEThumbnailCallback;
import com.huawei.hms.videoeditor.ui.common.utils.BitmapLoader;

/** Keeps each video frame as the tile of its source time; the track redraws every few frames and at the end. */
public class VideoThumbnailCallback implements HVEThumbnailCallback {
    private final ImageTrackView view;
    private final String path;

    public VideoThumbnailCallback(ImageTrackView view, String path) {
        this.view = view;
        this.path = path;
    }

    @Override
    public void onImageAvailable(Bitmap bitmap, long time) {
        BitmapLoader.getInstance().saveBitmap(path, time, bitmap, view.imageWidth);
        // The counter lives on the view, so it keeps counting across requests. With 10 frames,
        // redraws happen after frames 4 and 8, and onSuccess draws the last two.
        if (++view.frameCounter % 4 == 0) {
            view.postInvalidate();
        }
    }

    @Override
    public void onImagePathAvailable(String imagePath, long time) {
    }

    @Override
    public void onSuccess() {
        view.postInvalidate();
    }

    @Override
    public void onFail(String errorCode, Exception e) {
    }
}
