package com.huawei.hms.videoeditor.sdk;

/** Stand-in for the SDK's editor: holds one timeline. */
public class HuaweiVideoEditor {
    private final HVETimeLine timeLine = new HVETimeLine();

    public HVETimeLine getTimeLine() {
        return timeLine;
    }

    /** Moves the play position (ms). */
    public void seekTimeLine(long time) {
        timeLine.setCurrentTime(time);
    }
}
