package com.huawei.hms.videoeditor.sdk.asset;

/** Stand-in for the SDK's text asset: its text over a span of the timeline. */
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
}
