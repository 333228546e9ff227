package com.huawei.hms.videoeditor.sdk.asset;

import com.huawei.hms.videoeditor.sdk.effect.HVEEffect;

/** Stand-in for the SDK's timeline asset: its place on the timeline (ms) and the effects on it. */
public class HVEAsset {
    protected long startTime;
    protected long endTime;

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    protected final java.util.List<HVEEffect> effects = new java.util.ArrayList<>();

    public java.util.List<HVEEffect> getEffects() {
        return new java.util.ArrayList<>(effects);
    }

    public java.util.List<HVEEffect> getEffectsWithType(HVEEffect.HVEEffectType type) {
        java.util.List<HVEEffect> list = new java.util.ArrayList<>();
        for (HVEEffect effect : effects) {
            if (effect.getEffectType() == type) {
                list.add(effect);
            }
        }
        return list;
    }

    /** Removes the effect at index; the ones after it move up. */
    public boolean removeEffect(int index) {
        if (index < 0 || index >= effects.size()) {
            return false;
        }
        effects.remove(index);
        for (int i = index; i < effects.size(); i++) {
            effects.get(i).setIndex(i, -1);
        }
        return true;
    }
}
