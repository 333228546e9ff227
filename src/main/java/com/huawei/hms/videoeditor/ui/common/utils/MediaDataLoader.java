/*
 * Fills in picked media and writes scaled copies of large pictures, all on BackgroundTask's pool.
 * prepare probes items lacking width, height or duration, then returns the same list, changed in
 * place, on the main thread, or cancels if the activity is closing. downSample swaps qualifying
 * items for scaled JPEG copies under files/downsample and reports on the worker thread, so callers
 * must post to the UI themselves.
 */
package com.huawei.hms.videoeditor.ui.common.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.huawei.hms.videoeditor.sdk.HVEDownSamplingManager;
import com.huawei.hms.videoeditor.ui.common.bean.MediaData;
import com.huawei.hms.videoeditor.ui.common.thread.BackgroundTask;
import com.huawei.videoeditor.template.tool.support.MediaPickManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Prepares picked media for the editor off the main thread: probes what is missing (type, size, duration) and hands
 * the list back on the main thread; down sampling scales large pictures.
 */
public class MediaDataLoader {
    private final Activity activity;
    private final File dir;

    public interface Callback {
        void onDownSampled(ArrayList<MediaData> list);

        void onCancel();

        void onFailed(String message);
    }

    public MediaDataLoader(Activity activity) {
        this.activity = activity;
        // Directory for scaled copies in the app's private files; created on first write.
        dir = new File(activity.getFilesDir(), "downsample");
    }

    public void loadMedia(ArrayList<MediaData> list, Callback callback) {
        prepare(list, callback);
    }

    public void preprocessMediaData(ArrayList<MediaData> list, Callback callback) {
        prepare(list, callback);
    }

    private void prepare(ArrayList<MediaData> list, Callback callback) {
        BackgroundTask.runInBackground(() -> {
            for (MediaData media : list) {
                // An item with duration 0 or less is probed even when its size is known.
                if (media.getWidth() == 0 || media.getHeight() == 0 || media.getDuration() <= 0) {
                    MediaPickManager.fillMediaInfo(media);
                }
            }
            BackgroundTask.runOnUiThread(() -> {
                // Checked on the main thread after probing, because the activity may have closed
                // while the pool worked.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    callback.onCancel();
                } else {
                    callback.onDownSampled(list);
                }
            });
        });
    }

    /** Pictures larger than the engine takes are scaled into files/downsample; videos pass as they are. */
    public void downSample(List<MediaData> list, Callback callback) {
        BackgroundTask.execute(() -> {
            ArrayList<MediaData> out = new ArrayList<>();
            try {
                for (MediaData media : list) {
                    out.add(media.getType() == 0 && HVEDownSamplingManager.needDownSampling(media.getPath(),
                        media.getWidth(), media.getHeight()) != 1 ? scaled(media) : media);
                }
            } catch (IOException e) {
                callback.onFailed(e.getMessage());
                return;
            }
            callback.onDownSampled(out);
        });
    }

    private MediaData scaled(MediaData media) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size until the long side is at most 1920 and the short side at most
        // 1080; e.g. 4000x3000 goes 1, 2, 4 and decodes near 1000x750.
        while (Math.max(media.getWidth(), media.getHeight()) / options.inSampleSize > 1920
            || Math.min(media.getWidth(), media.getHeight()) / options.inSampleSize > 1080) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(media.getPath(), options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + media.getPath());
        }
        dir.mkdirs();
        // Named from the source path's hash, so the same source overwrites its earlier copy.
        File file = new File(dir, Integer.toHexString(media.getPath().hashCode()) + ".jpg");
        try (FileOutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, os);
        }
        // Only path, name, size, duration and type carry over; other fields keep their defaults.
        MediaData scaledMedia = new MediaData();
        scaledMedia.setPath(file.getPath());
        scaledMedia.setName(media.getName());
        scaledMedia.setWidth(bitmap.getWidth());
        scaledMedia.setHeight(bitmap.getHeight());
        scaledMedia.setDuration(media.getDuration());
        scaledMedia.setType(0);
        return scaledMedia;
    }
}
