/*
 * Implemented by VideoClipsPlayFragment, which passes itself to both play bars in their init
 * calls.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.menu;

/** What the play controls ask of the play area. */
public interface PlayControlListener {
    void onPlayStateChanged(boolean playing);

    void onMuteChanged(boolean mute);

    void onSeek(int time);

    void onFullScreen(boolean fullScreen);

    void onEditClick();
}
