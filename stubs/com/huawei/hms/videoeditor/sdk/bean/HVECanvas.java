package com.huawei.hms.videoeditor.sdk.bean;

/** Stand-in for the SDK's canvas: a colour, a blur strength of the asset's own picture, or an image file (with its material id). */
public class HVECanvas {
    private HVEColor color;
    private float blur;
    private String imagePath;
    private String cloudId;

    public HVECanvas(HVEColor color) {
        this.color = color;
    }

    public HVECanvas(float blur) {
        this.blur = blur;
    }

    public HVECanvas(String imagePath, String cloudId) {
        this.imagePath = imagePath;
        this.cloudId = cloudId;
    }

    public HVEColor getColor() {
        return color;
    }

    public float getBlur() {
        return blur;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getCloudId() {
        return cloudId;
    }
}
