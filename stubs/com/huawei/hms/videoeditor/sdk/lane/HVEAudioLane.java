package com.huawei.hms.videoeditor.sdk.lane;

import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEAudioAsset;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the SDK's audio lane: its assets in time order, and its index among the audio lanes. */
public class HVEAudioLane {
    private final List<HVEAsset> assets = new ArrayList<>();
    private final int index;

    public HVEAudioLane(int index) {
        this.index = index;
    }

    public List<HVEAsset> getAssets() {
        return assets;
    }

    /** Places the audio file at start (ms), its length read from the file; null when it has none. */
    public HVEAudioAsset appendAudioAsset(String path, long start) {
        return appendAudioAsset(path, start, new HVEAudioAsset(null, path).getOriginLength());
    }

    /** Puts a sound of duration ms at start ms; null for an empty sound. */
    public HVEAudioAsset appendAudioAsset(String path, long start, long duration) {
        if (duration <= 0) {
            return null;
        }
        HVEAudioAsset asset = HVEAudioAsset.onLane(path, duration, index);
        asset.place(assets.size(), start);
        assets.add(asset);
        return asset;
    }
}
