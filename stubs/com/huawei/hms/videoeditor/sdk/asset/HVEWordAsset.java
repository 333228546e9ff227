package com.huawei.hms.videoeditor.sdk.asset;

import com.huawei.hms.videoeditor.sdk.effect.HVEEffect;
import com.huawei.hms.videoeditor.sdk.util.HVEUtil;

/** Stand-in for the SDK's text asset: its words, shown for a time, with enter/leave/cycle animation effects. */
public class HVEWordAsset extends HVEAsset {
    private String text;

    public HVEWordAsset(String text, long duration) {
        super(HVEAssetType.WORD, "", duration);
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public HVEEffect getEnterAnimation() {
        for (HVEEffect e : effects) {
            if (HVEUtil.isEnterAnimation(e)) {
                return e;
            }
        }
        return null;
    }

    public HVEEffect getLeaveAnimation() {
        for (HVEEffect e : effects) {
            if (HVEUtil.isLeaveAnimation(e)) {
                return e;
            }
        }
        return null;
    }

    public HVEEffect getCycleAnimation() {
        for (HVEEffect e : effects) {
            if (HVEUtil.isCycleAnimation(e)) {
                return e;
            }
        }
        return null;
    }
}
