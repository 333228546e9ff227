/*
 * Ends a fade-out drag by calling applyFadeTimes, which writes the fade-out value and also the
 * current fade-in value back to the asset.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.fragment;

import com.huawei.hms.videoeditor.ui.mediaeditor.preview.view.MySeekBar;

class FadeOutSeekBarListener implements MySeekBar.SeekBarListener {
    final FadeInAndOutFragment fragment;

    FadeOutSeekBarListener(FadeInAndOutFragment fadeInAndOutFragment) {
        fragment = fadeInAndOutFragment;
    }

    @Override
    public void onSeekFinished() {
        fragment.applyFadeTimes();
    }
}
