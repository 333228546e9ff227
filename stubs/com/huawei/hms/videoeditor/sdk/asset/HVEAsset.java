package com.huawei.hms.videoeditor.sdk.asset;

/** Stand-in for the SDK's timeline asset: its place on the timeline (ms). */
public class HVEAsset {
    protected long startTime;
    protected long endTime;

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
