/*
 * Turns layout passes of the decor view into shown and hidden events, reporting only changes.
 */
package com.huawei.hms.videoeditor.ui.mediaexport.upload.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/** Watches the window's visible frame: a keyboard is shown when more than a third of the window is covered, as the upload form judges it. */
public class SoftKeyboardHelper {
    private KeyboardStateObserver.OnKeyboardChangeListener listener;
    private boolean shown;

    public SoftKeyboardHelper(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            root.getWindowVisibleDisplayFrame(r);
            // Covered height is the root's height minus the visible frame's bottom: a 2400 px root
            // with its bottom at 1400 has 1000 covered, which is above 800, so the keyboard counts
            // as shown.
            boolean now = root.getHeight() - r.bottom > root.getHeight() / 3;
            // shown changes only when a listener is there to hear it, so the first layout after
            // setListener reports the current state.
            if (now != shown && listener != null) {
                shown = now;
                if (now) {
                    listener.onKeyboardShown(r.bottom);
                } else {
                    listener.onKeyboardHidden(r.bottom);
                }
            }
        });
    }

    public void setListener(KeyboardStateObserver.OnKeyboardChangeListener listener) {
        this.listener = listener;
    }
}
