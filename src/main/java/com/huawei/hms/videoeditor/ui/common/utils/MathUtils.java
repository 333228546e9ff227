/*
 * Parses longs with a fallback and compares floats with a fixed tolerance.
 */
package com.huawei.hms.videoeditor.ui.common.utils;

/** Number parsing with a default. */
public class MathUtils {
    public static long parseLong(String number, long def) {
        try {
            // Whitespace is trimmed, so " 42 " gives 42; decimals, empty text or values beyond
            // long range give def.
            return number == null ? def : Long.parseLong(number.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Equal within a thousandth. */
    public static boolean isEqual(float a, float b) {
        return Math.abs(a - b) < 0.001f;
    }
}
