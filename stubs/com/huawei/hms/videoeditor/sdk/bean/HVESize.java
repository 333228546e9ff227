package com.huawei.hms.videoeditor.sdk.bean;

/** Stand-in for the SDK's size of a visible asset on the canvas. */
public class HVESize {
    public float width;
    public float height;

    public HVESize(float width, float height) {
        this.width = width;
        this.height = height;
    }
}
