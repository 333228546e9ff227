package com.huawei.hms.videoeditor.sdk;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.videoeditor.sdk.asset.HVEVisibleAsset;
import com.huawei.hms.videoeditor.sdk.lane.HVEVideoLane;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the SDK's export: encodes the editor's timeline into a file at the asked path. Frames
 * are not drawn: the file is a header (size and length, which {@code HVEUtil.getVideoProperty}
 * reads) and 8 bytes per ms of timeline. Progress runs on the main thread at 10x real time from the
 * timeline's length; without a cover the first frame's plain picture becomes the cover.
 */
public class HVEExportManager {
    public static final String HEADER = "HVEEXPORT";
    private static final long STEP_MS = 400;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable tick;

    public interface HVEExportVideoCallback {
        void onCompileProgress(long time, long duration);

        void onCompileFinished();

        void onCompileFailed(int errorCode, String errorMsg);
    }

    public void exportVideo(HuaweiVideoEditor editor, HVEExportVideoCallback callback, String outPath) {
        HVETimeLine timeLine = editor.getTimeLine();
        long duration = timeLine.getEndTime();
        HVEVideoLane lane = timeLine.getVideoLane(0);
        if (duration <= 0 || lane == null || lane.getAssets().isEmpty()) {
            handler.post(() -> callback.onCompileFailed(1, "empty timeline"));
            return;
        }
        HVEVisibleAsset first = (HVEVisibleAsset) lane.getAssets().get(0);
        long[] done = {0};
        tick = () -> {
            done[0] = Math.min(duration, done[0] + STEP_MS);
            callback.onCompileProgress(done[0], duration);
            if (done[0] < duration) {
                handler.postDelayed(tick, 40);
                return;
            }
            try {
                write(new File(outPath), first.getWidth(), first.getHeight(), duration);
                if (timeLine.getVideoCoverLane().getAssets().isEmpty()) {
                    File cover = new File(new File(outPath).getParentFile(), "cover_" + editor.getUuid() + ".png");
                    Bitmap b = first.getFrameAt(first.getStartTime());
                    try (FileOutputStream o = new FileOutputStream(cover)) {
                        b.compress(Bitmap.CompressFormat.PNG, 100, o);
                    }
                    timeLine.getVideoCoverLane().appendImageAsset(cover.getPath(), duration, first.getWidth(),
                        first.getHeight());
                    timeLine.setCoverType(HVETimeLine.HVECoverType.FROM_VIDEO);
                }
                callback.onCompileFinished();
            } catch (IOException e) {
                callback.onCompileFailed(2, e.getMessage());
            }
        };
        handler.postDelayed(tick, 40);
    }

    /** Stops an export in progress; no file is written. */
    public void interruptVideoExport() {
        handler.removeCallbacks(tick);
    }

    private static void write(File out, int w, int h, long duration) throws IOException {
        File dir = out.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        try (FileOutputStream o = new FileOutputStream(out)) {
            o.write((HEADER + " " + w + " " + h + " " + duration + "\n").getBytes(StandardCharsets.US_ASCII));
            byte[] frame = new byte[8 * 40];
            for (long t = 0; t < duration; t += 40) {
                o.write(frame, 0, (int) Math.min(frame.length, 8 * (duration - t)));
            }
        }
    }
}
