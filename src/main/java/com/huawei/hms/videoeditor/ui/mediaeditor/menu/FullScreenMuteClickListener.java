/*
 * Flips the mute state of the full-screen play-control view when its mute button is clicked. The
 * button's selected state mirrors the new state, and the listener is told about it.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.menu;

import android.view.View;

class FullScreenMuteClickListener implements View.OnClickListener {

    final FullScreenPlayControlView playControlView;

    FullScreenMuteClickListener(FullScreenPlayControlView fullScreenPlayControlView) {
        this.playControlView = fullScreenPlayControlView;
    }

    @Override
    public void onClick(View v) {
        playControlView.muteModel.setMute(!playControlView.muteModel.isMute());
        // The value is read back from muteModel after the flip, so the button and the listener
        // both see the state the model actually holds.
        boolean mute = playControlView.muteModel.isMute();
        playControlView.muteButton.setSelected(mute);
        if (playControlView.playControlListener != null) {
            playControlView.playControlListener.onMuteChanged(mute);
        }
    }
}
