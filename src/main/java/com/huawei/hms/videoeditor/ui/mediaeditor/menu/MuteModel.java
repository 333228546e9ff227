/*
 * Holds only the flag; muting the clips themselves is done by PlayControlListener.onMuteChanged.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.menu;

/** The play area's mute switch, shared by its two control bars. */
public class MuteModel {
    private boolean mute;

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isMute() {
        return mute;
    }
}
