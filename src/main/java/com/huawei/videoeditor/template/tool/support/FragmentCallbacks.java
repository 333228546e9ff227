/*
 * Writes an info log line with the fragment's simple class name each time a fragment attaches or
 * detaches. It does this for whichever FragmentManager the callbacks are registered on.
 */
package com.huawei.videoeditor.template.tool.support;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/** Logs fragments attaching to and detaching from a tool screen. */
public class FragmentCallbacks extends FragmentManager.FragmentLifecycleCallbacks {
    /**
     * Holds no state, so this single instance can be registered on several managers at once.
     */
    private static final FragmentCallbacks INSTANCE = new FragmentCallbacks();

    public static FragmentManager.FragmentLifecycleCallbacks getInstance() {
        return INSTANCE;
    }

    @Override
    public void onFragmentAttached(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull Context context) {
        Log.i("FragmentCallbacks", "attached " + f.getClass().getSimpleName());
    }

    @Override
    public void onFragmentDetached(@NonNull FragmentManager fm, @NonNull Fragment f) {
        Log.i("FragmentCallbacks", "detached " + f.getClass().getSimpleName());
    }
}
