/*
 * Links the seek bar to the editor timeline. A drag pauses playback, each user-driven change seeks
 * the timeline, and releasing the bar resumes or stays paused depending on the state when the drag
 * began.
 */
package com.huawei.hms.videoeditor.ui.mediaexport.upload.template.fragment;

import android.widget.SeekBar;

class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    final PreviewAndPlayFragment fragment;
    final boolean[] wasPlaying;

    ProgressSeekListener(PreviewAndPlayFragment previewAndPlayFragment, boolean[] wasPlaying) {
        this.fragment = previewAndPlayFragment;
        this.wasPlaying = wasPlaying;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The running-time label follows every progress change, including those set by progress
        // ticks.
        fragment.runningTimeView.setText(fragment.formatTime(progress));
        // Only changes made while seeking is true move the timeline, so a setProgress call from
        // ProgressUpdateTask does not seek again.
        if (fragment.seeking) {
            if (fragment.editor != null) {
                fragment.editor.seekTimeLine(progress);
                fragment.currentPosition = progress;
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The play state is saved and playback paused so progress ticks do not move the bar during
        // the drag.
        fragment.seeking = true;
        wasPlaying[0] = fragment.playing;
        if (fragment.editor != null) {
            fragment.editor.pauseTimeLine();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        fragment.seeking = false;
        if (fragment.editor != null) {
            if (wasPlaying[0]) {
                // Playback resumes from the dragged position to the end of the timeline.
                fragment.editor.playTimeLine(fragment.currentPosition, fragment.editor.getTimeLine().getEndTime());
            } else {
                fragment.editor.pauseTimeLine();
            }
            // The message carries the opposite of the saved state. If playback was running, false
            // makes the handler seek to currentPosition and play; otherwise true pauses and shows
            // the play icon.
            fragment.sendPlaybackMessage(!wasPlaying[0], fragment.currentPosition);
        }
    }
}
