package com.huawei.hms.videoeditor.sdk.lane;

import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEWordAsset;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the SDK's sticker lane: its sticker and text assets in time order. */
public class HVEStickerLane {
    private final List<HVEAsset> assets = new ArrayList<>();

    public List<HVEAsset> getAssets() {
        return assets;
    }

    /** Places a sticker or text asset at start (ms); its index is its place here. */
    public <T extends HVEAsset> T appendAsset(T asset, long start) {
        asset.place(assets.size(), start);
        assets.add(asset);
        return asset;
    }

    /** Adds a text from start for duration ms. */
    public HVEWordAsset appendWord(String text, long start, long duration) {
        return appendAsset(new HVEWordAsset(text, duration), start);
    }
}
