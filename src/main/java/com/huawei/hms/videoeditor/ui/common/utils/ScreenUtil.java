/*
 * Static helpers with no shared state, for two jobs. One is reading the display: pixel size,
 * density, orientation, width in dp and the navigation bar inset, taken from a Context's resources
 * or an Activity's window. The other is handling media files: turning a uri into a path, reading
 * image bounds and EXIF rotation, checking extensions, and saving, copying, zipping or deleting.
 * The three navigation bar queries share one private reader, whose -1 marks a window that has no
 * insets yet. isSupportedVideo and isSupportedImage both go through isValidPath first. Most
 * failing file work returns false, null or -1, while saveBitmap and writeToFile throw IOException.
 */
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
        // The default locale is read on every call, so a language change takes effect without
        // anything being cached.
        return android.text.TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == android.view.View.LAYOUT_DIRECTION_RTL;
    }

    public static android.graphics.Bitmap getBitmapFromPath(String path) {
        // Decodes the whole image at full size and returns null when the file cannot be decoded;
        // getImageOptions reads only the dimensions.
        return BitmapFactory.decodeFile(path);
    }

    /** Writes the bitmap to file (JPEG for a .jpg/.jpeg name, else PNG), creating its folder. */
    public static void saveBitmap(android.graphics.Bitmap bitmap, java.io.File file) throws IOException {
        java.io.File dir = file.getParentFile();
        // isDirectory is checked first because mkdirs also returns false when the folder already
        // exists; only a missing folder that cannot be made throws.
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // Lower-casing with Locale.ROOT makes "CLIP.JPG" match the same way under every default
        // locale.
        String name = file.getName().toLowerCase(Locale.ROOT);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            // Quality 100 matters only for JPEG, since PNG is lossless. When compress returns
            // false the try-with-resources still closes the stream before the IOException leaves.
            if (!bitmap.compress(name.endsWith(".jpg") || name.endsWith(".jpeg") ? android.graphics.Bitmap.CompressFormat.JPEG
                : android.graphics.Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("cannot encode " + file);
            }
        }
    }

    public static int getScreenHeight(Context context) {
        // Pixel height from the resources' display metrics, read fresh on every call, so it
        // follows rotation.
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** A path the tool may open: given, and not climbing out of its folder. */
    public static boolean isValidPath(String path) {
        // The check is only on the text: any path containing "..", even inside a name such as
        // "clip..mp4", is refused.
        return path != null && !path.isEmpty() && !path.contains("..");
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** A tablet-sized screen (smallest width 600 dp or more) held upright. */
    public static boolean isTabletPortrait(Context context) {
        Configuration config = context.getResources().getConfiguration();
        // Both must hold: a 600 dp tablet in landscape gives false, and so does a 400 dp phone in
        // portrait.
        return config.smallestScreenWidthDp >= 600 && config.orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static int dp2Px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds half up for positive values: 10 dp at density 2.75
        // is 27.5, which becomes 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Wider than 600 dp. */
    public static boolean isWideScreen(Context context) {
        // screenWidthDp follows the current orientation, so a phone turned to landscape can pass,
        // unlike isLargeScreen, which uses the smallest width.
        return context.getResources().getConfiguration().screenWidthDp >= 600;
    }

    public static boolean hasNavigationBar(Activity activity) {
        // This is true whenever the window has insets, even when the bottom inset is 0; only -1,
        // meaning no insets yet, gives false.
        return navigationBarHeight(activity) >= 0;
    }

    public static boolean isNavigationBarShown(Activity activity) {
        // Needs a positive bottom inset, so a window whose insets show no bottom bar gives false.
        return navigationBarHeight(activity) > 0;
    }

    public static int getNavigationBarHeight(Activity activity) {
        // Clamps the -1 "no insets yet" marker to 0, so callers can add the value to a layout size
        // directly.
        return Math.max(0, navigationBarHeight(activity));
    }

    /** The navigation bar inset of the window; -1 before the window has insets. */
    private static int navigationBarHeight(Activity activity) {
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        // getRootWindowInsets is null until the decor view is attached. Only the bottom inset is
        // used, so a bar on a side edge reads as 0.
        return insets == null ? -1 : insets.getInsets(WindowInsets.Type.navigationBars()).bottom;
    }

    /** The file path behind a content or file uri; null when it has none. */
    public static String getPathFromUri(Context context, Uri uri) {
        // The uri must be non-null, because getScheme runs outside the try. A file uri gives its
        // path without asking any content provider.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Asks the provider for the DATA column only. A null cursor or an empty result gives null,
        // and try-with-resources closes the cursor whichever way the method returns.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[] {MediaStore.MediaColumns.DATA}, null,
            null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (RuntimeException e) {
            // Provider failures such as a SecurityException or an unknown column are
            // RuntimeExceptions, and they become the same null as "no path".
            return null;
        }
    }

    public static BitmapFactory.Options getImageOptions(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, no pixels are allocated: only outWidth, outHeight and
        // outMimeType are filled in. When the file cannot be read they stay at -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    /** The picture's EXIF rotation in degrees, -1 when it can not be read. */
    public static int getRotationDegrees(String path) {
        try {
            // A missing orientation tag defaults to 1 and lands in the default branch, as do the
            // mirrored orientations, so those all report 0.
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
        } catch (IOException | RuntimeException e) {
            // -1 must be told apart from 0 by callers: 0 means upright or unknown, while -1 means
            // the file or its EXIF data could not be opened.
            return -1;
        }
    }

    public static boolean isSupportedVideo(String path) {
        // Checks the path text and the video extension only; the file itself is never opened.
        return isValidPath(path) && isVideoPath(path);
    }

    /** Smallest width under 360 dp. */
    public static boolean isSmallScreen(Context context) {
        // smallestScreenWidthDp does not change with rotation, so a phone gives the same answer
        // upright or sideways.
        return context.getResources().getConfiguration().smallestScreenWidthDp < 360;
    }

    /** Smallest width of 600 dp or more (tablets, unfolded screens). */
    public static boolean isLargeScreen(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isTablet(Context context) {
        // Same test as isLargeScreen, so unfolded foldables count as tablets too.
        return isLargeScreen(context);
    }

    public static boolean isPortrait(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /** A valid file of a common still-image format (jpg, jpeg, png, webp, bmp). */
    public static boolean isSupportedImage(String path) {
        // Null is mapped to an empty string only to avoid an exception in toLowerCase; isValidPath
        // still rejects it.
        String lowerPath = path == null ? "" : path.toLowerCase(Locale.ROOT);
        return isValidPath(path) && (lowerPath.endsWith(".jpg") || lowerPath.endsWith(".jpeg")
            || lowerPath.endsWith(".png") || lowerPath.endsWith(".webp") || lowerPath.endsWith(".bmp"));
    }

    /** Whether a file of this display name lies in the folder dirPath. */
    public static boolean isInFolder(String dirPath, String name) {
        // exists() is also true for a folder of that name. A null dirPath makes File resolve the
        // name on its own.
        return new java.io.File(dirPath, name).exists();
    }

    public static boolean isVideoPath(String path) {
        // matches() must cover the whole string, so ".*" takes everything up to the last dot. For
        // example, "A.MOV.txt" fails, while "a.txt.mov" passes.
        return path != null && path.toLowerCase(Locale.ROOT).matches(".*\\.(mp4|3gp|mkv|mov|webm|m4v|ts|mts)$");
    }

    public static int readRotation(String path) {
        // Returns getRotationDegrees unchanged, including -1 on a read failure.
        return getRotationDegrees(path);
    }

    /** A screen close to square (aspect under 1.3), as an unfolded foldable. */
    public static boolean isFoldableScreen(Activity activity) {
        android.util.DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Compares the long side with 1.3 times the short side. 1080x1920 gives 1920 against 1404,
        // so false; 2200x2480 gives 2480 against 2860, so true.
        return Math.max(metrics.widthPixels, metrics.heightPixels)
            < 1.3f * Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    public static android.net.Uri toFileUri(String path) {
        return android.net.Uri.fromFile(new java.io.File(path));
    }

    /** Copies src to dst (creating its folder) with a buffer of bufSize; false on failure. */
    public static boolean copyFile(java.io.File src, java.io.File dst, int bufSize) {
        // The result of mkdirs is not checked; if the folder cannot be made, opening dst fails
        // inside writeToFile and the method returns false.
        if (dst.getParentFile() != null) {
            dst.getParentFile().mkdirs();
        }
        // bufSize must be positive: a negative size throws NegativeArraySizeException, which is
        // not caught here.
        try (java.io.InputStream in = new java.io.FileInputStream(src)) {
            writeToFile(dst, in, bufSize);
            return true;
        } catch (java.io.IOException e) {
            return false;
        }
    }

    public static void writeToFile(java.io.File file, java.io.InputStream in) throws java.io.IOException {
        // The default buffer of 8192 bytes is used when the caller passes only a target file and a
        // stream.
        writeToFile(file, in, 8192);
    }

    private static void writeToFile(java.io.File file, java.io.InputStream in, int bufSize) throws java.io.IOException {
        // FileOutputStream truncates an existing file. The input stream is left open, and closing
        // it is the caller's job.
        try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
            byte[] buf = new byte[bufSize];
            // The loop stops when read returns -1 at end of stream; each pass writes only the n
            // bytes just read.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
    }

    /** Deletes a file or a folder with its contents. */
    public static boolean deleteFile(Context context, String path) {
        java.io.File file = new java.io.File(path);
        // listFiles is null for a plain file or a missing path, so recursion happens only for
        // folders, children first, because a folder must be empty before delete succeeds.
        java.io.File[] children = file.listFiles();
        if (children != null) {
            for (java.io.File child : children) {
                deleteFile(context, child.getPath());
            }
        }
        // Only the top-level result is returned; a child that could not be deleted shows up only
        // as this final delete failing.
        return file.delete();
    }

    /** Zips the files (folders with their contents, under their own names) into zipPath. */
    public static boolean zipFiles(java.util.List<String> paths, String zipPath) {
        // The zip file is created or truncated before any entry is written, so a failure returns
        // false and leaves a partial archive behind. Two inputs with the same name cause a
        // duplicate-entry ZipException, which also gives false.
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(zipPath))) {
            for (String path : paths) {
                java.io.File file = new java.io.File(path);
                zipEntry(zip, file, file.getName());
            }
            return true;
        } catch (java.io.IOException e) {
            return false;
        }
    }

    private static void zipEntry(java.util.zip.ZipOutputStream zip, java.io.File file, String name) throws java.io.IOException {
        // A folder adds no entry of its own: "clips" holding a.mp4 becomes the entry
        // "clips/a.mp4", and an empty folder leaves nothing in the zip.
        java.io.File[] children = file.listFiles();
        if (children != null) {
            for (java.io.File child : children) {
                zipEntry(zip, child, name + "/" + child.getName());
            }
            return;
        }
        // A missing path also reaches this line, since listFiles returned null, and Files.copy
        // then throws an IOException.
        zip.putNextEntry(new java.util.zip.ZipEntry(name));
        java.nio.file.Files.copy(file.toPath(), zip);
        zip.closeEntry();
    }

    public static long getFileLength(String path) {
        // File.length gives 0 for a missing file, so 0 does not prove the file exists.
        return new java.io.File(path).length();
    }

    /** Lets go of the thumbnails kept for a video. */
    public static void release(Context context, String path) {
        // A null path does nothing, so callers need no null check of their own.
        if (path != null) {
            com.huawei.hms.videoeditor.sdk.engine.video.thumbnail.HmcThumbnailDecoder.clearThumbnail(path);
        }
    }
}
