package com.huawei.hms.videoeditor.ui.common.utils;

import android.app.Activity;

import com.huawei.hms.videoeditor.ui.common.bean.MediaData;
import com.huawei.hms.videoeditor.ui.common.thread.BackgroundTask;
import com.huawei.videoeditor.template.tool.support.MediaPickManager;

import java.util.ArrayList;

/**
 * Gets picked media ready for the editor off the main thread: probes what is missing (type, size, duration) and
 * hands the list back on the main thread. No down-sampling engine is present, so media keep their own files.
 */
public class MediaDataLoader {
    private final Activity activity;

    public MediaDataLoader(Activity activity) {
        this.activity = activity;
    }

    public interface Callback {
        void onDownSampled(ArrayList<MediaData> list);

        void onCancel();

        void onFailed(String message);
    }

    public void loadMedia(ArrayList<MediaData> list, Callback callback) {
        prepare(list, callback);
    }

    public void preprocessMediaData(ArrayList<MediaData> list, Callback callback) {
        prepare(list, callback);
    }

    public void downSample(ArrayList<MediaData> list, Callback callback) {
        prepare(list, callback);
    }

    private void prepare(ArrayList<MediaData> list, Callback callback) {
        BackgroundTask.runInBackground(() -> {
            for (MediaData media : list) {
                if (media.getWidth() == 0 || media.getHeight() == 0 || media.getDuration() <= 0) {
                    MediaPickManager.fillMediaInfo(media);
                }
            }
            BackgroundTask.runOnUiThread(() -> {
                if (activity.isFinishing() || activity.isDestroyed()) {
                    callback.onCancel();
                } else {
                    callback.onDownSampled(list);
                }
            });
        });
    }
}
