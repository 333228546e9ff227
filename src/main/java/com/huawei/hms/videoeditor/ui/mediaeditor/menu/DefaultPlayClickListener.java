/*
 * Toggles playback from the default play-control view's play button. It writes the new state into
 * that view's shared isPlaying flag, updates the button's selected state and spoken description,
 * and reports the change to the view's listener.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.menu;

import android.view.View;

import com.huawei.hms.videoeditor.commonutils.SmartLog;
import com.huawei.hms.videoeditor.ui.R;

class DefaultPlayClickListener implements View.OnClickListener {

    final DefaultPlayControlView playControlView;

    DefaultPlayClickListener(DefaultPlayControlView defaultPlayControlView) {
        this.playControlView = defaultPlayControlView;
    }

    @Override
    public void onClick(View v) {
        // Only starting playback is guarded. A pause is always allowed, and a null editor does not
        // block the start either.
        if (!playControlView.isPlaying && playControlView.editor != null
                && !playControlView.editor.isReadyPlay()) {
            SmartLog.w("DefaultPlayControlView", "not ready to playTimeline");
            return;
        }
        // The flag is flipped before the button and listener read it, so both see the new state.
        // For example, if playback was stopped, isPlaying becomes true, the button is selected,
        // and its description names the pause action.
        playControlView.isPlaying = !playControlView.isPlaying;
        playControlView.playButton.setSelected(playControlView.isPlaying);
        if (playControlView.isPlaying) {
            playControlView.playButton.setContentDescription(
                    playControlView.getContext().getString(R.string.play_pause));
        } else {
            playControlView.playButton.setContentDescription(
                    playControlView.getResources().getString(R.string.play));
        }
        if (playControlView.playControlListener != null) {
            playControlView.playControlListener.onPlayStateChanged(playControlView.isPlaying);
        }
    }
}
