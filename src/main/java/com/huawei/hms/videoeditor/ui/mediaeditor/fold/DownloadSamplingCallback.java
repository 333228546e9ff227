/*
 * Receives the result of a MediaDataLoader down-sampling run started by FoldViewModel and posts it
 * to one of the model's LiveData fields, chosen by the editor mode. Cancel and failure are only
 * logged.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.fold;

import com.huawei.hms.videoeditor.commonutils.SmartLog;
import com.huawei.hms.videoeditor.ui.common.bean.MediaData;
import com.huawei.hms.videoeditor.ui.common.utils.MediaDataLoader;

import java.util.ArrayList;

class DownloadSamplingCallback implements MediaDataLoader.Callback {
    final ArrayList mediaList;

    final FoldViewModel owner;

    final int mode;

    DownloadSamplingCallback(FoldViewModel owner, int mode, ArrayList mediaList) {
        this.owner = owner;
        this.mode = mode;
        this.mediaList = mediaList;
    }

    @Override
    public void onDownSampled(ArrayList<MediaData> list) {
        // Mode 1016 posts the loader's list, and 1021 posts the list given at construction
        // instead. Any other mode posts nothing.
        if (mode == 1016) {
            owner.compressedMediaLiveData.postValue(list);
        } else if (mode == 1021) {
            owner.downSampledLiveData.postValue(mediaList);
        }
    }

    @Override
    public void onCancel() {
        SmartLog.e("FoldViewModel", "DownloadSampling canceled");
    }

    @Override
    public void onFailed(String message) {
        SmartLog.e("FoldViewModel", "DownloadSampling failed.");
    }
}
