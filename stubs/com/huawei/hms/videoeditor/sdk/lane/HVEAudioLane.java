package com.huawei.hms.videoeditor.sdk.lane;

import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the SDK's audio lane: its assets in time order. */
public class HVEAudioLane {
    private final List<HVEAsset> assets = new ArrayList<>();

    public List<HVEAsset> getAssets() {
        return assets;
    }
}
