/*
 * Two LiveData channels carrying millisecond times: seekTime observers move the preview, and
 * saveEvent observers save the cover. Setting the same time again still notifies.
 */
package com.huawei.videoeditor.template.tool.support;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/** Playback requests of the cover screen: the time (ms) to show, and the save of the cover at a time. */
public class PlaybackViewModel extends ViewModel {
    private final MutableLiveData<Long> seekTime = new MutableLiveData<>();
    private final MutableLiveData<Long> saveEvent = new MutableLiveData<>();

    public MutableLiveData<Long> getSeekTime() {
        return seekTime;
    }

    public MutableLiveData<Long> getSaveEvent() {
        return saveEvent;
    }
}
