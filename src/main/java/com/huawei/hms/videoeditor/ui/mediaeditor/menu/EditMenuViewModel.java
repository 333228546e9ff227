/*
 * Holds the menu state that screens in the media editor share through LiveData. There are three
 * holders for the primary, secondary and tertiary menu entries, plus a flag for whether the
 * navigation bar is visible. Observers read each holder through its getter, and the nav-bar flag
 * also has a posting setter.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.menu;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * This is the view model of the edit menu.
 */
public class EditMenuViewModel extends ViewModel {

    private final MutableLiveData<EditMenuBean> primaryMenu;

    private final MutableLiveData<EditMenuBean> tertiaryMenu;

    private final MutableLiveData<EditMenuBean> secondaryMenu;

    private final MutableLiveData<Boolean> navBarVisible;

    public EditMenuViewModel() {
        this.primaryMenu = new MutableLiveData<>();
        this.secondaryMenu = new MutableLiveData<>();
        this.tertiaryMenu = new MutableLiveData<>();
        this.navBarVisible = new MutableLiveData<>();
    }

    public MutableLiveData<EditMenuBean> getPrimaryMenu() {
        return primaryMenu;
    }

    public MutableLiveData<EditMenuBean> getTertiaryMenu() {
        return tertiaryMenu;
    }

    public MutableLiveData<EditMenuBean> getSecondaryMenu() {
        return secondaryMenu;
    }

    public MutableLiveData<Boolean> getNavBarVisible() {
        return navBarVisible;
    }

    /**
     * postValue can be called from any thread and is delivered on the main thread. If several
     * posts arrive before delivery, observers receive only the last one.
     */
    public void postNavBarVisible(boolean isVisible) {
        navBarVisible.postValue(isVisible);
    }
}
