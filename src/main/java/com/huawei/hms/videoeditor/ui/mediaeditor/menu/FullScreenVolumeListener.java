/*
 * Turns system volume changes into the full-screen view's mute state. It stores the value, sets
 * muteModel and the mute button's selected state from it, and then reports the mute state to the
 * listener.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.menu;

import com.huawei.hms.videoeditor.commonutils.SmartLog;
import com.huawei.hms.videoeditor.ui.common.utils.ResourceManager;

class FullScreenVolumeListener implements ResourceManager.OnVolumeChangeListener {
    final FullScreenPlayControlView playControlView;

    FullScreenVolumeListener(FullScreenPlayControlView fullScreenPlayControlView) {
        this.playControlView = fullScreenPlayControlView;
    }

    @Override
    public void onVolumeChanged(int value) {
        SmartLog.i("volume", "volume = " + value);
        playControlView.volume = value;
        // A value of 0 mutes and any positive value unmutes. A negative value is stored but
        // changes neither the model nor the button.
        if (playControlView.volume == 0) {
            playControlView.muteModel.setMute(true);
            playControlView.muteButton.setSelected(playControlView.muteModel.isMute());
        } else if (playControlView.volume > 0) {
            playControlView.muteModel.setMute(false);
            playControlView.muteButton.setSelected(false);
        }
        // The listener is notified on every volume change, even when the mute state did not
        // change.
        if (playControlView.playControlListener != null) {
            playControlView.playControlListener.onMuteChanged(playControlView.muteModel.isMute());
        }
    }
}
