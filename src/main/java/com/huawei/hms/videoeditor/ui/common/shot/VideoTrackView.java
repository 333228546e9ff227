/*
 * Requests evenly spaced thumbnails over an asset's whole source and draws them side by side.
 * setVideoAsset clears the old frames and asks the SDK; the callback appends each bitmap as it
 * arrives, and postInvalidate on success redraws from any thread. onDraw splits the width among
 * however many frames are present.
 */
package com.huawei.hms.videoeditor.ui.common.shot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.hms.videoeditor.sdk.asset.HVEThumbnailCallback;
import com.huawei.hms.videoeditor.sdk.asset.HVEVideoAsset;

import java.util.ArrayList;
import java.util.List;

/** A strip of a video's thumbnails, evenly over its whole source length. */
public class VideoTrackView extends View {
    private static final int COUNT = 8;
    private final List<Bitmap> frames = new ArrayList<>();

    public VideoTrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoAsset(HVEVideoAsset asset) {
        frames.clear();
        // E.g. 16000 ms gives step 2000, asking for 0 to 14000 at an interval of 2000; the floor
        // of 1 keeps the step positive for very short sources.
        long step = Math.max(1, asset.getOriginLength() / COUNT);
        asset.getThumbNails(0, step * (COUNT - 1), (int) step, new HVEThumbnailCallback() {
            @Override
            public void onImageAvailable(Bitmap bitmap, long time) {
                frames.add(bitmap);
            }

            @Override
            public void onImagePathAvailable(String path, long time) {
            }

            @Override
            public void onSuccess() {
                postInvalidate();
            }

            @Override
            public void onFail(String errorCode, Exception e) {
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = frames.size();
        for (int i = 0; i < n; i++) {
            // Frames are drawn in arrival order, each scaled into an equal slice, so a partial set
            // still fills the width.
            canvas.drawBitmap(frames.get(i), null,
                new Rect(getWidth() * i / n, 0, getWidth() * (i + 1) / n, getHeight()), null);
        }
    }
}
