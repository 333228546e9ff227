package com.huawei.hms.videoeditor.sdk.bean;

/** Stand-in for the SDK's media format: picture size and length (ms). */
public class HVEVisibleFormatBean {
    private final int width;
    private final int height;
    private final long duration;

    public HVEVisibleFormatBean(int width, int height, long duration) {
        this.width = width;
        this.height = height;
        this.duration = duration;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getDuration() {
        return duration;
    }
}
