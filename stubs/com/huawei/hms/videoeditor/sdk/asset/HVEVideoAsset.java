/*
 * Frames come from HVEVisibleAsset.frame, so thumbnails are plain grey bitmaps; getThumbNail
 * ignores end and exact.
 */
package com.huawei.hms.videoeditor.sdk.asset;

import android.graphics.Bitmap;

/** Stand-in for the SDK's video asset: a visible asset with its own sound volume (0-1), mute and speed curve name. */
public class HVEVideoAsset extends HVEVisibleAsset {
    private float volume = 1f;
    private boolean mute;
    public HVEVideoAsset(String path, long duration, int width, int height) {
        super(HVEAssetType.VIDEO, path, duration, width, height);
    }

    private String curveName;
    private boolean reverse;

    /** The speed curve the asset plays at; null at a plain speed. */
    public String getCurveName() {
        return curveName;
    }

    public boolean isVideoReverse() {
        return reverse;
    }

    /** Source frames from start to end (ms) every step ms, then success; refused when the span is empty. */
    public void getThumbNails(long start, long end, int step, HVEThumbnailCallback callback) {
        // A step of zero or less is refused, which also keeps the loop below from running forever.
        if (step <= 0 || end < start) {
            callback.onFail("1", new IllegalArgumentException("empty span"));
            return;
        }
        for (long t = start; t <= end; t += step) {
            callback.onImageAvailable(frame(t), t);
        }
        callback.onSuccess();
    }

    /** The frame at start, as a thumbnail request for one width and height would give it. */
    public void getThumbNail(int w, int h, long start, long end, boolean exact, HVEThumbnailCallback callback) {
        callback.onImageAvailable(Bitmap.createScaledBitmap(frame(start), w, h, true), start);
        callback.onSuccess();
    }

    public void getFirstFrame(int w, int h, HVEThumbnailCallback callback) {
        getThumbNail(w, h, 0, 0, true, callback);
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = Math.max(0f, volume);
    }

    public boolean getMuteState() {
        return mute;
    }

    public void setMuteState(boolean mute) {
        this.mute = mute;
    }

    public void setCurveName(String curveName) {
        this.curveName = curveName;
    }
}
