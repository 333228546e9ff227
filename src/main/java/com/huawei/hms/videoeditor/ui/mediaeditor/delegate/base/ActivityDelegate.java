package com.huawei.hms.videoeditor.ui.mediaeditor.delegate.base;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public abstract class ActivityDelegate extends AbstractDelegate{

    /**
     * Constructor
     *
     * @param activity activity
     */
    public ActivityDelegate(AppCompatActivity activity) {
        super(activity);
    }

    /**
     * Get a control object
     *
     * @param id Control Identification
     * @param <T> The specific type of control
     * @return Control Object
     */
    protected <T extends View> T findView(int id) {
        // Returns null when the activity's layout has no view with this id; a mismatched T throws
        // ClassCastException where the caller assigns it.
        return activity.findViewById(id);
    }
}
