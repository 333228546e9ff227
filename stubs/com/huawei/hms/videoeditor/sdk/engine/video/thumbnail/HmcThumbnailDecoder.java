package com.huawei.hms.videoeditor.sdk.engine.video.thumbnail;

import com.huawei.hms.videoeditor.common.agc.HVEApplication;

import java.io.File;

/** Stand-in for the SDK's thumbnail decoder: thumbnails of a video live in files/thumbnails/<hash of path>. */
public class HmcThumbnailDecoder {
    public static File thumbnailDir(String videoPath) {
        return new File(new File(HVEApplication.getInstance().getAppContext().getFilesDir(), "thumbnails"),
            Integer.toHexString(videoPath.hashCode()));
    }

    public static void clearThumbnail(String videoPath) {
        File dir = thumbnailDir(videoPath);
        File[] files = dir.listFiles();
        for (File f : files == null ? new File[0] : files) {
            f.delete();
        }
        dir.delete();
    }
}
