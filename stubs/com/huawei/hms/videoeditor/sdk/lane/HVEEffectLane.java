package com.huawei.hms.videoeditor.sdk.lane;

import com.huawei.hms.videoeditor.sdk.effect.HVEEffect;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the SDK's effect lane: its type, its place among the timeline's effect lanes, its effects. */
public class HVEEffectLane {
    public enum HVEEffectLaneType { EFFECT, ADJUST }

    private final HVEEffectLaneType type;
    private final List<HVEEffect> effects = new ArrayList<>();

    public HVEEffectLane(HVEEffectLaneType type) {
        this.type = type;
    }

    public HVEEffectLaneType getType() {
        return type;
    }

    public List<HVEEffect> getEffects() {
        return effects;
    }

    private int index;

    public void setIndex(int index) {
        this.index = index;
    }

    /** Adds an effect of type EFFECT at start (ms) for duration (ms); its index is its place here. */
    public HVEEffect appendEffect(HVEEffect.Options options, long start, long duration) {
        HVEEffect effect = new HVEEffect(options, HVEEffect.HVEEffectType.EFFECT, start, start + duration);
        effect.setIndex(effects.size(), index);
        effects.add(effect);
        return effect;
    }

    /** Puts a new effect in place of the one at position; null if there is none. */
    public HVEEffect replaceEffect(HVEEffect.Options options, int position, long start, long duration) {
        if (position < 0 || position >= effects.size()) {
            return null;
        }
        HVEEffect effect = new HVEEffect(options, HVEEffect.HVEEffectType.EFFECT, start, start + duration);
        effect.setIndex(position, index);
        effects.set(position, effect);
        return effect;
    }

    /** Removes the effect at position; the ones after it move up. */
    public boolean removeEffect(int position) {
        if (position < 0 || position >= effects.size()) {
            return false;
        }
        effects.remove(position);
        for (int i = position; i < effects.size(); i++) {
            effects.get(i).setIndex(i, index);
        }
        return true;
    }
}
