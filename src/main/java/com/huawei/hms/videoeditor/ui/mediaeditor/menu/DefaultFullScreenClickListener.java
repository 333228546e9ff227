/*
 * Forwards a click on the default play-control view's full-screen button to that view's listener
 * as a request to enter full screen, passing true every time; with no listener registered the
 * click does nothing.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.menu;

import android.view.View;

class DefaultFullScreenClickListener implements View.OnClickListener {

    final DefaultPlayControlView playControlView;

    DefaultFullScreenClickListener(DefaultPlayControlView defaultPlayControlView) {
        this.playControlView = defaultPlayControlView;
    }

    @Override
    public void onClick(View v) {
        if (playControlView.playControlListener != null) {
            playControlView.playControlListener.onFullScreen(true);
        }
    }
}
