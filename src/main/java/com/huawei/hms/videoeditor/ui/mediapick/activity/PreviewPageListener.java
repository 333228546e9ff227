/*
 * Ties the preview activity's pages to its previewController: the constructor registers the
 * progress listener, and each selected page updates the activity's position and selection before
 * opening that page.
 */
package com.huawei.hms.videoeditor.ui.mediapick.activity;

import com.huawei.hms.videoeditor.ui.common.bean.MediaData;
import com.huawei.hms.videoeditor.ui.common.utils.TimeFormatUtil;
import com.huawei.hms.videoeditor.ui.mediapick.preview.PreviewManager;

/** The page on screen becomes the preview's position: its video is readied and its selection shown. */
class PreviewPageListener implements PreviewManager.PageListener {
    private final PreviewActivity activity;

    PreviewPageListener(PreviewActivity activity) {
        this.activity = activity;
        activity.previewController.setProgressListener((position, duration) -> {
            // Max is set before progress, since SeekBar clamps progress to its current max.
            activity.seekBar.setMax(duration);
            activity.seekBar.setProgress(position);
            activity.currentTimeText.setText(TimeFormatUtil.formatDuration(position));
            activity.totalTimeText.setText(TimeFormatUtil.formatDuration(duration));
        });
    }

    @Override
    public void onPageSelected(int position) {
        activity.position = position;
        activity.updateSelectionState();
        MediaData media = activity.currentMedia;
        // Only a video's path is passed; a picture page, or no current media, opens with null.
        activity.previewController.openPage(position, media != null && media.isVideo() ? media.getPath() : null);
    }

    @Override
    public void onRelease() {
        activity.previewController.release();
    }
}
