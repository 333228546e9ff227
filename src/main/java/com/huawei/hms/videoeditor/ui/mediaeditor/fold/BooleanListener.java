/*
 * Callback that receives one boolean value through onChanged.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.fold;

/**
 * define BooleanListener
 */
public interface BooleanListener {
    void onChanged(boolean isTemp);
}
