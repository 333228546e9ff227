/*
 * Splits an activity's setup into overridable steps whose defaults do nothing, so a subclass
 * overrides only the steps it needs. The final entry points fix the calling order so that no
 * subclass can change it.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.delegate.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A part of an activity's work. Its hooks are protected; the host, in another package, runs them
 * through {@link #create()}, {@link #resume()} and {@link #pause()} in the order the parts rely on.
 */
public abstract class AbstractDelegate {
    /**
     * Set once by the constructor and shared with every subclass hook.
     */
    protected AppCompatActivity activity;

    public AbstractDelegate(AppCompatActivity activity) {
        this.activity = activity;
    }

    /** onCreate, findViews, initFragments, initViewModels, initEditor, registerReceivers, bindListeners, observeViewModels. */
    public final void create() {
        onCreate();
        // Views are found before fragments, view models and the editor are set up. Listeners and
        // observers come last, so each hook can rely on what the earlier ones prepared.
        findViews();
        initFragments();
        initViewModels();
        initEditor();
        registerReceivers();
        bindListeners();
        observeViewModels();
    }

    public final void resume() {
        onResume();
    }

    public final void pause() {
        onPause();
    }

    protected void onCreate() {
    }

    protected void findViews() {
    }

    protected void initFragments() {
    }

    protected void initViewModels() {
    }

    protected void initEditor() {
    }

    protected void registerReceivers() {
    }

    protected void bindListeners() {
    }

    protected void observeViewModels() {
    }

    protected void onResume() {
    }

    protected void onPause() {
    }

    protected void onDestroy() {
    }
}
