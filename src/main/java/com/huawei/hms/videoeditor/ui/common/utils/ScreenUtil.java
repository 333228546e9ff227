package com.huawei.hms.videoeditor.ui.common.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.WindowInsets;

import java.io.IOException;
import java.util.Locale;

/** Screen measures, and the file facts the editor reads from a dropped or picked item. */
public class ScreenUtil {
    /** True when the device language is written right to left. */
    public static boolean isRtl() {
        return android.text.TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == android.view.View.LAYOUT_DIRECTION_RTL;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** A path the tool may open: given, and not climbing out of its folder. */
    public static boolean isValidPath(String path) {
        return path != null && !path.isEmpty() && !path.contains("..");
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** A tablet-sized screen (smallest width 600 dp or more) held upright. */
    public static boolean isTabletPortrait(Context context) {
        Configuration config = context.getResources().getConfiguration();
        return config.smallestScreenWidthDp >= 600 && config.orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static int dp2Px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Wider than 600 dp. */
    public static boolean isWideScreen(Context context) {
        return context.getResources().getConfiguration().screenWidthDp >= 600;
    }

    public static boolean hasNavigationBar(Activity activity) {
        return navigationBarHeight(activity) >= 0;
    }

    public static boolean isNavigationBarShown(Activity activity) {
        return navigationBarHeight(activity) > 0;
    }

    public static int getNavigationBarHeight(Activity activity) {
        return Math.max(0, navigationBarHeight(activity));
    }

    /** The navigation bar inset of the window; -1 before the window has insets. */
    private static int navigationBarHeight(Activity activity) {
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets == null ? -1 : insets.getInsets(WindowInsets.Type.navigationBars()).bottom;
    }

    /** The file path behind a content or file uri; null when it has none. */
    public static String getPathFromUri(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor c = context.getContentResolver().query(uri, new String[] {MediaStore.MediaColumns.DATA}, null,
            null, null)) {
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static BitmapFactory.Options getImageOptions(String path) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        return o;
    }

    /** The picture's EXIF rotation in degrees. */
    public static int getRotationDegrees(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, 1)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static boolean isSupportedVideo(String path) {
        String p = path.toLowerCase(Locale.ROOT);
        return p.endsWith(".mp4") || p.endsWith(".3gp") || p.endsWith(".mkv") || p.endsWith(".mov")
            || p.endsWith(".webm");
    }
}
