/*
 * Converts dp to whole pixels with the display density, rounding half up, just as ScreenUtil.dp2Px
 * does.
 */
package com.huawei.hms.videoeditor.ui.common.utils;

import android.content.Context;

/** Size conversions. */
public class SizeUtils {
    public static int dp2Px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
