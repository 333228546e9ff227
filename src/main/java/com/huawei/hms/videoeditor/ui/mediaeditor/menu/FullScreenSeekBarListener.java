/*
 * Connects the full-screen seek bar to playback. Dragging the thumb pauses playback, each
 * user-driven step seeks and updates the current-time label, and releasing the thumb restores the
 * state saved when the drag began. All three callbacks go through the view's shared isPlaying,
 * wasPlaying and listener fields.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.menu;

import android.widget.SeekBar;

import com.huawei.hms.videoeditor.ui.common.utils.TimeUtils;

class FullScreenSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final FullScreenPlayControlView playControlView;

    FullScreenSeekBarListener(FullScreenPlayControlView fullScreenPlayControlView) {
        this.playControlView = fullScreenPlayControlView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress changes made from code are ignored, so only drags by the user seek. The time
        // label changes only when a listener exists.
        if (fromUser && playControlView.playControlListener != null) {
            playControlView.playControlListener.onSeek(progress);
            playControlView.currentTimeText.setText(TimeUtils.formatTime(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Remember whether playback was running so it can be resumed after seeking.
        playControlView.wasPlaying = playControlView.isPlaying;
        // Pausing only clears the button and notifies the listener. isPlaying itself is not
        // changed, so it still holds the state from before the drag.
        if (playControlView.isPlaying) {
            playControlView.playButton.setSelected(false);
            if (playControlView.playControlListener != null) {
                playControlView.playControlListener.onPlayStateChanged(false);
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (playControlView.playControlListener != null) {
            // The listener is told to resume or stay paused according to wasPlaying. The play
            // button's selected state is not touched here.
            playControlView.playControlListener.onPlayStateChanged(playControlView.wasPlaying);
        }
    }
}
