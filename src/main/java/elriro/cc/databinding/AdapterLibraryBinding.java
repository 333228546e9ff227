/*
 * Abstract binding for the adapter_library row: it holds the tvSummary and tvTitle views and the
 * bindable LibraryInfo. Every inflate overload reaches inflateInternal with
 * R.layout.adapter_library, and bind wraps a view already inflated from that layout. When the
 * caller passes no DataBindingComponent, DataBindingUtil.getDefaultComponent() is used. A concrete
 * subclass provides setInfo, which stores the value and schedules the text update.
 */
package elriro.cc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import elriro.cc.R;
import elriro.cc.data.bean.LibraryInfo;

public abstract class AdapterLibraryBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvSummary;
    @NonNull
    public final TextView tvTitle;
    @Bindable
    protected LibraryInfo mInfo;

    protected AdapterLibraryBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView tvSummary, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvSummary = tvSummary;
        this.tvTitle = tvTitle;
    }

    /**
     * Implementations must store the value in mInfo and request a rebind so both texts refresh.
     */
    public abstract void setInfo(@Nullable LibraryInfo Info);

    @Nullable
    public LibraryInfo getInfo() {
        return mInfo;
    }

    /**
     * root and attachToRoot are passed through unchanged and behave as they do for
     * LayoutInflater.inflate.
     */
    @NonNull
    public static AdapterLibraryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent to avoid causing too many compilation errors if
     * compilation fails for another reason.
     */
    @Deprecated
    @NonNull
    public static AdapterLibraryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<AdapterLibraryBinding>inflateInternal(inflater, R.layout.adapter_library, root, attachToRoot, component);
    }

    /**
     * This form inflates with a null root and attachToRoot false, so the caller adds the view to a
     * parent itself.
     */
    @NonNull
    public static AdapterLibraryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent to avoid causing too many compilation errors if
     * compilation fails for another reason.
     */
    @Deprecated
    @NonNull
    public static AdapterLibraryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<AdapterLibraryBinding>inflateInternal(inflater, R.layout.adapter_library, null, false, component);
    }

    /**
     * The cast holds only for a view inflated from adapter_library; bind looks up the binding by
     * that layout id.
     */
    public static AdapterLibraryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent to avoid causing too many compilation errors if
     * compilation fails for another reason.
     */
    @Deprecated
    public static AdapterLibraryBinding bind(@NonNull View view, @Nullable Object component) {
        return (AdapterLibraryBinding)bind(component, view, R.layout.adapter_library);
    }
}
