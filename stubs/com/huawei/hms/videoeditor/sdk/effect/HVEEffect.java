package com.huawei.hms.videoeditor.sdk.effect;

/** Stand-in for the SDK's effect: its place on the timeline (ms). */
public class HVEEffect {
    protected long startTime;
    protected long endTime;

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
