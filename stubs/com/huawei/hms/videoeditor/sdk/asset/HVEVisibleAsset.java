package com.huawei.hms.videoeditor.sdk.asset;

import com.huawei.hms.videoeditor.sdk.effect.HVEEffect;

/** Stand-in for the SDK's visible asset: an asset with a picture size, taking effects that cover it whole. */
public class HVEVisibleAsset extends HVEAsset {
    protected final int width;
    protected final int height;

    protected HVEVisibleAsset(HVEAssetType type, String path, long length, int width, int height) {
        super(type, path, length);
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Replaces any effect of that type with a new one over the asset's time span. */
    public HVEEffect appendEffectUniqueOfType(HVEEffect.Options options, HVEEffect.HVEEffectType type) {
        effects.removeAll(getEffectsWithType(type));
        HVEEffect effect = new HVEEffect(options, type, startTime, endTime);
        effects.add(effect);
        for (int i = 0; i < effects.size(); i++) {
            effects.get(i).setIndex(i, -1);
        }
        return effect;
    }

    private com.huawei.hms.videoeditor.sdk.bean.HVECanvas canvas;

    /** What fills the frame around the picture: a colour, a blur of the picture or an image. */
    public com.huawei.hms.videoeditor.sdk.bean.HVECanvas getCanvas() {
        return canvas;
    }

    public void setCanvas(com.huawei.hms.videoeditor.sdk.bean.HVECanvas canvas) {
        this.canvas = canvas;
    }
}
