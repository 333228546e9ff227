package com.huawei.hms.videoeditor.ui.common;

import android.app.Dialog;
import android.content.Context;

/** Dialog base of the tool. */
public class BaseDialog extends Dialog {
    public BaseDialog(Context context) {
        super(context);
    }
}
