/*
 * Toggles playback from the full-screen play button. It flips the view's shared isPlaying flag,
 * mirrors it in the button's selected state, and reports the new state to the listener.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.menu;

import android.view.View;

import com.huawei.hms.videoeditor.ui.R;

class FullScreenPlayClickListener implements View.OnClickListener {
    final FullScreenPlayControlView playControlView;

    FullScreenPlayClickListener(FullScreenPlayControlView fullScreenPlayControlView) {
        this.playControlView = fullScreenPlayControlView;
    }

    @Override
    public void onClick(View v) {
        // The description is chosen from isPlaying as it was before the flip below. For example,
        // if playback was running, the description becomes the pause text and isPlaying then
        // becomes false.
        if (playControlView.isPlaying) {
            playControlView.playButton.setContentDescription(
                    playControlView.getResources().getString(R.string.play_pause));
        } else {
            playControlView.playButton.setContentDescription(
                    playControlView.getResources().getString(R.string.play));
        }
        playControlView.isPlaying = !playControlView.isPlaying;
        playControlView.playButton.setSelected(playControlView.isPlaying);
        // Unlike the default view's play listener, this one does not check whether the editor is
        // ready before starting playback.
        if (playControlView.playControlListener != null) {
            playControlView.playControlListener.onPlayStateChanged(playControlView.isPlaying);
        }
    }
}
