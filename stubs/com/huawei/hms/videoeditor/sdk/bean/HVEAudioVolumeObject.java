package com.huawei.hms.videoeditor.sdk.bean;

/** Stand-in for the SDK's audio volume point: a time (ms), the loudness there and the scale it is measured on. */
public class HVEAudioVolumeObject {
    private long time;
    private final int volume;
    private final int maxValue;

    public HVEAudioVolumeObject(long time, int volume, int maxValue) {
        this.time = time;
        this.volume = volume;
        this.maxValue = maxValue;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getVolume() {
        return volume;
    }

    public int getMaxValue() {
        return maxValue;
    }
}
