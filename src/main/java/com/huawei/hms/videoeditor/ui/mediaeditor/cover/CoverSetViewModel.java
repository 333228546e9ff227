package com.huawei.hms.videoeditor.ui.mediaeditor.cover;

import androidx.lifecycle.ViewModel;

import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;

/** The project's cover. */
public class CoverSetViewModel extends ViewModel {
    /** A cover taken from the video is the frame at timeMs. */
    public void updateCover(HuaweiVideoEditor editor, long timeMs) {
        editor.getTimeLine().setCoverSeekTime(timeMs);
    }
}
