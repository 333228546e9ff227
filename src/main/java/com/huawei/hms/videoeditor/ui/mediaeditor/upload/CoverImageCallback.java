/*
 * Receives the exported cover from CoverImageFragment when the activity's hncCorp is nonzero. It
 * works out a crop size from hncCorp and the bitmap's dimensions, then opens
 * CoverImageEditActivity with that size. It writes coverWidth and coverHeight back into the
 * CoverSetActivity it was built with, and passes the hncCorp value to that activity's
 * MediaPickManager. Before the edit screen opens, the timeline's current time is stored as the
 * cover seek time.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.upload;

import android.graphics.Bitmap;

import com.huawei.hms.videoeditor.commonutils.SmartLog;
import com.huawei.hms.videoeditor.ui.common.utils.AnimationUtils;
import com.huawei.hms.videoeditor.ui.mediaeditor.cover.CoverImageEditActivity;
import com.huawei.hms.videoeditor.ui.mediaeditor.cover.CoverImageFragment;

class CoverImageCallback implements CoverImageFragment.CoverResultCallback {
    final CoverSetActivity activity;

    CoverImageCallback(CoverSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCoverResult(Bitmap bitmap, String cover, String videoPath, String coverUrl) {
        // A missing cover path, cover URL or bitmap ends the call silently: no size is computed
        // and the edit screen does not open.
        if (cover == null || coverUrl == null) {
            return;
        }
        if (bitmap == null) {
            return;
        }
        String filePath = cover;
        String coverType  = coverUrl;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // hncCorp 1 and 4 use a fixed size of 1 by 1 instead of anything taken from the bitmap.
        if (activity.hncCorp == 1) {
            activity.mediaPickManager.setHncCorp(activity.hncCorp);
            this.activity.coverWidth = 1;
            this.activity.coverHeight = 1;
        }
        if (activity.hncCorp == 2) {
            activity.mediaPickManager.setHncCorp(activity.hncCorp);
            // The crop keeps the full height when the bitmap is at least as wide as 3:2, and keeps
            // the full width otherwise. Taking divide and multiply as the plain float quotient and
            // product, a 1920x1080 bitmap has ratio 1.78 >= 1.5 and gives 1620x1080. A 1080x1920
            // bitmap has ratio 0.56 and gives 1080x720.
            float ratio = AnimationUtils.divide(width, height);
            float targetRatio = AnimationUtils.divide(3.0F, 2.0F);
            if (ratio >= targetRatio) {
                this.activity.coverWidth = AnimationUtils.multiply(height, targetRatio);
                this.activity.coverHeight = height;
            } else {
                this.activity.coverWidth = width;
                this.activity.coverHeight = AnimationUtils.divide(width, targetRatio);
            }
        }
        if (activity.hncCorp == 3) {
            activity.mediaPickManager.setHncCorp(activity.hncCorp);
            float ratio = AnimationUtils.divide(width, height);
            // The same rule applies with 6:7, about 0.857. A 1080x1920 bitmap gives 1080 by about
            // 1260, and a 1920x1080 bitmap gives about 926x1080.
            float targetRatio = AnimationUtils.divide(6.0F, 7.0F);
            if (ratio >= targetRatio) {
                this.activity.coverWidth = AnimationUtils.multiply(height, targetRatio);
                this.activity.coverHeight = height;
            } else {
                this.activity.coverWidth = width;
                this.activity.coverHeight = AnimationUtils.divide(width, targetRatio);
            }
        }
        if (activity.hncCorp == 4) {
            activity.mediaPickManager.setHncCorp(activity.hncCorp);
            this.activity.coverWidth = 1;
            this.activity.coverHeight = 1;
        }
        if (activity.hncCorp == 5) {
            activity.mediaPickManager.setHncCorp(activity.hncCorp);
            float ratio = AnimationUtils.divide(width, height);
            // With 16:9, about 1.78, a 1920x1080 bitmap takes the >= branch and stays 1920x1080 up
            // to float rounding. A 1080x1920 bitmap gives 1080x607.5.
            float targetRatio = AnimationUtils.divide(16.0F, 9.0F);
            if (ratio >= targetRatio) {
                this.activity.coverWidth = AnimationUtils.multiply(height, targetRatio);
                this.activity.coverHeight = height;
            } else {
                this.activity.coverWidth = width;
                this.activity.coverHeight = AnimationUtils.divide(width, targetRatio);
            }
        }
        // Any other hncCorp value leaves coverWidth and coverHeight at whatever the activity held
        // before. The playback position is saved as the cover seek time only when an editor with a
        // timeline exists.
        if (activity.editor != null && activity.editor.getTimeLine() != null) {
            long seekTime = activity.editor.getTimeLine().getCurrentTime();
            activity.editor.getTimeLine().setCoverSeekTime(seekTime);
        }
        // The cover argument is passed on as the file path, and coverUrl as the cover type.
        CoverImageEditActivity.start(activity, filePath, this.activity.coverWidth, this.activity.coverHeight,
                coverType, videoPath);
    }

    @Override
    public void onError(int code) {
        // Errors are only logged, and the cover screen stays open.
        SmartLog.e("CoverSetActivity", "errorCode == " + code);
    }
}
