package com.huawei.hms.videoeditor.sdk.bean;

/** Stand-in for the SDK's crop of a visible asset: left-bottom and right-top corners as 0-1 fractions, y upward. */
public class HVECut {
    private final float lbx;
    private final float lby;
    private final float rtx;
    private final float rty;

    public HVECut(float lbx, float lby, float rtx, float rty) {
        this.lbx = lbx;
        this.lby = lby;
        this.rtx = rtx;
        this.rty = rty;
    }

    public float getGlLeftBottomX() {
        return lbx;
    }

    public float getGlLeftBottomY() {
        return lby;
    }

    public float getGlRightTopX() {
        return rtx;
    }

    public float getGlRightTopY() {
        return rty;
    }
}
