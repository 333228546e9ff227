/*
 * Turns system volume changes into the default play-control view's mute state. It stores the raw
 * value on the view, sets muteModel from it, and then reports the resulting mute state to the
 * view's listener.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.menu;

import com.huawei.hms.videoeditor.commonutils.SmartLog;
import com.huawei.hms.videoeditor.ui.common.utils.ResourceManager;

class DefaultVolumeListener implements ResourceManager.OnVolumeChangeListener {

    final DefaultPlayControlView playControlView;

    DefaultVolumeListener(DefaultPlayControlView defaultPlayControlView) {
        this.playControlView = defaultPlayControlView;
    }

    @Override
    public void onVolumeChanged(int value) {
        SmartLog.i("volume", "volume = " + value);
        playControlView.volume = value;
        // Only 0 mutes and only positive values unmute. A negative value is still stored, but it
        // leaves the previous mute state as it was.
        if (playControlView.volume == 0) {
            // When the volume is 0, mute the volume.
            playControlView.muteModel.setMute(true);
        } else if (playControlView.volume > 0) {
            playControlView.muteModel.setMute(false);
        }
        // The listener hears about every volume change, not only changes in mute state. For
        // example, going from 5 to 7 still reports false.
        if (playControlView.playControlListener != null) {
            playControlView.playControlListener.onMuteChanged(playControlView.muteModel.isMute());
        }
    }
}
