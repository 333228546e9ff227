/*
 * Sets the window's cut-out mode to short edges and writes the params back with setAttributes,
 * which is what makes the window apply the change.
 */
package com.huawei.hms.videoeditor.ui.common.utils;

import android.app.Activity;
import android.view.WindowManager;

/** Lets the window lay out into the display cut-out on the short edges. */
public class DisplaySideModeUtil {
    public static void setDisplaySideMode(Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        activity.getWindow().setAttributes(lp);
    }
}
