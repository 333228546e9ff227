/*
 * Abstract binding for the adapter_play_item row: it exposes ivCover, ivPlayStatus, rootView,
 * tvArtist and tvTitle, plus the bindable TestAlbum.TestMusic held in mAlbum. The inflate and bind
 * overloads all resolve to R.layout.adapter_play_item and use
 * DataBindingUtil.getDefaultComponent() when no component is given. setAlbum is abstract, so a
 * concrete subclass decides how the music item reaches the views.
 */
package elriro.cc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import net.steamcrafted.materialiconlib.MaterialIconView;

import elriro.cc.R;
import elriro.cc.data.bean.TestAlbum;

/**
 * Callers reach the row's views through these final fields and do not need to look them up by id.
 */
public abstract class AdapterPlayItemBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView ivCover;
    @NonNull
    public final MaterialIconView ivPlayStatus;
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final TextView tvArtist;
    @NonNull
    public final TextView tvTitle;
    @Bindable
    protected TestAlbum.TestMusic mAlbum;

    /**
     * The constructor only stores the view references it is given; matching each view to its
     * layout slot is up to the subclass that calls it.
     */
    protected AdapterPlayItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatImageView ivCover, MaterialIconView ivPlayStatus,
            ConstraintLayout rootView, TextView tvArtist, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivCover = ivCover;
        this.ivPlayStatus = ivPlayStatus;
        this.rootView = rootView;
        this.tvArtist = tvArtist;
        this.tvTitle = tvTitle;
    }

    /**
     * Implementations must store the item in mAlbum and request a rebind, otherwise the row keeps
     * showing the old data.
     */
    public abstract void setAlbum(@Nullable TestAlbum.TestMusic Album);

    @Nullable
    public TestAlbum.TestMusic getAlbum() {
        return mAlbum;
    }

    /**
     * root and attachToRoot are passed through unchanged and behave as they do for
     * LayoutInflater.inflate.
     */
    @NonNull
    public static AdapterPlayItemBinding inflate(@NonNull LayoutInflater inflater,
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
    public static AdapterPlayItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<AdapterPlayItemBinding>inflateInternal(inflater, R.layout.adapter_play_item, root, attachToRoot, component);
    }

    /**
     * This form inflates with a null root and attachToRoot false, so the caller attaches the row,
     * for example in a RecyclerView adapter's view creation.
     */
    @NonNull
    public static AdapterPlayItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent to avoid causing too many compilation errors if
     * compilation fails for another reason.
     */
    @Deprecated
    @NonNull
    public static AdapterPlayItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<AdapterPlayItemBinding>inflateInternal(inflater, R.layout.adapter_play_item, null, false, component);
    }

    /**
     * bind wraps a view already inflated from adapter_play_item, using the default component.
     */
    public static AdapterPlayItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent to avoid causing too many compilation errors if
     * compilation fails for another reason.
     */
    @Deprecated
    public static AdapterPlayItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view inflated from adapter_play_item, because the binding is
        // looked up by that layout id.
        return (AdapterPlayItemBinding)bind(component, view, R.layout.adapter_play_item);
    }
}
