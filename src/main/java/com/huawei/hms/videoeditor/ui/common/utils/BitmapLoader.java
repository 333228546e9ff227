package com.huawei.hms.videoeditor.ui.common.utils;

import android.graphics.Bitmap;

import com.huawei.hms.videoeditor.ui.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Saves thumbnails as JPEG files in the cache folder, named by source path, time and size. */
public class BitmapLoader {
    private static final BitmapLoader INSTANCE = new BitmapLoader();

    public static BitmapLoader getInstance() {
        return INSTANCE;
    }

    public void saveBitmap(String path, long time, Bitmap bitmap, int size) {
        File dir = new File(AppContext.getContext().getCacheDir(), "thumbnails");
        if (bitmap == null || (!dir.isDirectory() && !dir.mkdirs())) {
            return;
        }
        File file = new File(dir, Integer.toHexString(path.hashCode()) + "_" + time + "_" + size + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            file.delete();
        }
    }
}
