/*
 * Holds a counter that starts at 0 and increases on every refresh, so each refresh gives a new
 * value to observers.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.materialedit;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/** Asks the material editing views to redraw: each refresh publishes a new count. */
public class MaterialEditViewModel extends ViewModel {
    private final MutableLiveData<Integer> refreshEvent = new MutableLiveData<>(0);

    public void refresh() {
        // The initial 0 keeps getValue from returning null. setValue has to run on the main
        // thread.
        refreshEvent.setValue(refreshEvent.getValue() + 1);
    }
}
