/*
 * Turns a millisecond duration into a clock label, switching from minutes to hours once the value
 * reaches one hour.
 */
package com.huawei.hms.videoeditor.ui.common.utils;

import java.util.Locale;

/** Media time labels. */
public class TimeFormatUtil {
    /** mm:ss, or h:mm:ss from one hour, of a time in ms rounded to whole seconds; negative counts as 0. */
    public static String formatDuration(long ms) {
        // Adding 500 before dividing rounds to the nearest second: 59500 ms becomes 60 s and shows
        // 01:00, and 3599500 ms becomes 3600 s and shows 1:00:00.
        long s = Math.max(0, (ms + 500) / 1000);
        return s >= 3600 ? String.format(Locale.ROOT, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
            : String.format(Locale.ROOT, "%02d:%02d", s / 60, s % 60);
    }
}
