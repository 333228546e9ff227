/*
 * Static helpers only; the private constructor stops anyone from creating instances.
 */
package com.huawei.hms.videoeditor.licenese.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of the licence module.
 */
public final class FileUtil {
    private FileUtil() {
    }

    /** Replaces the file's content with the rest of the stream. */
    public static void writeToFile(File file, InputStream in) throws IOException {
        // FileOutputStream empties the file first, and try-with-resources closes it even on
        // failure. The input stream is left open for the caller, and a failed copy leaves a partly
        // written file.
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }
}
