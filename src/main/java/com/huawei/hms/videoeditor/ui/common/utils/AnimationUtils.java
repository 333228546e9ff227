package com.huawei.hms.videoeditor.ui.common.utils;

/** Arithmetic for animations. */
public class AnimationUtils {
    /** a / b, 0 when b is 0. */
    public static float divide(float a, float b) {
        return b == 0 ? 0 : a / b;
    }
}
