package elriro.cc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import elriro.cc.R;

/**
 * Binding for fragment_get_template. It exposes no views or variables, so it only offers inflate
 * and bind entry points.
 */
public abstract class FragmentGetTemplateBinding extends ViewDataBinding {
  protected FragmentGetTemplateBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentGetTemplateBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // Uses the default component, so callers without a DataBindingComponent still go through the
    // four-argument inflate path.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_get_template, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentGetTemplateBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // The root only matters when attachToRoot is true. Otherwise it only supplies layout params
    // and the returned view is not added to it.
    return ViewDataBinding.<FragmentGetTemplateBinding>inflateInternal(inflater, R.layout.fragment_get_template, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentGetTemplateBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_get_template, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentGetTemplateBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    return ViewDataBinding.<FragmentGetTemplateBinding>inflateInternal(inflater, R.layout.fragment_get_template, null, false, component);
  }

  public static FragmentGetTemplateBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static FragmentGetTemplateBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // The layout id picks which binding class is built, so the view must come from
    // fragment_get_template for this cast to hold.
    return (FragmentGetTemplateBinding)bind(component, view, R.layout.fragment_get_template);
  }
}
