/*
 * Editors are kept by uuid in a shared map from create until stopEditor, so getInstance finds them
 * from other screens. Playing runs on the main-thread handler: playTimeLine records the start
 * clock, and each tick works out the time from elapsed uptime every 40 ms, so a late tick jumps
 * ahead instead of drifting. Seek, pause and the stop methods all cancel the pending tick first.
 */
package com.huawei.hms.videoeditor.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEVideoAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEVisibleAsset;
import com.huawei.hms.videoeditor.sdk.bean.HVEColor;
import com.huawei.hms.videoeditor.sdk.bean.HVEVisibleFormatBean;
import com.huawei.hms.videoeditor.sdk.lane.HVEVideoLane;
import com.huawei.hms.videoeditor.sdk.util.HVEUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the SDK's editor. It holds one timeline, loaded from and saved to a draft of
 * {@link HVEProjectManager} (main-lane assets with trims, speed, volume and mute), and plays it:
 * play and seek callbacks report times computed from the timeline and the clock on the main
 * thread. The engine's decoding and drawing are not rebuilt: the display shows the background
 * colour. {@link #initEnvironment()} sets up playing, then asks the licence, which with no key
 * here always refuses: it opens the app's licence prompt {@code LicenseDialogActivity} so the
 * refusal reaches the user, then throws {@link LicenseException}.
 */
public class HuaweiVideoEditor {
    private static final Map<String, HuaweiVideoEditor> EDITORS = new ConcurrentHashMap<>();
    private static final long FRAME_MS = 40;

    private final String uuid = UUID.randomUUID().toString();
    private final HVETimeLine timeLine = new HVETimeLine();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private String projectId;
    private boolean environmentReady;
    private ViewGroup display;
    private View surface;
    private SurfaceCallback surfaceCallback;
    private PlayCallback playCallback;
    private HVEColor background = new HVEColor(0, 0, 0, 255);
    private boolean playing;
    private long playFrom;
    private long playEnd;
    private long playStartClock;

    public interface PlayCallback {
        void onPlayProgress(long time);

        void onPlayStopped();

        void onPlayFinished();

        void onPlayFailed();
    }

    public interface ImageCallback {
        void onSuccess(android.graphics.Bitmap bitmap, long time);

        void onFail(int errorCode);
    }

    /** The frame at time as a plain bitmap of the display's shape (the renderer is not rebuilt); code 1 past the end. */
    public void getBitmapAtTime(long time, ImageCallback callback) {
        if (time < 0 || time > timeLine.getEndTime()) {
            handler.post(() -> callback.onFail(1));
            return;
        }
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(64, 36, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        handler.post(() -> callback.onSuccess(bitmap, time));
    }

    public interface SeekCallback {
        void onSeekFinished();
    }

    public interface SurfaceCallback {
        void surfaceCreated();

        void surfaceChanged(int width, int height);

        void surfaceDestroyed();
    }

    public static HuaweiVideoEditor create(Context context) {
        return create(context, null);
    }

    /** A new editor; with the id of a saved draft its timeline is that draft's. */
    public static HuaweiVideoEditor create(Context context, String projectId) {
        HuaweiVideoEditor editor = new HuaweiVideoEditor();
        editor.context = context;
        Properties info = HVEProjectManager.readInfo(projectId);
        if (info != null) {
            editor.projectId = projectId;
            editor.load(info);
        }
        EDITORS.put(editor.uuid, editor);
        return editor;
    }

    public static HuaweiVideoEditor getInstance(String uuid) {
        return uuid == null ? null : EDITORS.get(uuid);
    }

    public void initEnvironment() throws LicenseException {
        environmentReady = true;
        // The licence server's answer to an app with no quota bought (4043) as the app's code.
        Intent prompt = new Intent().setClassName(context, "com.huawei.hms.videoeditor.ui.LicenseDialogActivity")
            .putExtra("errorCode", "10105");
        if (!(context instanceof Activity)) {
            prompt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(prompt);
        throw new LicenseException("licence refused: this app holds no licence key");
    }

    public HVETimeLine getTimeLine() {
        return timeLine;
    }

    public String getUuid() {
        return uuid;
    }

    public String getProjectId() {
        return projectId;
    }

    public boolean isReadyPlay() {
        return environmentReady && timeLine.getEndTime() > 0;
    }

    /** Shows the timeline in this view group: a surface view filling it, reported through the surface callback. */
    public void setDisplay(ViewGroup viewGroup) {
        display = viewGroup;
        surface = new View(viewGroup.getContext());
        viewGroup.addView(surface, new ViewGroup.LayoutParams(-1, -1));
        applyBackground();
        surface.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (surfaceCallback != null) {
                    surfaceCallback.surfaceCreated();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (surfaceCallback != null) {
                    surfaceCallback.surfaceDestroyed();
                }
            }
        });
        surface.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            if (surfaceCallback != null && (r - l != or - ol || b - t != ob - ot)) {
                surfaceCallback.surfaceChanged(r - l, b - t);
            }
        });
    }

    public ViewGroup getDisplay() {
        return display;
    }

    /**
     * The picture the display shows at time (ms): the frame of the main-lane asset there (a plain
     * bitmap, as its thumbnails), or null when no asset covers that time.
     */
    public android.graphics.Bitmap getFrame(long time) {
        HVEVideoLane lane = timeLine.getVideoLane(0);
        for (HVEAsset a : lane == null ? new ArrayList<HVEAsset>() : lane.getAssets()) {
            // The timeline's final instant also matches, so the end still has a frame; other ends
            // are exclusive, so two touching assets never both match.
            if (time >= a.getStartTime() && (time < a.getEndTime() || time == timeLine.getEndTime())) {
                return ((HVEVisibleAsset) a).getFrameAt(time);
            }
        }
        return null;
    }

    public void setSurfaceCallback(SurfaceCallback callback) {
        surfaceCallback = callback;
    }

    public void setBackgroundColor(HVEColor color) {
        background = color;
        applyBackground();
    }

    private void applyBackground() {
        if (surface != null) {
            surface.setBackgroundColor(Color.argb((int) background.a, (int) background.r, (int) background.g,
                (int) background.b));
        }
    }

    public void setPlayCallback(PlayCallback callback) {
        playCallback = callback;
    }

    public void seekTimeLine(long time) {
        seekTimeLine(time, null);
    }

    /** Moves the play position (kept within the timeline); the callback runs on the main thread. */
    public void seekTimeLine(long time, SeekCallback callback) {
        stopTicking();
        timeLine.setCurrentTime(time);
        if (callback != null) {
            handler.post(callback::onSeekFinished);
        }
    }

    /** Redraws the frame at time; no callback. */
    public void refresh(long time) {
        timeLine.setCurrentTime(time);
    }

    /** Plays from start to end: progress every frame from the clock, then finished at end. */
    public void playTimeLine(long start, long end) {
        stopTicking();
        // environmentReady is only set by initEnvironment, which then always throws, so callers
        // must catch LicenseException before any play can succeed.
        if (!environmentReady || end <= start) {
            if (playCallback != null) {
                handler.post(playCallback::onPlayFailed);
            }
            return;
        }
        timeLine.setCurrentTime(start);
        playFrom = timeLine.getCurrentTime();
        playEnd = Math.min(end, timeLine.getEndTime());
        playStartClock = SystemClock.uptimeMillis();
        playing = true;
        handler.postDelayed(tick, FRAME_MS);
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Example: playFrom 1000, started 2500 ms ago by the clock, and playEnd 3000 give
            // min(3000, 3500) = 3000, so this tick reports finished.
            long time = Math.min(playEnd, playFrom + SystemClock.uptimeMillis() - playStartClock);
            timeLine.setCurrentTime(time);
            if (playCallback != null) {
                playCallback.onPlayProgress(time);
            }
            if (time >= playEnd) {
                playing = false;
                if (playCallback != null) {
                    playCallback.onPlayFinished();
                }
            } else {
                handler.postDelayed(this, FRAME_MS);
            }
        }
    };

    public boolean isPlaying() {
        return playing;
    }

    public void pauseTimeLine() {
        if (playing) {
            stopTicking();
            if (playCallback != null) {
                playCallback.onPlayStopped();
            }
        }
    }

    private void stopTicking() {
        playing = false;
        handler.removeCallbacks(tick);
    }

    private com.huawei.hms.videoeditor.sdk.bean.HVERational canvasRational;

    /** The canvas aspect the timeline is drawn at. */
    public void setCanvasRational(com.huawei.hms.videoeditor.sdk.bean.HVERational rational) {
        canvasRational = rational;
    }

    public int getSurfaceWidth() {
        return surface == null ? 0 : surface.getWidth();
    }

    public int getSurfaceHeight() {
        return surface == null ? 0 : surface.getHeight();
    }

    /** Stops playing; nothing else is drawn (the renderer is not rebuilt). */
    public void stopRenderer() {
        stopTicking();
    }

    /** Stops playing and forgets the editor; getInstance no longer finds it. */
    public void stopEditor() {
        stopTicking();
        EDITORS.remove(uuid);
    }

    /** Writes the timeline's main lane into its draft, creating the draft the first time. */
    public boolean saveProject() {
        List<String> paths = new ArrayList<>();
        StringBuilder rows = new StringBuilder();
        HVEVideoLane lane = timeLine.getVideoLane(0);
        for (HVEAsset a : lane == null ? new ArrayList<HVEAsset>() : lane.getAssets()) {
            HVEVisibleAsset v = (HVEVisibleAsset) a;
            boolean video = a instanceof HVEVideoAsset;
            if (video) {
                paths.add(a.getPath());
            }
            // One tab-separated row per asset, ten columns in the order load reads them: type,
            // path, length, width, height, trimIn, trimOut, speed, volume, mute; images store
            // volume 1 and mute false.
            rows.append(video ? "V" : "I").append('\t').append(a.getPath()).append('\t').append(a.getOriginLength())
                .append('\t').append(v.getWidth()).append('\t').append(v.getHeight()).append('\t').append(a.getTrimIn())
                .append('\t').append(a.getTrimOut()).append('\t').append(a.getSpeed()).append('\t')
                .append(video ? ((HVEVideoAsset) a).getVolume() : 1f).append('\t')
                .append(video && ((HVEVideoAsset) a).getMuteState()).append('\n');
        }
        if (projectId == null) {
            projectId = HVEProjectManager.createProject(
                new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date()), paths);
        }
        Properties info = projectId == null ? null : HVEProjectManager.readInfo(projectId);
        if (info == null) {
            return false;
        }
        info.setProperty("videoPaths", String.join("\n", paths));
        info.setProperty("assets", rows.toString());
        info.setProperty("dataProject", new com.google.gson.Gson().toJson(
            com.huawei.hms.videoeditor.sdk.store.file.bean.project.HVEDataProject.from(timeLine, projectId)));
        return HVEProjectManager.writeInfo(projectId, info);
    }

    private void load(Properties info) {
        HVEVideoLane lane = timeLine.appendVideoLane();
        String rows = info.getProperty("assets");
        if (rows == null) {
            // a draft saved with its video paths only: lengths and sizes from the files
            for (String path : info.getProperty("videoPaths", "").split("\n")) {
                HVEVisibleFormatBean f = path.isEmpty() ? null : HVEUtil.getVideoProperty(path);
                if (f != null) {
                    lane.appendVideoAsset(path, f.getDuration(), f.getWidth(), f.getHeight());
                }
            }
            return;
        }
        for (String row : rows.split("\n")) {
            String[] c = row.split("\t");
            // Short rows are skipped, but a non-numeric column throws NumberFormatException out of
            // create.
            if (c.length < 10) {
                continue;
            }
            long length = Long.parseLong(c[2]);
            int w = Integer.parseInt(c[3]);
            int h = Integer.parseInt(c[4]);
            HVEAsset a = "V".equals(c[0]) ? lane.appendVideoAsset(c[1], length, w, h)
                : lane.appendImageAsset(c[1], length, w, h);
            if (a instanceof HVEVideoAsset) {
                ((HVEVideoAsset) a).setVolume(Float.parseFloat(c[8]));
                ((HVEVideoAsset) a).setMuteState(Boolean.parseBoolean(c[9]));
            }
            if (a != null) {
                lane.cutAsset(a.getIndex(), Long.parseLong(c[5]), HVEVideoLane.HVETrimType.TRIM_IN);
                lane.cutAsset(a.getIndex(), Long.parseLong(c[6]), HVEVideoLane.HVETrimType.TRIM_OUT);
                lane.changeAssetSpeed(a.getIndex(), Float.parseFloat(c[7]));
            }
        }
    }
}
