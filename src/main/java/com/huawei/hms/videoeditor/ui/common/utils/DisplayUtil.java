/*
 * Converts dp to whole pixels with the context's density, adding 0.5 before truncating.
 */
package com.huawei.hms.videoeditor.ui.common.utils;

import android.content.Context;

/** dp to px with a context's density. */
public class DisplayUtil {
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
