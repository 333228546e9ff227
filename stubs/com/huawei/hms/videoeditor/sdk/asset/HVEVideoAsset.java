package com.huawei.hms.videoeditor.sdk.asset;

/** Stand-in for the SDK's video asset: a visible asset with its own sound volume (0-1), mute and speed curve name. */
public class HVEVideoAsset extends HVEVisibleAsset {
    private float volume = 1f;
    private boolean mute;
    private String curveName;

    public HVEVideoAsset(String path, long duration, int width, int height) {
        super(HVEAssetType.VIDEO, path, duration, width, height);
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = Math.max(0f, volume);
    }

    public boolean getMuteState() {
        return mute;
    }

    public void setMuteState(boolean mute) {
        this.mute = mute;
    }

    /** The speed curve the asset plays at; null at a plain speed. */
    public String getCurveName() {
        return curveName;
    }

    public void setCurveName(String curveName) {
        this.curveName = curveName;
    }
}
