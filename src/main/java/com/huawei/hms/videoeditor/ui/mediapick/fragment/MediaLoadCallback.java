/*
 * Receives the loader's result for the inline picker's confirmed selection and posts it to the
 * fragment's fold view model. Cancel and failure are only logged, so in those cases nothing
 * reaches the editor.
 */
package com.huawei.hms.videoeditor.ui.mediapick.fragment;

import com.huawei.hms.videoeditor.commonutils.SmartLog;
import com.huawei.hms.videoeditor.ui.common.bean.MediaData;
import com.huawei.hms.videoeditor.ui.common.utils.MediaDataLoader;

import java.util.ArrayList;

/** The inline picker's confirmed media, once ready, go to the editor's fold view model. */
class MediaLoadCallback implements MediaDataLoader.Callback {
    private final MediaPickCommonFragment fragment;
    private final ArrayList<MediaData> selected;

    MediaLoadCallback(MediaPickCommonFragment fragment, ArrayList<MediaData> selected) {
        this.fragment = fragment;
        this.selected = selected;
    }

    @Override
    public void onDownSampled(ArrayList<MediaData> list) {
        // A null list from the loader falls back to the selection as it was picked, so the editor
        // still receives the media, unprocessed.
        fragment.foldViewModel.postMediaList(list == null ? selected : list);
    }

    @Override
    public void onCancel() {
        SmartLog.w("MediaPickCommonFragment", "media loading cancelled");
    }

    @Override
    public void onFailed(String message) {
        SmartLog.e("MediaPickCommonFragment", "media loading failed: " + message);
    }
}
