package com.huawei.hms.videoeditor.sdk.bean;

/** Stand-in for the SDK's text style: the colours, sizes and stroke it holds. */
public class HVEWordStyle {
    private int fontColor;
    private int strokeColor;
    private int fontSize;
    private int strokeFineness;
    private int shadowColor;
    private int backgroundColor;

    public void setFontColor(int fontColor) {
        this.fontColor = fontColor;
    }

    public int getFontColor() {
        return fontColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setStrokeFineness(int strokeFineness) {
        this.strokeFineness = strokeFineness;
    }

    public int getStrokeFineness() {
        return strokeFineness;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }
}
