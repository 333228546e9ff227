/*
 * Classifies the device and window from platform features and configuration; fold checks read the
 * feature list through AppContextHolder, large-screen checks go to ScreenUtil. Methods reading
 * AppContextHolder return false while it has no context.
 */
package com.huawei.hms.videoeditor.ui.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.view.WindowManager;

import com.huawei.hms.videoeditor.ui.common.AppContextHolder;

/** What kind of screen the app runs on. */
public class DeviceUtil {
    /** The window is not laid out in full-screen mode and spans the whole display. */
    public static boolean isFullScreen(Activity activity) {
        // Any multi-window mode makes this false, whatever the window flags say.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0
            && !activity.isInMultiWindowMode();
    }

    /** A foldable device: the platform reports a hinge sensor. */
    public static boolean isFoldable() {
        Context context = AppContextHolder.getInstance().getContext();
        return context != null
            && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE);
    }

    public static boolean isFoldScreen() {
        return isFoldable();
    }

    /** Open: the smallest width reaches a tablet's 600 dp. */
    public static boolean isFoldExpanded(Context context) {
        return ScreenUtil.isLargeScreen(context);
    }

    public static boolean isTablet() {
        Context context = AppContextHolder.getInstance().getContext();
        // SIZE_MASK keeps only the size class, and LARGE or XLARGE both pass because the size
        // constants rise with screen size.
        return context != null && (context.getResources().getConfiguration().screenLayout
            & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isPad(Activity activity) {
        return ScreenUtil.isLargeScreen(activity);
    }

    /** An unfolded foldable: a large screen on a foldable device. */
    public static boolean isExpanded(Activity activity) {
        // A large screen without a hinge sensor is not counted as expanded.
        return isFoldable() && ScreenUtil.isLargeScreen(activity);
    }
}
