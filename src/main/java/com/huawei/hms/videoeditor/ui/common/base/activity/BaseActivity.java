/*
 * Reads the bar fields after super.onCreate and applies them to the window, and creates a
 * view-model factory on the application for subclasses.
 */
package com.huawei.hms.videoeditor.ui.common.base.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

/**
 * Activity base of the tool. Subclasses set the bar fields before super.onCreate, which applies
 * them: bar colours (colour resource ids, 0 keeps the theme's) and drawing under the status bar.
 */
public class BaseActivity extends AppCompatActivity {
    protected boolean isSetDisplaySideMode;
    protected boolean isOpenStatusBarInner;
    protected int statusBarColor;
    protected int navigationBarColor;
    protected ViewModelProvider.AndroidViewModelFactory factory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        factory = new ViewModelProvider.AndroidViewModelFactory(getApplication());
        if (statusBarColor != 0) {
            // The field holds a colour resource id that is resolved to a colour here; a raw colour
            // value would be looked up as a resource and not be found.
            getWindow().setStatusBarColor(ContextCompat.getColor(this, statusBarColor));
        }
        if (navigationBarColor != 0) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, navigationBarColor));
        }
        if (isOpenStatusBarInner) {
            // LAYOUT_FULLSCREEN draws the content under the status bar, and LAYOUT_STABLE keeps
            // the insets fixed as the bars show or hide.
            getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }
}
