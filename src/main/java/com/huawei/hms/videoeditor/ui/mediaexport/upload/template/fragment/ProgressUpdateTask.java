/*
 * Applies one editor progress time on the UI thread.
 */
package com.huawei.hms.videoeditor.ui.mediaexport.upload.template.fragment;

class ProgressUpdateTask implements Runnable {
    final PreviewAndPlayFragment fragment;
    final long position;

    ProgressUpdateTask(PreviewAndPlayFragment previewAndPlayFragment, long time) {
        this.fragment = previewAndPlayFragment;
        this.position = time;
    }

    @Override
    public void run() {
        // A tick arriving after a pause is ignored, so neither the bar nor playing changes.
        if (!fragment.paused) {
            fragment.playing = true;
            fragment.seekBar.setProgress((int) position);
            fragment.currentPosition = position;
        }
    }
}
