package com.huawei.hms.videoeditor.sdk.util;

import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.huawei.hms.videoeditor.sdk.bean.HVEVisibleFormatBean;

/** Stand-in for the editing SDK's media probes, through Android's own decoders. */
public class HVEUtil {
    /** Width, height and duration of a video file, or null when it is no readable video. */
    public static HVEVisibleFormatBean getVideoProperty(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String w = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String h = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (w == null || h == null || d == null) {
                return null;
            }
            return new HVEVisibleFormatBean(Integer.parseInt(w), Integer.parseInt(h), Long.parseLong(d));
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing held
            }
        }
    }

    /** True when the file decodes as an image. */
    public static boolean isLegalImage(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 && options.outHeight > 0;
    }
}
