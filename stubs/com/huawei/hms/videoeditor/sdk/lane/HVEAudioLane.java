package com.huawei.hms.videoeditor.sdk.lane;

import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEAudioAsset;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the SDK's audio lane: its assets in time order. */
public class HVEAudioLane {
    private final List<HVEAsset> assets = new ArrayList<>();

    public List<HVEAsset> getAssets() {
        return assets;
    }

    /** Places the audio file at start (ms); null when it has no length. */
    public HVEAudioAsset appendAudioAsset(String path, long start) {
        HVEAudioAsset asset = new HVEAudioAsset(null, path);
        if (asset.getOriginLength() <= 0) {
            return null;
        }
        asset.place(assets.size(), start);
        assets.add(asset);
        return asset;
    }
}
