/*
 * Starts playback once a seek requested by PlaybackHandler completes.
 */
package com.huawei.hms.videoeditor.ui.mediaexport.upload.template.fragment;

import android.view.View;

import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;

class SeekFinishedCallback implements HuaweiVideoEditor.SeekCallback {
    final PlaybackHandler owner;
    final int seekTarget;

    SeekFinishedCallback(PlaybackHandler playbackHandler, int seekPosition) {
        this.owner = playbackHandler;
        this.seekTarget = seekPosition;
    }

    @Override
    public void onSeekFinished() {
        // The callback may arrive off the UI thread, so playback start and the icon change run on
        // the UI thread.
        owner.fragment.activity.runOnUiThread(() -> {
            // Playback runs from the requested position to the timeline end, and the play icon is
            // then hidden.
            owner.fragment.editor.playTimeLine(this.seekTarget,
                    owner.fragment.editor.getTimeLine().getEndTime());
            owner.fragment.playStateView.setVisibility(View.INVISIBLE);
        });
    }
}
