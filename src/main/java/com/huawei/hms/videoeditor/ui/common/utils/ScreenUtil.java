package com.huawei.hms.videoeditor.ui.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/** Screen measures. */
public class ScreenUtil {
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Smallest width of 600 dp or more (tablets, unfolded screens). */
    public static boolean isLargeScreen(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isTablet(Context context) {
        return isLargeScreen(context);
    }

    public static boolean isPortrait(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static boolean isLandscape(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** An existing, non-empty file. */
    public static boolean isValidPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.length() > 0;
    }

    /** A valid file of a common still-image format (jpg, jpeg, png, webp, bmp). */
    public static boolean isSupportedImage(String path) {
        String p = path == null ? "" : path.toLowerCase(Locale.ROOT);
        return isValidPath(path) && (p.endsWith(".jpg") || p.endsWith(".jpeg") || p.endsWith(".png")
            || p.endsWith(".webp") || p.endsWith(".bmp"));
    }

    /** Whether a file of this display name lies in the folder dirPath. */
    public static boolean isInFolder(String dirPath, String name) {
        return new File(dirPath, name).exists();
    }

    public static boolean isVideoPath(String path) {
        return path != null && path.toLowerCase(Locale.ROOT).matches(".*\\.(mp4|3gp|mkv|mov|webm|m4v|ts|mts)$");
    }

    public static boolean isSupportedVideo(String path) {
        return isValidPath(path) && isVideoPath(path);
    }

    /** The image's bounds (outWidth/outHeight -1 when it does not decode). */
    public static BitmapFactory.Options getImageOptions(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    /** EXIF rotation in degrees, -1 when it can not be read. */
    public static int getRotationDegrees(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException | RuntimeException e) {
            return -1;
        }
    }

    public static int readRotation(String path) {
        return getRotationDegrees(path);
    }

    /** The file path of a media content uri (its DATA column), or the uri's own path. */
    public static String getPathFromUri(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[] {MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // not a media uri
        }
        return uri.getPath();
    }
}
