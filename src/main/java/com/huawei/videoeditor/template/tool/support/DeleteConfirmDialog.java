/*
 * A plain Dialog showing the delete-confirm layout. Cancel only dismisses; confirm dismisses and
 * then calls the OnConfirmListener if one is set. The listener is read at click time, so it can be
 * set any time before the tap.
 */
package com.huawei.videoeditor.template.tool.support;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.videoeditor.ui.R;

/** Asks before drafts are deleted; confirm tells the listener, both buttons close it. */
public class DeleteConfirmDialog extends Dialog {
    private OnConfirmListener listener;

    public interface OnConfirmListener {
        void onConfirm();
    }

    public DeleteConfirmDialog(Context context) {
        super(context);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_delete_confirm);
        findViewById(R.id.dialog_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.dialog_confirm).setOnClickListener(v -> {
            // Dismissing before onConfirm means the dialog is already closing when the deletion
            // work starts.
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        });
    }
}
