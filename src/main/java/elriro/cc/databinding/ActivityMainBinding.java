/*
 * Binding for activity_main that keeps no view fields. Setting the click variable marks it dirty
 * and schedules a rebind. executeBindings then attaches listeners on the three tab views that
 * forward to the proxy.
 */
package elriro.cc.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import elriro.cc.MainActivity;
import elriro.cc.R;
import elriro.cc.architecture.BR;

/** The binding of activity_main: the bottom bar's three actions go to the click proxy. */
public class ActivityMainBinding extends ViewDataBinding {
    private MainActivity.ClickProxy mClick;
    /**
     * Starts true, so the first rebind attaches the listeners even before any variable is set.
     */
    private boolean mDirty = true;

    public ActivityMainBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero local fields: nothing observable is watched, so onFieldChange never has work.
        super(bindingComponent, root, 0);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        mDirty = true;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return mDirty;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Each new proxy triggers a rebind, so the listeners point at it.
        if (variableId == BR.click) {
            mClick = (MainActivity.ClickProxy) variable;
            invalidateAll();
            return true;
        }
        // vm is reported as used although nothing here reads it; every other id returns false.
        return variableId == BR.vm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        mDirty = false;
        // Copied into a local, so each listener keeps the proxy that was current at this bind. The
        // null checks make taps before a proxy is set do nothing.
        MainActivity.ClickProxy click = mClick;
        View root = getRoot();
        root.findViewById(R.id.tab_templates).setOnClickListener(v -> {
            if (click != null) {
                click.showTemplates();
            }
        });
        root.findViewById(R.id.tab_create).setOnClickListener(v -> {
            if (click != null) {
                click.createTemplate();
            }
        });
        root.findViewById(R.id.tab_mine).setOnClickListener(v -> {
            if (click != null) {
                click.showMine();
            }
        });
    }
}
