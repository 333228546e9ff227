package com.huawei.hms.videoeditor.ui.mediaexport.upload.utils;

import java.io.File;

/** File sizes in a unit: 1 bytes, 2 KB, 3 MB (1024 based). */
public class FileUtil {
    public static long getSize(String path, int unit) {
        long bytes = path == null ? 0 : new File(path).length();
        return unit == 3 ? bytes >> 20 : unit == 2 ? bytes >> 10 : bytes;
    }
}
