package com.huawei.hms.videoeditor.sdk.lane;

import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the SDK's lane: its assets back to back in time order, re-placed after each change. */
public class HVELane {
    public enum HVETrimType { TRIM_IN, TRIM_OUT }

    protected final List<HVEAsset> assets = new ArrayList<>();
    private int index;

    public void setIndex(int index) {
        this.index = index;
    }

    public List<HVEAsset> getAssets() {
        return assets;
    }

    public long getEndTime() {
        return assets.isEmpty() ? 0 : assets.get(assets.size() - 1).getEndTime();
    }

    /**
     * Cuts offset ms more (negative: less) off the asset's start (TRIM_IN) or end (TRIM_OUT); refused when a trim
     * would go below 0 or under 100 ms would be left.
     */
    public boolean cutAsset(int index, long offset, HVETrimType type) {
        if (index < 0 || index >= assets.size()) {
            return false;
        }
        HVEAsset a = assets.get(index);
        long trim = (type == HVETrimType.TRIM_IN ? a.getTrimIn() : a.getTrimOut()) + offset;
        if (trim < 0) {
            return false;
        }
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

    protected <T extends HVEAsset> T append(T asset) {
        assets.add(asset);
        relayout();
        return asset;
    }

    protected void relayout() {
        long t = 0;
        for (int i = 0; i < assets.size(); i++) {
            t = assets.get(i).place(i, t);
            assets.get(i).setLaneIndex(index);
        }
    }
}
