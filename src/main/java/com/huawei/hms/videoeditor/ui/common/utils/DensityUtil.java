/*
 * Converts dp to whole pixels by multiplying by the display density and adding 0.5 before
 * truncating; all overloads use that formula.
 */
package com.huawei.hms.videoeditor.ui.common.utils;

import android.content.Context;
import android.content.res.Resources;

/** dp to px. */
public class DensityUtil {
    public static int dpToPx(float dp) {
        // Uses the system resources, so it needs no context. Example: 10 dp at density 2.625 gives
        // 26.75, truncated to 26; for negative dp the 0.5 pulls toward zero.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2Px(float dp) {
        return dpToPx(dp);
    }

    public static int dip2Px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2Px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dip2px(Context context, int dp) {
        return dip2Px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
