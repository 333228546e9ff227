package com.huawei.hms.videoeditor.sdk.effect;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the SDK's effect: what it is, its place on the timeline (ms) and in its lane, its values. */
public class HVEEffect {
    protected long startTime;
    protected long endTime;

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public enum HVEEffectType { EFFECT, MASK, ANIMATION, FILTER, ADJUST, STICKER_ANIMATION }

    /** What an effect is made of: its name, material id and file path. */
    public static class Options {
        final String name;
        final String id;
        final String path;

        public Options(String name, String id, String path) {
            this.name = name;
            this.id = id;
            this.path = path;
        }

        public String getEffectName() {
            return name;
        }

        public String getEffectId() {
            return id;
        }
    }

    private Options options;
    private HVEEffectType effectType;
    private int index = -1;
    private int laneIndex = -1;
    private final Map<String, Number> values = new HashMap<>();

    public HVEEffect(Options options, HVEEffectType effectType, long startTime, long endTime) {
        this.options = options;
        this.effectType = effectType;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public HVEEffectType getEffectType() {
        return effectType;
    }

    /** Its place in its lane or asset, and its lane's place on the timeline (-1 when not placed). */
    public void setIndex(int index, int laneIndex) {
        this.index = index;
        this.laneIndex = laneIndex;
    }

    public int getIndex() {
        return index;
    }

    public int getLaneIndex() {
        return laneIndex;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setFloatVal(String key, float value) {
        values.put(key, value);
    }

    public void setIntVal(String key, int value) {
        values.put(key, value);
    }

    private final Map<String, String> strings = new HashMap<>();
    private int affectIndex = -1;

    public long getDuration() {
        return endTime - startTime;
    }

    public Options getOptions() {
        return options;
    }

    public void setStringVal(String key, String value) {
        strings.put(key, value);
    }

    /** The text value under key; empty when none was set. */
    public String getStringVal(String key) {
        String value = strings.get(key);
        return value == null ? "" : value;
    }

    /** Which main-lane asset the effect covers; -1 (the default) means the whole picture. */
    public void setAffectIndex(int affectIndex) {
        this.affectIndex = affectIndex;
    }

    public int getAffectIndex() {
        return affectIndex;
    }

    public boolean isGlobalAffect() {
        return affectIndex < 0;
    }
}
