/*
 * Holds three LiveData values shared through the activity's ViewModelProvider. The time starts at
 * 0 and the edit state at false. The full-screen flag has no value, so its observers get nothing
 * until VideoClipsPlayFragment.onFullScreen first sets it.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.menu;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/** The editor screen's shared state: play time, edit state, and the full-screen preview flag. */
public class MenuViewModel extends ViewModel {
    private final MutableLiveData<Long> currentTime = new MutableLiveData<>(0L);
    private final MutableLiveData<Boolean> editState = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> foldScreenState = new MutableLiveData<>();

    public MutableLiveData<Long> getCurrentTime() {
        return currentTime;
    }

    public MutableLiveData<Boolean> getEditState() {
        return editState;
    }

    public MutableLiveData<Boolean> getFoldScreenState() {
        return foldScreenState;
    }
}
