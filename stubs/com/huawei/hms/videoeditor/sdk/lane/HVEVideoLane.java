package com.huawei.hms.videoeditor.sdk.lane;

import android.graphics.BitmapFactory;

import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEImageAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEVideoAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEVisibleAsset;
import com.huawei.hms.videoeditor.sdk.bean.HVEVisibleFormatBean;
import com.huawei.hms.videoeditor.sdk.util.HVEUtil;

/**
 * Stand-in for the SDK's video lane: videos and pictures back to back. Trims and speeds change
 * an asset's length on the timeline and move the ones after it.
 */
public class HVEVideoLane extends HVELane {
    public HVEVideoAsset appendVideoAsset(String path, long duration, int width, int height) {
        return duration <= 0 ? null : append(new HVEVideoAsset(path, duration, width, height));
    }

    public HVEImageAsset appendImageAsset(String path, long duration, int width, int height) {
        return duration <= 0 ? null : append(new HVEImageAsset(path, duration, width, height));
    }

    /** The video at path, sized and timed from the file; null when it can't be read. */
    public HVEVideoAsset appendVideoAsset(String path) {
        HVEVisibleFormatBean f = path == null ? null : HVEUtil.getVideoProperty(path);
        return f == null ? null : appendVideoAsset(path, f.getDuration(), f.getWidth(), f.getHeight());
    }

    /** The picture at path, shown for 3 s; null when it can't be decoded. */
    public HVEImageAsset appendImageAsset(String path) {
        BitmapFactory.Options o = HVEUtil.bounds(path);
        return o.outWidth <= 0 ? null : appendImageAsset(path, 3000, o.outWidth, o.outHeight);
    }

    public HVEAsset getAssetByIndex(int index) {
        return index < 0 || index >= assets.size() ? null : assets.get(index);
    }

    /**
     * Splits the asset at timeline time into two back to back (the second after it, with the same speed, canvas,
     * turn, mirrors, volume and mute); null outside it.
     */
    public HVEAsset splitAsset(int index, long time) {
        HVEAsset a = index < 0 || index >= assets.size() ? null : assets.get(index);
        if (a == null || time <= a.getStartTime() || time >= a.getEndTime()) {
            return null;
        }
        HVEVisibleAsset v = (HVEVisibleAsset) a;
        HVEVisibleAsset b = a instanceof HVEVideoAsset ? new HVEVideoAsset(a.getPath(), a.getOriginLength(), v.getWidth(),
            v.getHeight()) : new HVEImageAsset(a.getPath(), a.getOriginLength(), v.getWidth(), v.getHeight());
        long cut = (long) ((time - a.getStartTime()) * a.getSpeed());
        b.setSpeed(a.getSpeed());
        b.setCanvas(v.getCanvas());
        b.setRotation(v.getRotation());
        b.setHorizontalMirrorState(v.getHorizontalMirrorState());
        b.setVerticalMirrorState(v.getVerticalMirrorState());
        if (a instanceof HVEVideoAsset) {
            ((HVEVideoAsset) b).setVolume(((HVEVideoAsset) a).getVolume());
            ((HVEVideoAsset) b).setMuteState(((HVEVideoAsset) a).getMuteState());
        }
        b.setTrimIn(a.getTrimIn() + cut);
        b.setTrimOut(a.getTrimOut());
        a.setTrimOut(a.getOriginLength() - a.getTrimIn() - cut);
        assets.add(index + 1, b);
        relayout();
        return b;
    }

    /** Plays the asset at speed (0.1-100 times); false for other values. */
    public boolean changeAssetSpeed(int index, float speed) {
        if (index < 0 || index >= assets.size() || speed < 0.1f || speed > 100f) {
            return false;
        }
        assets.get(index).setSpeed(speed);
        if (assets.get(index) instanceof HVEVideoAsset) {
            ((HVEVideoAsset) assets.get(index)).setCurveName(null);
        }
        relayout();
        return true;
    }

    public long getDuration() {
        return getEndTime();
    }

    /**
     * Plays a video at a speed curve: speeds at evenly spaced points of the clip, linear between.
     * Its length follows the curve's mean speed; false for a picture or a speed out of range.
     */
    public boolean changeAssetSpeedCurve(int index, String name, float[] speeds) {
        if (index < 0 || index >= assets.size() || !(assets.get(index) instanceof HVEVideoAsset) || speeds.length < 2) {
            return false;
        }
        float sum = 0;
        for (int i = 1; i < speeds.length; i++) {
            sum += (speeds[i - 1] + speeds[i]) / 2;
        }
        if (!changeAssetSpeed(index, sum / (speeds.length - 1))) {
            return false;
        }
        ((HVEVideoAsset) assets.get(index)).setCurveName(name);
        return true;
    }

    /** The latest end time of its assets (ms), 0 when empty. */
    public long getEndTime() {
        long end = 0;
        for (HVEAsset asset : assets) {
            end = Math.max(end, asset.getEndTime());
        }
        return end;
    }
}
