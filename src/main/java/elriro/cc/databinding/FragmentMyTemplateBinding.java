/*
 * Binding for the fragment_my_template layout: it exposes the layout's TabLayout and ViewPager as
 * final fields and holds a MyTemplateStates value in mVm. The static inflate overloads all end in
 * ViewDataBinding.inflateInternal with that layout id, using the default binding component from
 * DataBindingUtil unless one is passed in. The bind overloads attach to a view that has already
 * been inflated. A layout-specific subclass supplies setVm and decides what setting the state
 * does.
 */
package elriro.cc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import elriro.cc.R;
import elriro.cc.ui.page.MyTemplateFragment;

/**
 * The class is abstract, so a concrete subclass does the view mapping and the binding work.
 */
public abstract class FragmentMyTemplateBinding extends ViewDataBinding {
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  @Bindable
  protected MyTemplateFragment.MyTemplateStates mVm;

  /**
   * The subclass casts entries of its mapped-view array to these types and hands them in here, so
   * each field is set once.
   */
  protected FragmentMyTemplateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TabLayout tabLayout, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  /**
   * This is abstract, so the subclass decides whether storing the state also triggers a rebind.
   */
  public abstract void setVm(@Nullable MyTemplateFragment.MyTemplateStates vm);

  @Nullable
  public MyTemplateFragment.MyTemplateStates getVm() {
    // Returns whatever the last setVm call stored, or null before any call.
    return mVm;
  }

  @NonNull
  public static FragmentMyTemplateBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_my_template, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentMyTemplateBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // The view is inflated into root, and it is attached only when attachToRoot is true.
    return ViewDataBinding.<FragmentMyTemplateBinding>inflateInternal(inflater, R.layout.fragment_my_template, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMyTemplateBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_my_template, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentMyTemplateBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // There is no parent and no attachment, so the caller adds the returned root view itself.
    return ViewDataBinding.<FragmentMyTemplateBinding>inflateInternal(inflater, R.layout.fragment_my_template, null, false, component);
  }

  public static FragmentMyTemplateBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static FragmentMyTemplateBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // The cast holds because the layout id passed in selects this binding type.
    return (FragmentMyTemplateBinding)bind(component, view, R.layout.fragment_my_template);
  }
}
