/*
 * Runs on the UI thread once the project has been loaded. It attaches the editor's display to the
 * content layout and sizes the seek bar and the total-time label to the timeline duration.
 */
package com.huawei.hms.videoeditor.ui.mediaexport.upload.template.fragment;

import com.huawei.hms.videoeditor.sdk.store.file.bean.project.HVEDataProject;

class DurationUpdateTask implements Runnable {
    final PreviewAndPlayFragment fragment;

    DurationUpdateTask(PreviewAndPlayFragment previewAndPlayFragment) {
        this.fragment = previewAndPlayFragment;
    }

    @Override
    public void run() {
        fragment.editor.setDisplay(fragment.contentLayout);
        HVEDataProject projectData = fragment.templateResource.getProject();
        // The duration is cast to int, so the seek bar uses the same millisecond units as
        // currentPosition and formatTime.
        fragment.seekBar.setMax((int) projectData.getTimeline().getDuration());
        fragment.totalTimeView.setText(
            fragment.formatTime(fragment.templateResource.getProject().getTimeline().getDuration()));
    }
}
