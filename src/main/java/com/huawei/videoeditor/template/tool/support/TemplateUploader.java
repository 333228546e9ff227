/*
 * upload posts onStart, then streams the first entry of filePaths in 64 KB chunks on a new thread.
 * All callbacks go through one main-thread Handler, so they arrive in order. The static cancelled
 * flag is shared by every transfer: cancel silences the running one, and the next upload clears
 * the flag.
 */
package com.huawei.videoeditor.template.tool.support;

import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.videoeditor.sdk.materials.network.exception.MaterialsException;
import com.huawei.hms.videoeditor.ui.mediaexport.upload.network.response.MaterialUploadResp;
import com.huawei.hms.videoeditor.ui.mediaexport.upload.network.response.ProgressResp;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Sends a package to the upload slot's URL with its method and headers on a worker thread,
 * reporting start, progress per 64 KB, the reply code or the failure on the main thread; one
 * transfer at a time, which cancel stops.
 */
public final class TemplateUploader {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Volatile so the worker sees a cancel made on the main thread at its next chunk.
     */
    private static volatile boolean cancelled;

    public static void upload(UploadRequest request, UploadCallback callback) {
        cancelled = false;
        MAIN.post(callback::onStart);
        new Thread(() -> {
            try {
                File file = new File(request.filePaths.get(0));
                long total = file.length();
                HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
                connection.setRequestMethod(request.method == null ? "PUT" : request.method);
                connection.setDoOutput(true);
                // Fixes the body length to the file size, which must happen before
                // getOutputStream, so the file is streamed without being buffered whole.
                connection.setFixedLengthStreamingMode(total);
                if (request.headers != null) {
                    for (Map.Entry<String, String> header : request.headers.entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
                long sent = 0;
                long start = System.currentTimeMillis();
                try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                    byte[] buf = new byte[65536];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        // Checked before each write. After a cancel the connection is dropped and
                        // the thread returns without any further callback.
                        if (cancelled) {
                            connection.disconnect();
                            return;
                        }
                        out.write(buf, 0, n);
                        sent += n;
                        // A new object for each chunk because the posted lambda reads it later on
                        // the main thread. Reusing one object would let later chunks overwrite
                        // earlier reports.
                        ProgressResp progress = new ProgressResp();
                        progress.setFinishedSize(sent);
                        progress.setTotalSize(total);
                        // For a 204800-byte file, the first 65536-byte chunk gives 32 percent.
                        progress.setProgress((int) (sent * 100 / Math.max(1, total)));
                        // Bytes per second since start; the Math.max guards a first chunk that
                        // lands within the same millisecond.
                        progress.setSpeed(sent * 1000 / Math.max(1, System.currentTimeMillis() - start));
                        MAIN.post(() -> callback.onProgress(progress));
                    }
                }
                int code = connection.getResponseCode();
                if (cancelled) {
                    return;
                }
                // Any 2xx code counts as success; 304 or 403 fail with the code kept in the
                // exception.
                if (code / 100 == 2) {
                    MAIN.post(() -> callback.onSuccess(new MaterialUploadResp(code)));
                } else {
                    MAIN.post(() -> callback.onFailure(new MaterialsException("upload refused: " + code, code)));
                }
            } catch (Exception e) {
                if (!cancelled) {
                    MAIN.post(() -> callback.onFailure(new MaterialsException(String.valueOf(e.getMessage()), -1)));
                }
            }
        }).start();
    }

    public static void cancel() {
        cancelled = true;
    }
}
