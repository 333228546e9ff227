package com.huawei.hms.videoeditor.sdk.store.file.bean.project;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the SDK's stored lane: its type, assets and effects. */
public class HVEDataLane {
    private final int type;
    private final List<HVEDataAsset> assetList = new ArrayList<>();
    private final List<HVEDataEffect> effectList = new ArrayList<>();

    public HVEDataLane(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public List<HVEDataAsset> getAssetList() {
        return assetList;
    }

    public List<HVEDataEffect> getEffectList() {
        return effectList;
    }
}
