package com.huawei.hms.videoeditor.sdk.store.file.bean.project;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SDK's stored asset: type (101 audio, 102 picture, 103 sticker, 104 video, 105
 * text), file, trims, place on the timeline, text, the canvas material's cloud id and effects. The stand-in's
 * assets come from local files and hold no text style, bubble, flower, template or cloud id of their own; their
 * animations are effects: those getters answer none.
 */
public class HVEDataAsset {
    private final int type;
    private String uri;
    private long trimIn;
    private long trimOut;
    private long startTime;
    private long endTime;
    private String wordText;
    private Material canvas;
    private final List<HVEDataEffect> effectList = new ArrayList<>();

    public HVEDataAsset(int type, String uri, long startTime, long endTime) {
        this.type = type;
        this.uri = uri;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public int getType() {
        return type;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public long getTrimIn() {
        return trimIn;
    }

    public long getTrimOut() {
        return trimOut;
    }

    public void setTrims(long trimIn, long trimOut) {
        this.trimIn = trimIn;
        this.trimOut = trimOut;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getWordText() {
        return wordText;
    }

    public void setWordText(String wordText) {
        this.wordText = wordText;
    }

    public String getCloudId() {
        return null;
    }

    public List<HVEDataEffect> getEffectList() {
        return effectList;
    }

    public Material getStyle() {
        return null;
    }

    public Material getCanvas() {
        return canvas;
    }

    /** The canvas picture's material id; none for a colour, a blur or no canvas. */
    public void setCanvas(String cloudId) {
        canvas = cloudId == null ? null : new Material(cloudId);
    }

    public String getEnterAnimationCloudId() {
        return null;
    }

    public String getLeaveAnimationCloudId() {
        return null;
    }

    public String getLoopAnimationCloudId() {
        return null;
    }

    public String getBubbleCloudId() {
        return null;
    }

    public String getFlowerCloudId() {
        return null;
    }

    public String getTemplateCloudId() {
        return null;
    }

    /** A material the asset uses (text style, canvas): its cloud id. */
    public static class Material {
        private final String cloudId;

        Material(String cloudId) {
            this.cloudId = cloudId;
        }

        public String getCloudId() {
            return cloudId;
        }
    }
}
