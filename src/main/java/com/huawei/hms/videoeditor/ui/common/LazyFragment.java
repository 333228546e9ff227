/*
 * Base fragment: onAttach keeps the context, host activity and a view-model factory; onCreateView
 * inflates getLayoutId(); and onViewCreated runs the hooks, whose defaults are empty.
 */
package com.huawei.hms.videoeditor.ui.common;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

/**
 * A fragment that builds its page on first view creation: findViews, setupRecyclerView, setAdapterListener,
 * observeViewModels, once each, in that order.
 */
public abstract class LazyFragment extends Fragment {
    protected FragmentActivity activity;
    protected Context context;
    protected ViewModelProvider.Factory factory;
    protected int statusBarColor;
    private boolean built;

    protected abstract int getLayoutId();

    protected void findViews(View view) {
    }

    protected void setupRecyclerView() {
    }

    protected void setAdapterListener() {
    }

    protected void observeViewModels() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        activity = requireActivity();
        // The factory builds view models bound to the activity's Application, for subclasses to
        // pass to ViewModelProvider.
        factory = new ViewModelProvider.AndroidViewModelFactory(activity.getApplication());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findViews runs on every view creation because a recreated view has new child views. The
        // flag limits the other hooks to the first creation, and since it is an unsaved field, it
        // resets only with a new fragment instance.
        findViews(view);
        if (!built) {
            built = true;
            setupRecyclerView();
            setAdapterListener();
            observeViewModels();
        }
    }
}
