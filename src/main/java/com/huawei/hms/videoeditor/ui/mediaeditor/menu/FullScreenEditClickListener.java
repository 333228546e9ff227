/*
 * Handles the edit button of the full-screen play-control view. It logs the view's
 * defaultSpaceTime, sets the button's spoken description, and tells the view's listener that edit
 * was requested.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.menu;

import android.view.View;

import com.huawei.hms.videoeditor.commonutils.SmartLog;
import com.huawei.hms.videoeditor.ui.R;

class FullScreenEditClickListener implements View.OnClickListener {
    final FullScreenPlayControlView playControlView;

    FullScreenEditClickListener(FullScreenPlayControlView fullScreenPlayControlView) {
        this.playControlView = fullScreenPlayControlView;
    }

    @Override
    public void onClick(View v) {
        SmartLog.i(FullScreenPlayControlView.TAG,
                "[initEvent] Jdoe: defaultSpaceTime =" + playControlView.defaultSpaceTime);
        playControlView.editButton.setContentDescription(
                playControlView.getContext().getString(R.string.edit));
        // The log line and the description update run even when no listener is registered.
        if (playControlView.playControlListener == null) {
            return;
        }
        playControlView.playControlListener.onEditClick();
    }
}
