package com.huawei.hms.videoeditor.ui.common.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Decimal arithmetic for progress and time values. */
public class AnimationUtils {
    /** a / b rounded half-up to scale decimals. */
    public static float divide(float a, float b, int scale) {
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), scale, RoundingMode.HALF_UP).floatValue();
    }
}
