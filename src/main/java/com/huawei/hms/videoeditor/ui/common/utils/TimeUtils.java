/*
 * Turns a millisecond position into a clock label, counting whole seconds only.
 */
package com.huawei.hms.videoeditor.ui.common.utils;

import java.util.Locale;

/** Play times as text. */
public class TimeUtils {
    /** ms as mm:ss, or h:mm:ss from an hour on. */
    public static String formatTime(long ms) {
        // Truncates rather than rounds: 59999 ms gives 59 s and shows 00:59, where
        // TimeFormatUtil.formatDuration would show 01:00.
        long s = Math.max(0, ms) / 1000;
        return s >= 3600 ? String.format(Locale.ROOT, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
            : String.format(Locale.ROOT, "%02d:%02d", s / 60, s % 60);
    }
}
