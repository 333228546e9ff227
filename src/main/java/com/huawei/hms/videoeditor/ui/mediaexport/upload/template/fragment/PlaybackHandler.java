/*
 * Handles the playback messages built by sendPlaybackMessage. The isPlaying flag describes the
 * current state, so true leads to a pause with the play icon shown, and false leads to a seek
 * followed by playback in SeekFinishedCallback. The no-argument Handler constructor binds to the
 * Looper of the thread that creates the fragment.
 */
package com.huawei.hms.videoeditor.ui.mediaexport.upload.template.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.huawei.hms.videoeditor.commonutils.SmartLog;

class PlaybackHandler extends Handler {
    final PreviewAndPlayFragment fragment;

    PlaybackHandler(PreviewAndPlayFragment previewAndPlayFragment) {
        super();
        this.fragment = previewAndPlayFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only messages with the code set in sendPlaybackMessage are handled; any other message is
        // ignored.
        if (msg.what == 65568) {
            Bundle data = msg.getData();
            boolean isPlaying = data.getBoolean("isPlaying", false);
            if (fragment.editor == null) {
                SmartLog.e("PreviewAndPlayFragment", "mEditor is null.");
                return;
            }
            if (isPlaying) {
                fragment.editor.pauseTimeLine();
                fragment.playStateView.setVisibility(View.VISIBLE);
            } else {
                // Without a timeline there is nothing to seek or play.
                if (fragment.editor.getTimeLine() == null) {
                    return;
                }
                long total = fragment.templateResource.getProject().getTimeline().getDuration();
                int seekPosition = msg.getData().getInt("currentTime", 0);
                // The check uses the fragment's last position, not the value in the message. For
                // example, with total 10000 and currentPosition 10000, playback restarts at 0.
                seekPosition = fragment.currentPosition == total ? 0 : seekPosition;
                // Playback starts only when the seek has finished, inside the callback.
                fragment.editor.seekTimeLine(seekPosition, new SeekFinishedCallback(this, seekPosition));
            }
        }
    }
}
