/*
 * Owns one MediaPlayer at a time for the current preview page. openPage releases the previous
 * player, prepares the new video asynchronously and wires the page's tap, play icon and
 * TextureView to it. Until the prepared callback sets prepared, play only records
 * playWhenPrepared, and every query, seek and report checks prepared first. While playing, a
 * ticker on the main thread reports position and duration every 200 ms; pause and completion show
 * the play icon again. release frees the player and stops the ticker; openPage calls it first, and
 * the owner calls it when the preview closes.
 */
package com.huawei.hms.videoeditor.ui.mediapick.preview;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hms.videoeditor.commonutils.SmartLog;
import com.huawei.hms.videoeditor.ui.R;

import java.io.IOException;

/**
 * Plays the video of the preview page on screen through Android's MediaPlayer: a tap on the page or its play icon
 * plays or pauses, seekTo moves, and the progress listener hears the time (ms) while it plays.
 */
public class PreviewPlayerController {
    private final RecyclerView pager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private boolean prepared;
    private boolean playWhenPrepared;
    private int page = RecyclerView.NO_POSITION;
    private ProgressListener progressListener;

    public interface ProgressListener {
        void onProgress(int positionMs, int durationMs);
    }

    /**
     * Reschedules itself every 200 ms only while playing; after a pause or completion it reports
     * once more and stops.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (player != null && prepared) {
                report();
                if (player.isPlaying()) {
                    handler.postDelayed(this, 200);
                }
            }
        }
    };

    public PreviewPlayerController(Activity activity, RecyclerView pager) {
        this.pager = pager;
    }

    public void setProgressListener(ProgressListener listener) {
        progressListener = listener;
    }

    /** Readies the video at page (or stops the old one when the page shows a picture). */
    public void openPage(int page, String videoPath) {
        // Releasing first keeps at most one player and clears prepared and playWhenPrepared left
        // from the previous page.
        release();
        this.page = page;
        // A picture page (null path) ends here with no player, so togglePlay and seekTo do nothing
        // on it.
        if (videoPath == null) {
            return;
        }
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            prepared = true;
            report();
            if (playWhenPrepared) {
                play();
            }
        });
        // On completion the icon comes back, and the ticker stops on its next run because
        // isPlaying is then false.
        player.setOnCompletionListener(mp -> setPlayIcon(true));
        try {
            player.setDataSource(videoPath);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            SmartLog.e("PreviewPlayerController", "can not open " + videoPath);
            // The failed player is freed and dropped, which leaves the page without a player, just
            // like a picture page.
            player.release();
            player = null;
            return;
        }
        // pageView is null when the page's holder is not bound; then nothing is wired, so taps do
        // not reach togglePlay and no surface is set.
        View pageItem = pageView();
        if (pageItem != null) {
            pageItem.setOnClickListener(v -> togglePlay());
            pageItem.findViewById(R.id.iv_preview_play).setOnClickListener(v -> togglePlay());
            TextureView texture = pageItem.findViewById(R.id.texture_preview);
            // A TextureView that is already available fires no onSurfaceTextureAvailable, so its
            // surface is attached here; the listener covers surfaces created later.
            if (texture.isAvailable()) {
                player.setSurface(new Surface(texture.getSurfaceTexture()));
            }
            texture.setSurfaceTextureListener(new SurfaceListener());
        }
    }

    private View pageView() {
        // Looks the holder up by adapter position; the result is null when page is NO_POSITION or
        // not bound.
        RecyclerView.ViewHolder holder = pager.findViewHolderForAdapterPosition(page);
        return holder == null ? null : holder.itemView;
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    public void togglePlay() {
        if (isPlaying()) {
            pauseVideo(true);
        } else {
            play();
        }
    }

    private void play() {
        if (player == null) {
            return;
        }
        if (!prepared) {
            // A tap before preparation finishes is remembered, and the prepared listener starts
            // playback then.
            playWhenPrepared = true;
            return;
        }
        player.start();
        setPlayIcon(false);
        // The ticker starts straight away, so the progress listener hears the position at which
        // playback begins.
        handler.post(ticker);
    }

    public void pauseVideo(boolean showIcon) {
        // Clearing playWhenPrepared also cancels a play that was waiting for preparation.
        playWhenPrepared = false;
        if (isPlaying()) {
            player.pause();
            // One report after pausing gives the listener the stop position, because the ticker
            // stops along with playback.
            report();
        }
        if (showIcon) {
            setPlayIcon(true);
        }
    }

    public void seekTo(int positionMs) {
        if (player != null && prepared) {
            // The seek is reported at once, so a progress display moves even while paused.
            player.seekTo(positionMs);
            report();
        }
    }

    private void report() {
        if (progressListener != null && player != null && prepared) {
            progressListener.onProgress(player.getCurrentPosition(), player.getDuration());
        }
    }

    private void setPlayIcon(boolean visible) {
        View v = pageView();
        if (v != null) {
            v.findViewById(R.id.iv_preview_play).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void release() {
        // The ticker is removed first so that it cannot run against a released player.
        handler.removeCallbacks(ticker);
        if (player != null) {
            player.release();
        }
        player = null;
        prepared = false;
        playWhenPrepared = false;
    }

    private class SurfaceListener implements TextureView.SurfaceTextureListener {
        @Override
        public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
            if (player != null) {
                player.setSurface(new Surface(surface));
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
            if (player != null) {
                // Detaching the surface before returning true lets the TextureView release its
                // SurfaceTexture while the player keeps its state.
                player.setSurface(null);
            }
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
        }
    }
}
