/*
 * An asset's timeline span is set only by place, which ends it at start plus getDuration, so
 * changing trims or speed leaves endTime stale until the asset is placed again.
 */
package com.huawei.hms.videoeditor.sdk.asset;

import com.huawei.hms.videoeditor.sdk.effect.HVEEffect;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the SDK's timeline asset: its file, type, place on the timeline (ms), trims (ms of
 * source cut from each end), speed, index on its lane, and the effects on it.
 */
public class HVEAsset {
    public enum HVEAssetType { VIDEO, IMAGE, AUDIO, STICKER, WORD }

    protected long startTime;
    protected long endTime;
    protected String path;
    protected HVEAssetType type;
    protected long originLength;
    protected long trimIn;
    protected long trimOut;
    protected float speed = 1f;
    protected int index;
    protected int laneIndex;
    private final String uuid = UUID.randomUUID().toString();

    protected HVEAsset(HVEAssetType type, String path, long originLength) {
        this.type = type;
        this.path = path;
        this.originLength = originLength;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    /** Time the asset takes on the timeline: the kept source length over the speed. */
    public long getDuration() {
        // Example: origin 10000, trimIn 1000, trimOut 2000 and speed 2 give 3500 ms; speed 0
        // divides by zero in float and casts to Long.MAX_VALUE.
        return (long) ((originLength - trimIn - trimOut) / speed);
    }

    public String getPath() {
        return path;
    }

    public HVEAssetType getType() {
        return type;
    }

    public long getOriginLength() {
        return originLength;
    }

    public long getTrimIn() {
        return trimIn;
    }

    public long getTrimOut() {
        return trimOut;
    }

    public float getSpeed() {
        return speed;
    }

    public void setTrimIn(long trimIn) {
        this.trimIn = trimIn;
    }

    public void setTrimOut(long trimOut) {
        this.trimOut = trimOut;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public int getIndex() {
        return index;
    }

    public int getLaneIndex() {
        return laneIndex;
    }

    public void setLaneIndex(int laneIndex) {
        this.laneIndex = laneIndex;
    }

    /** Adds an effect of type over the first duration ms of the asset. */
    public HVEEffect appendEffect(HVEEffect.Options options, HVEEffect.HVEEffectType type, long duration) {
        HVEEffect effect = new HVEEffect(options, type, startTime, startTime + duration);
        effect.setIndex(effects.size(), -1);
        effects.add(effect);
        return effect;
    }

    public String getUuid() {
        return uuid;
    }

    /** Places the asset at start on its lane as entry index; returns where it ends. */
    public long place(int index, long start) {
        this.index = index;
        startTime = start;
        endTime = start + getDuration();
        return endTime;
    }

    protected final List<HVEEffect> effects = new ArrayList<>();

    public List<HVEEffect> getEffects() {
        return new ArrayList<>(effects);
    }

    public List<HVEEffect> getEffectsWithType(HVEEffect.HVEEffectType type) {
        List<HVEEffect> list = new ArrayList<>();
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
