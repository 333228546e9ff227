/*
 * An eagerly built single instance holds at most one Dialog reference. dismiss closes that dialog
 * if it is showing and then drops the reference.
 */
package com.huawei.hms.videoeditor.ui.common.view.loading;

import android.app.Dialog;

/** The one loading indicator the tool shows at a time. */
public class LoadingManager {
    private static final LoadingManager INSTANCE = new LoadingManager();
    private Dialog dialog;

    public static LoadingManager getInstance() {
        return INSTANCE;
    }

    public void dismiss() {
        // A dialog that is no longer showing is not dismissed again, but its reference is still
        // cleared below, so a repeated call does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
