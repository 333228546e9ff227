/*
 * Holds the asset being edited and an invert flag for its mask effect. appendMaskEffect adds a
 * mask effect of unique type to a visible asset and sets its INVERT value from the flag.
 * applyInvert stores a new flag, updates the first mask effect and posts the asset, and
 * removeMaskEffects strips mask effects. invertLive and assetLive carry values to observers;
 * setInvert only posts to invertLive and leaves the stored flag unchanged.
 */
package com.huawei.videoeditor.template.tool.support;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEVisibleAsset;
import com.huawei.hms.videoeditor.sdk.effect.HVEEffect;

import java.util.List;

public class MaskViewModel extends AndroidViewModel {
    private final MutableLiveData<Boolean> invertLive = new MutableLiveData<>(false);

    private boolean invert = false;

    private final MutableLiveData<HVEAsset> assetLive = new MutableLiveData<>();

    private HVEAsset asset;

    public MaskViewModel(Application application) {
        super(application);
    }

    public HVEEffect appendMaskEffect(com.huawei.hms.videoeditor.ui.common.bean.MaterialBean bean) {
        // A null or non-visible asset cannot take a mask, so null is returned, and a null effect
        // from the append is passed on the same way.
        if (!(asset instanceof HVEVisibleAsset)) {
            return null;
        }
        HVEEffect effect = ((HVEVisibleAsset) asset).appendEffectUniqueOfType(
            new HVEEffect.Options(bean.getName(), bean.getId(), bean.getPath()), HVEEffect.HVEEffectType.MASK);
        if (effect == null) {
            return null;
        }
        // INVERT is encoded as 1 for inverted and 0 otherwise.
        effect.setFloatVal("INVERT", invert ? 1F : 0F);
        return effect;
    }

    public MutableLiveData<Boolean> getInvertLive() {
        return invertLive;
    }

    public MutableLiveData<HVEAsset> getAssetLive() {
        return assetLive;
    }

    public void notifyAssetChanged() {
        // postValue may be called off the main thread, and observers receive the value on the main
        // thread.
        assetLive.postValue(asset);
    }

    public void removeMaskEffects() {
        if (asset == null) {
            return;
        }

        List<HVEEffect> effects = asset.getEffects();
        if (ToolUtils.isCollectionEmpty(effects)) {
            return;
        }
        for (HVEEffect effect : effects) {
            if (effect.getEffectType() == HVEEffect.HVEEffectType.MASK) {
                // Each mask-type effect is removed by its own index.
                asset.removeEffect(effect.getIndex());
            }
        }
    }

    public void setInvert(boolean invert) {
        invertLive.postValue(invert);
    }

    public void applyInvert(boolean invert) {
        if (asset == null) {
            return;
        }
        this.invert = invert;
        List<HVEEffect> effects = asset.getEffectsWithType(HVEEffect.HVEEffectType.MASK);
        if (!effects.isEmpty()) {
            effects.get(0).setFloatVal("INVERT", invert ? 1F : 0F);
        }
        notifyAssetChanged();
    }

    public void setAsset(HVEAsset asset) {
        this.asset = asset;
    }

    public HVEAsset getAsset() {
        return asset;
    }
}
