/*
 * Binding for a layout without variables. It only tags its root, and every set, invalidate or
 * rebind call is a no-op.
 */
package elriro.cc.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** The binding of fragment_get_template, a layout with no variables. */
public class FragmentGetTemplateBindingImpl extends FragmentGetTemplateBinding {
    public FragmentGetTemplateBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
        // Zero local fields, so nothing observable is watched.
        super(bindingComponent, root, 0);
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // BaseFragment's vm and param assignments arrive here and are reported as unused.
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
