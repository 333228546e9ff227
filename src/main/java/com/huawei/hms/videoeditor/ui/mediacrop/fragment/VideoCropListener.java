/*
 * Receives trim drags from the video crop fragment's crop view. While a handle moves, it updates
 * the remaining-duration label and trims the asset through the fragment's seekAndTrim. When a drag
 * ends, it replays the clip and shows the new duration, and when cutting pauses, it stops
 * playback. It reads and writes the fragment's editor, timeline, enabled flag and label directly.
 */
package com.huawei.hms.videoeditor.ui.mediacrop.fragment;

import android.view.View;

import com.huawei.hms.videoeditor.commonutils.SmartLog;
import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.shot.VideoCropView;
import com.huawei.hms.videoeditor.ui.common.utils.AnimationUtils;

import java.math.BigDecimal;
import java.text.NumberFormat;

/**
 * Listener handling cuts made to a video.
 *
 */
class VideoCropListener implements VideoCropView.CutVideoListener {
    private static final String TAG = "MediaCropVideoFragment";

    private final MediaCropVideoFragment fragment;

    VideoCropListener(MediaCropVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCutProgress(long time, int orientation) {
        if (fragment.visibleAsset == null) {
            return;
        }
        if (fragment.activity == null) {
            return;
        }
        // The label shows the duration minus the dragged time: duration 8000 and time 1500 give
        // 6500 ms, which is divided by 1000 for display.
        BigDecimal duration =
                AnimationUtils.divide(fragment.visibleAsset.getDuration() - time + "", 1000 + "", 1);
        fragment.activity.runOnUiThread(() -> {
            fragment.timeText.setText(
                    fragment.activity.getResources()
                            .getQuantityString(R.plurals.crop_select,
                                    (int) ((fragment.visibleAsset.getDuration() - time) / 1000f),
                                    NumberFormat.getInstance().format(duration)));
        });
        // Orientation 0 trims the start, and any other value trims the end.
        fragment.seekAndTrim(time, orientation != 0 ? -1 : 1);
    }

    @Override
    public void onCutFinished(long time, int orientation) {
        SmartLog.d(TAG, "mVideoCropView setCutVideoListener cutResult");
        if (fragment.visibleAsset == null) {
            return;
        }
        BigDecimal duration = AnimationUtils.divide(fragment.visibleAsset.getDuration() + "", 1000 + "", 1);

        if (fragment.editor == null) {
            SmartLog.w(TAG, "mEditor is null");
            return;
        }

        // With startOffset 0, playback restarts from 0 to the timeline duration. Otherwise it
        // starts startOffset before the timeline end.
        long startTime = fragment.startOffset != 0L ? fragment.timeLine.getEndTime() - fragment.startOffset : 0L;
        long endTime = fragment.startOffset + fragment.timeLine.getDuration();

        fragment.editor.seekTimeLine(startTime, () -> {
            // The activity may close before the seek completes, so playback starts only while it
            // is alive.
            if (fragment.isActivityAlive()) {
                fragment.editor.playTimeLine(startTime, endTime);
            }
        });

        // Playback counts as running again, and the play button is hidden but marked shown for a
        // later stop.
        fragment.enabled = true;
        fragment.setPlayButtonState(true, View.GONE);

        if (fragment.activity == null || fragment.activity.isFinishing()) {
            return;
        }

        fragment.activity.runOnUiThread(() -> {
            fragment.timeText.setText(
                    fragment.activity.getResources()
                            .getQuantityString(R.plurals.crop_select,
                                    (int) (fragment.visibleAsset.getDuration() / 1000f),
                                    NumberFormat.getInstance().format(duration)));
        });
    }

    @Override
    public void onCutPaused() {
        // Pauses playback while a cut is held and clears enabled, so the next preview tap resumes
        // it.
        HuaweiVideoEditor editor = fragment.editor;
        if (editor == null) {
            return;
        }
        editor.pauseTimeLine();
        fragment.enabled = false;
    }
}
