/*
 * Turns seek bar drags into previewController seeks and pauses playback when a drag starts.
 */
package com.huawei.hms.videoeditor.ui.mediapick.activity;

import android.widget.SeekBar;

import com.huawei.hms.videoeditor.ui.common.utils.TimeFormatUtil;

/** Dragging the preview's seek bar moves the video there. */
class SeekBarChangeHandler implements SeekBar.OnSeekBarChangeListener {
    private final PreviewActivity activity;

    SeekBarChangeHandler(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set by the playback listener arrives with fromUser false and is skipped, so
        // playback does not seek to where it already is.
        if (fromUser) {
            activity.previewController.seekTo(progress);
            activity.currentTimeText.setText(TimeFormatUtil.formatDuration(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        activity.previewController.pauseVideo(true);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
