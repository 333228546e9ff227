/*
 * Ends a fade-in drag by calling applyFadeTimes, which writes both the fade-in and the fade-out
 * values to the selected audio asset.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.fragment;

import com.huawei.hms.videoeditor.ui.mediaeditor.preview.view.MySeekBar;

class FadeInSeekBarListener implements MySeekBar.SeekBarListener {
    final FadeInAndOutFragment fragment;

    FadeInSeekBarListener(FadeInAndOutFragment fadeInAndOutFragment) {
        fragment = fadeInAndOutFragment;
    }

    @Override
    public void onSeekFinished() {
        fragment.applyFadeTimes();
    }
}
