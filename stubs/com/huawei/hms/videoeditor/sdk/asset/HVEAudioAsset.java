package com.huawei.hms.videoeditor.sdk.asset;

/** Stand-in for the SDK's audio asset: a sound on an audio lane with its volume (0-1) and fade-in/out times (ms). */
public class HVEAudioAsset extends HVEAsset {
    private final int laneIndex;
    private float volume = 1f;
    private int fadeInTime;
    private int fadeOutTime;

    HVEAudioAsset(String path, long duration, int laneIndex) {
        super(HVEAssetType.AUDIO, path, duration);
        this.laneIndex = laneIndex;
    }

    public int getLaneIndex() {
        return laneIndex;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = Math.max(0f, volume);
    }

    public int getFadeInTime() {
        return fadeInTime;
    }

    /** A fade lasts at most the asset's length. */
    public void setFadeInTime(int ms) {
        fadeInTime = (int) Math.max(0, Math.min(ms, getDuration()));
    }

    public int getFadeOutTime() {
        return fadeOutTime;
    }

    public void setFadeOutTime(int ms) {
        fadeOutTime = (int) Math.max(0, Math.min(ms, getDuration()));
    }

    /** Builds an asset for a lane (used by HVEAudioLane). */
    public static HVEAudioAsset onLane(String path, long duration, int laneIndex) {
        return new HVEAudioAsset(path, duration, laneIndex);
    }
}
