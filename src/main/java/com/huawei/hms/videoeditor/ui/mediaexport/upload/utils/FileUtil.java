/*
 * Reads lengths through java.io.File; a null path gives 0.
 */
package com.huawei.hms.videoeditor.ui.mediaexport.upload.utils;

import java.io.File;

/**
 * File sizes. getSize answers the length in bytes, as the upload form's byte limits read it; getFileSize
 * answers it in a unit: 1 bytes, 2 KB, 3 MB (1024 based).
 */
public class FileUtil {
    public static long getSize(String path, int unit) {
        return path == null ? 0 : new File(path).length();
    }

    public static long getFileSize(String path, int unit) {
        long bytes = getSize(path, 1);
        // Shifts truncate: 1,500,000 bytes gives 1 in unit 3 and 1464 in unit 2; any unit other
        // than 2 or 3 returns the bytes.
        return unit == 3 ? bytes >> 20 : unit == 2 ? bytes >> 10 : bytes;
    }
}
