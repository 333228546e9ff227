package com.huawei.hms.videoeditor.sdk.bean;

/** Stand-in for the SDK's position of a visible asset's centre on the canvas. */
public class HVEPosition2D {
    public float xPos;
    public float yPos;

    public HVEPosition2D(float xPos, float yPos) {
        this.xPos = xPos;
        this.yPos = yPos;
    }
}
