package com.huawei.hms.videoeditor.sdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import com.huawei.hms.videoeditor.sdk.bean.HVEVisibleFormatBean;

/** Stand-in for the SDK's media helpers: picture check by decoding bounds, video format by the platform's retriever;
 * the thumbnail callback type. */
public class HVEUtil {
    public static boolean isLegalImage(String path) {
        BitmapFactory.Options o = bounds(path);
        return o.outWidth > 0 && o.outHeight > 0;
    }

    /** The picture's size as decoding its bounds reads it (0 when it can't be read). */
    public static BitmapFactory.Options bounds(String path) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        try (java.io.InputStream in = new java.io.BufferedInputStream(new java.io.FileInputStream(path))) {
            BitmapFactory.decodeStream(in, null, o);
        } catch (java.io.IOException | RuntimeException e) {
            o.outWidth = 0;
        }
        return o;
    }

    /** Size and length of a video file; null when it can't be read or has no length. */
    public static HVEVisibleFormatBean getVideoProperty(String path) {
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(path);
            long duration = num(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            int w = (int) num(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int h = (int) num(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            return duration > 0 ? new HVEVisibleFormatBean(w, h, duration) : exported(path);
        } catch (RuntimeException e) {
            return exported(path);
        } finally {
            try {
                r.release();
            } catch (Exception ignored) {
                // nothing held
            }
        }
    }

    public static boolean isEnterAnimation(com.huawei.hms.videoeditor.sdk.effect.HVEEffect effect) {
        return "enter_animation".equals(effect.getStringVal("animation_type"));
    }

    public static boolean isLeaveAnimation(com.huawei.hms.videoeditor.sdk.effect.HVEEffect effect) {
        return "leave_animation".equals(effect.getStringVal("animation_type"));
    }

    public static boolean isCycleAnimation(com.huawei.hms.videoeditor.sdk.effect.HVEEffect effect) {
        return "cycle_animation".equals(effect.getStringVal("animation_type"));
    }

    /** A file written by the export stand-in: its header gives size and length. */
    private static HVEVisibleFormatBean exported(String path) {
        try (java.io.BufferedReader r = new java.io.BufferedReader(new java.io.FileReader(path))) {
            String[] h = String.valueOf(r.readLine()).split(" ");
            return h.length == 4 && h[0].equals(com.huawei.hms.videoeditor.sdk.HVEExportManager.HEADER)
                ? new HVEVisibleFormatBean(Integer.parseInt(h[1]), Integer.parseInt(h[2]), Long.parseLong(h[3])) : null;
        } catch (java.io.IOException | RuntimeException e) {
            return null;
        }
    }

    /** The cloud materials a stored project uses (its assets' canvases and effects, its effect lanes), each once. */
    public static java.util.Set<String> getDataProjectResourceId(
        com.huawei.hms.videoeditor.sdk.store.file.bean.project.HVEDataProject project) {
        java.util.Set<String> ids = new java.util.TreeSet<>();
        java.util.List<com.huawei.hms.videoeditor.sdk.store.file.bean.project.HVEDataEffect> effects = new java.util.ArrayList<>();
        for (com.huawei.hms.videoeditor.sdk.store.file.bean.project.HVEDataLane l : project.getTimeline().getAssetLaneList()) {
            for (com.huawei.hms.videoeditor.sdk.store.file.bean.project.HVEDataAsset a : l.getAssetList()) {
                if (a.getCanvas() != null) {
                    ids.add(a.getCanvas().getCloudId());
                }
                effects.addAll(a.getEffectList());
            }
        }
        for (com.huawei.hms.videoeditor.sdk.store.file.bean.project.HVEDataLane l : project.getTimeline().getEffectLaneList()) {
            effects.addAll(l.getEffectList());
        }
        for (com.huawei.hms.videoeditor.sdk.store.file.bean.project.HVEDataEffect e : effects) {
            ids.add(e.getOptions().getEffectId());
        }
        return ids;
    }

    private static long num(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public interface HVEThumbnailCallback {
        void onBitmap(Bitmap bitmap);

        void onFail(String errorCode, String errorMessage);

        void onSuccess();
    }
}
