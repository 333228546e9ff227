package com.huawei.hms.videoeditor.sdk.lane;

import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the SDK's sticker lane: its assets in time order. */
public class HVEStickerLane {
    private final List<HVEAsset> assets = new ArrayList<>();

    public List<HVEAsset> getAssets() {
        return assets;
    }

    /** Adds a text from start for duration ms. */
    public com.huawei.hms.videoeditor.sdk.asset.HVEWordAsset appendWord(String text, long start, long duration) {
        com.huawei.hms.videoeditor.sdk.asset.HVEWordAsset w = new com.huawei.hms.videoeditor.sdk.asset.HVEWordAsset(text, duration);
        w.place(assets.size(), start);
        assets.add(w);
        return w;
    }
}
