/*
 * Handles a tap on the video area as a play/pause toggle.
 */
package com.huawei.hms.videoeditor.ui.mediaexport.upload.template.fragment;

import android.view.View;

class PlayToggleClickListener implements View.OnClickListener {
    final PreviewAndPlayFragment fragment;

    PlayToggleClickListener(PreviewAndPlayFragment previewAndPlayFragment) {
        this.fragment = previewAndPlayFragment;
    }

    @Override
    public void onClick(View v) {
        // If playback was running, paused becomes true, so ProgressUpdateTask ignores late
        // progress ticks. Sending playing=true makes the handler pause; sending false makes it
        // seek and play.
        fragment.paused = fragment.playing;
        fragment.sendPlaybackMessage(fragment.playing, fragment.currentPosition);
    }
}
