/*
 * Thin Dialog subclass; themeResId picks the dialog theme, while the one-argument form uses the
 * context's default dialog theme.
 */
package com.huawei.hms.videoeditor.ui.common;

import android.app.Dialog;
import android.content.Context;

/** The tool's dialog base. */
public class BaseDialog extends Dialog {
    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
