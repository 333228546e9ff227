/*
 * Holds only the listener interface SoftKeyboardHelper calls; both methods get the visible frame's
 * bottom.
 */
package com.huawei.hms.videoeditor.ui.mediaexport.upload.utils;

/** Soft keyboard events: where the keyboard's top lies (y in window pixels). */
public class KeyboardStateObserver {
    public interface OnKeyboardChangeListener {
        void onKeyboardShown(int keyboardTopY);

        void onKeyboardHidden(int keyboardTopY);
    }
}
