package com.huawei.hms.videoeditor.sdk.store.file.bean.template;

/** Stand-in for the SDK's template element a template user may replace: asset type, lane, index, duration. */
public class HVEEditableElement {
    private final int assetType;
    private final int laneIndex;
    private final int assetIndex;
    private final long duration;

    public HVEEditableElement(int assetType, int laneIndex, int assetIndex, long duration) {
        this.assetType = assetType;
        this.laneIndex = laneIndex;
        this.assetIndex = assetIndex;
        this.duration = duration;
    }

    public int getAssetType() {
        return assetType;
    }

    public long getDuration() {
        return duration;
    }
}
