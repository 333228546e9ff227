/*
 * Does double and float arithmetic through BigDecimal built with valueOf, which starts from the
 * double's shortest decimal text, so results follow decimal rules rather than binary rounding. NaN
 * or infinite inputs make valueOf throw NumberFormatException in every BigDecimal-based method.
 */
package com.huawei.hms.videoeditor.ui.common.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Decimal arithmetic for progress and time values. */
public class AnimationUtils {
    public static double round(double v, int scale) {
        // Example: round(2.675, 2) starts from exactly 2.675 and rounds half up to 2.68.
        return BigDecimal.valueOf(v).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static double mul(double a, double b) {
        // mul(0.1, 3) gives 0.3 rather than the 0.30000000000000004 of plain double
        // multiplication.
        return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).doubleValue();
    }

    public static float mulFloat(float a, float b) {
        // Float arguments widen to double first, so 0.1f enters as 0.10000000149011612 and the
        // result is only as exact as the float inputs.
        return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).floatValue();
    }

    public static double div(double a, double b) {
        // Ten decimals, half up; like every BigDecimal division here, a zero divisor throws
        // ArithmeticException, unlike divide(float, float), which returns 0.
        return divWithScale(a, b, 10);
    }

    public static double divWithScale(double a, double b, int scale) {
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static float add(float a, float b) {
        return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).floatValue();
    }

    public static float sub(float a, float b) {
        return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).floatValue();
    }

    public static boolean isGreater(double a, double b) {
        return BigDecimal.valueOf(a).compareTo(BigDecimal.valueOf(b)) > 0;
    }

    public static boolean isEqual(double a, double b) {
        return BigDecimal.valueOf(a).compareTo(BigDecimal.valueOf(b)) == 0;
    }

    /** a / b rounded half-up to scale decimals. */
    public static float divide(float a, float b, int scale) {
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), scale, RoundingMode.HALF_UP).floatValue();
    }

    /** a / b, 0 when b is 0. */
    public static float divide(float a, float b) {
        return b == 0 ? 0 : a / b;
    }

    public static float multiply(float a, float b) {
        return mulFloat(a, b);
    }

    /** a / b (decimal strings) at scale places, half up. */
    public static BigDecimal divide(String a, String b, int scale) {
        return new BigDecimal(a).divide(new BigDecimal(b), scale, RoundingMode.HALF_UP);
    }
}
