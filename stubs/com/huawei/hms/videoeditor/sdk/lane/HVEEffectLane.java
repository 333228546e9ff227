package com.huawei.hms.videoeditor.sdk.lane;

import com.huawei.hms.videoeditor.sdk.effect.HVEEffect;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the SDK's effect lane: its type and effects. */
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
}
