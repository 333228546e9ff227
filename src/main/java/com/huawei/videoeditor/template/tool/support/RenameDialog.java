/*
 * Shows the project's current name in an editable field. Cancel only closes; confirm trims the
 * text, closes, then reports the new name to the listener if one is set.
 */
package com.huawei.videoeditor.template.tool.support;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.huawei.hms.videoeditor.sdk.HVEProject;
import com.huawei.hms.videoeditor.ui.R;

/** Edits a draft's name; confirm with a blank or unchanged name closes without renaming. */
public class RenameDialog extends Dialog {
    private final HVEProject project;
    private OnRenameListener listener;

    public interface OnRenameListener {
        void onRename(String newName);
    }

    public RenameDialog(FragmentActivity activity, HVEProject project) {
        super(activity);
        this.project = project;
    }

    public void setOnRenameListener(OnRenameListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rename);
        EditText input = findViewById(R.id.rename_input);
        input.setText(project.getName());
        findViewById(R.id.dialog_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.dialog_confirm).setOnClickListener(v -> {
            // Trimmed before comparing, so "  Trip " against a current name "Trip" counts as
            // unchanged and is not reported.
            String name = input.getText().toString().trim();
            // The dialog is closed before the listener runs, so it ends up dismissed even if the
            // listener opens another dialog or throws.
            dismiss();
            if (listener != null && !name.isEmpty() && !name.equals(project.getName())) {
                listener.onRename(name);
            }
        });
    }
}
