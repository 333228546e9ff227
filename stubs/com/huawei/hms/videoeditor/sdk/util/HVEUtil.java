package com.huawei.hms.videoeditor.sdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import com.huawei.hms.videoeditor.sdk.HVEExportManager;
import com.huawei.hms.videoeditor.sdk.bean.HVEVisibleFormatBean;
import com.huawei.hms.videoeditor.sdk.effect.HVEEffect;
import com.huawei.hms.videoeditor.sdk.store.file.bean.project.HVEDataAsset;
import com.huawei.hms.videoeditor.sdk.store.file.bean.project.HVEDataEffect;
import com.huawei.hms.videoeditor.sdk.store.file.bean.project.HVEDataLane;
import com.huawei.hms.videoeditor.sdk.store.file.bean.project.HVEDataProject;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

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
        try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
            BitmapFactory.decodeStream(in, null, o);
        } catch (IOException | RuntimeException e) {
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

    public static boolean isEnterAnimation(HVEEffect effect) {
        return "enter_animation".equals(effect.getStringVal("animation_type"));
    }

    public static boolean isLeaveAnimation(HVEEffect effect) {
        return "leave_animation".equals(effect.getStringVal("animation_type"));
    }

    public static boolean isCycleAnimation(HVEEffect effect) {
        return "cycle_animation".equals(effect.getStringVal("animation_type"));
    }

    /** A file written by the export stand-in: its header gives size and length. */
    private static HVEVisibleFormatBean exported(String path) {
        try (BufferedReader r = new BufferedReader(new FileReader(path))) {
            String[] h = String.valueOf(r.readLine()).split(" ");
            return h.length == 4 && h[0].equals(HVEExportManager.HEADER)
                ? new HVEVisibleFormatBean(Integer.parseInt(h[1]), Integer.parseInt(h[2]), Long.parseLong(h[3])) : null;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** The cloud materials a stored project uses (its assets' canvases and effects, its effect lanes), each once. */
    public static Set<String> getDataProjectResourceId(HVEDataProject project) {
        Set<String> ids = new TreeSet<>();
        List<HVEDataEffect> effects = new ArrayList<>();
        for (HVEDataLane l : project.getTimeline().getAssetLaneList()) {
            for (HVEDataAsset a : l.getAssetList()) {
                if (a.getCanvas() != null) {
                    ids.add(a.getCanvas().getCloudId());
                }
                effects.addAll(a.getEffectList());
            }
        }
        for (HVEDataLane l : project.getTimeline().getEffectLaneList()) {
            effects.addAll(l.getEffectList());
        }
        for (HVEDataEffect e : effects) {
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
