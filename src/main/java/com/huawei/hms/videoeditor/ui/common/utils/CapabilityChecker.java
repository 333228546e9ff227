/*
 * Answers feature checks against a flag word rebuilt on every call; only the LOW_MEMORY bit can
 * ever be set, so any other feature returns false.
 */
package com.huawei.hms.videoeditor.ui.common.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.huawei.hms.videoeditor.common.agc.HVEApplication;

/** Device capability flags; 4096 marks a low-memory device. */
public class CapabilityChecker {
    public static final int LOW_MEMORY = 4096;

    public static boolean isFeatureSupported(int feature) {
        Context context = HVEApplication.getInstance().getAppContext();
        int flags = 0;
        // Without an application context no flag is set, so isEnabled returns true.
        if (context != null && ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).isLowRamDevice()) {
            flags |= LOW_MEMORY;
        }
        return (flags & feature) != 0;
    }

    /** Whether the full tag-bar placement applies: not on a low-memory device. */
    public static boolean isEnabled() {
        return !isFeatureSupported(LOW_MEMORY);
    }
}
