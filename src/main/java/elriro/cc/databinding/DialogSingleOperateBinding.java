/*
 * Binding for a dialog layout with a content text and a confirm text, both found by id in the
 * constructor. It holds no variables, so setting, invalidating and rebinding all do nothing.
 */
package elriro.cc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import elriro.cc.R;

/** The binding of dialog_single_operate, a layout with no variables. */
public class DialogSingleOperateBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final TextView tvSure;

    public DialogSingleOperateBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Both ids must exist in dialog_single_operate for these fields to hold views.
        tvContent = root.findViewById(R.id.tv_content);
        tvSure = root.findViewById(R.id.tv_sure);
        setRootTag(root);
    }

    @NonNull
    public static DialogSingleOperateBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach, so the caller places the root itself, for example as a dialog's
        // content. DataBindingUtil obtains the binding from the mapper, and DataBinderMapperImpl
        // maps this layout to this class.
        return DataBindingUtil.inflate(inflater, R.layout.dialog_single_operate, null, false);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, so executePendingBindings finds nothing to do.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Reports every variable as unused, so set calls have no effect.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
