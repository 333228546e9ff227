package com.huawei.hms.videoeditor.sdk.bean;

/** Stand-in for the SDK's canvas aspect: numerator by denominator. */
public class HVERational {
    public final int num;
    public final int dem;

    public HVERational(int num, int dem) {
        this.num = num;
        this.dem = dem;
    }
}
