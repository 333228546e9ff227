package com.huawei.hms.videoeditor.sdk.lane;

import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEImageAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEVideoAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEVisibleAsset;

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

    /** Cuts the asset's start (TRIM_IN) or end (TRIM_OUT) to trim ms; refused when under 100 ms would be left. */
    public boolean cutAsset(int index, long trim, HVETrimType type) {
        if (index < 0 || index >= assets.size() || trim < 0) {
            return false;
        }
        HVEAsset a = assets.get(index);
        long other = type == HVETrimType.TRIM_IN ? a.getTrimOut() : a.getTrimIn();
        if (a.getOriginLength() - other - trim < 100) {
            return false;
        }
        if (type == HVETrimType.TRIM_IN) {
            a.setTrimIn(trim);
        } else {
            a.setTrimOut(trim);
        }
        relayout();
        return true;
    }

    /** Splits the asset at timeline time into two back to back (the second after it); null outside it. */
    public HVEAsset splitAsset(int index, long time) {
        HVEAsset a = index < 0 || index >= assets.size() ? null : assets.get(index);
        if (a == null || time <= a.getStartTime() || time >= a.getEndTime()) {
            return null;
        }
        HVEVisibleAsset v = (HVEVisibleAsset) a;
        HVEAsset b = a instanceof HVEVideoAsset ? new HVEVideoAsset(a.getPath(), a.getOriginLength(), v.getWidth(),
            v.getHeight()) : new HVEImageAsset(a.getPath(), a.getOriginLength(), v.getWidth(), v.getHeight());
        long cut = (long) ((time - a.getStartTime()) * a.getSpeed());
        b.setSpeed(a.getSpeed());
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
        relayout();
        return true;
    }

    public long getDuration() {
        return getEndTime();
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
