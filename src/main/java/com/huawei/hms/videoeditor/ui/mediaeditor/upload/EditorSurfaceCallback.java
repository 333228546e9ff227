/*
 * Logs the editor's preview surface events for CoverSetActivity. When the surface changes, it
 * seeks the timeline to its current time.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.upload;

import com.huawei.hms.videoeditor.commonutils.SmartLog;
import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;

class EditorSurfaceCallback implements HuaweiVideoEditor.SurfaceCallback {
    final CoverSetActivity activity;

    EditorSurfaceCallback(CoverSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void surfaceChanged(int width, int height) {
        SmartLog.i("CoverSetActivity", "surfaceChanged");
        // Reads the activity's editor and timeline without null checks, so this relies on onCreate
        // having set both.
        activity.editor.seekTimeLine(activity.editor.getTimeLine().getCurrentTime());
    }

    @Override
    public void surfaceCreated() {
        SmartLog.i("CoverSetActivity", "surfaceCreated");
    }

    @Override
    public void surfaceDestroyed() {
        SmartLog.i("CoverSetActivity", "surfaceDestroyed");
    }
}
