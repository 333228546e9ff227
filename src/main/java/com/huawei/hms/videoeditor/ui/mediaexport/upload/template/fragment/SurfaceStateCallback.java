/*
 * Keeps the preview frame in step with the playback position when the render surface changes. Only
 * surfaceChanged acts; the create and destroy events do nothing.
 */
package com.huawei.hms.videoeditor.ui.mediaexport.upload.template.fragment;

import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;

class SurfaceStateCallback implements HuaweiVideoEditor.SurfaceCallback {
    final PreviewAndPlayFragment fragment;

    SurfaceStateCallback(PreviewAndPlayFragment previewAndPlayFragment) {
        this.fragment = previewAndPlayFragment;
    }

    @Override
    public void surfaceCreated() {
    }

    @Override
    public void surfaceChanged(int width, int height) {
        // Re-seeks to the last known position on every size change.
        fragment.editor.seekTimeLine(fragment.currentPosition);
    }

    @Override
    public void surfaceDestroyed() {
    }
}
