/*
 * Adds fragments to a container and removes them through the activity's FragmentManager, with both
 * transactions committed allowing state loss. A parallel stack records each accepted add so
 * callers can find the top fragment. Adds are rate-limited to one per second, while removals are
 * not limited.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.upload;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.Stack;

/**
 * fragment navigator
 *
 */
public class CoverFragmentNavigator {
    /**
     * Keeps its own stack of added fragments next to the FragmentManager's back stack.
     */
    public CoverFragmentNavigator(CoverSetActivity activity) {
        this.fragmentManager = activity.getSupportFragmentManager();
        this.stack = new Stack<>();
    }

    /**
     * Starts at 0, so the first add is always accepted.
     */
    private long lastSwitchTime = 0;

    private final FragmentManager fragmentManager;

    private final Stack<FragmentEntry> stack;

    /**
     * The live stack is returned, so changes made by callers affect what removeFragment later
     * pops.
     */
    public Stack<FragmentEntry> getStack() {
        return stack;
    }

    public void addFragment(int containerId, Fragment fragment) {
        // Example: an add at 5000 ms is accepted, one at 5800 ms is dropped, and one at 6001 ms is
        // accepted, because 6001 minus 5000 is more than 1000.
        long currentTime = System.currentTimeMillis();
        // Ignore calls that come within a second of the previous one
        if (currentTime - lastSwitchTime <= 1000L) {
            return;
        }
        // Dropped calls push nothing. An accepted call pushes even when the manager is destroyed
        // and no transaction runs.
        stack.push(new FragmentEntry(fragment));

        if (fragmentManager != null && !fragmentManager.isDestroyed()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(containerId, fragment);
            // The commit goes through even after state is saved, but the change may be lost if the
            // state is restored.
            transaction.commitAllowingStateLoss();
        }
        // The time is updated only for accepted calls.
        lastSwitchTime = currentTime;
    }

    /**
     * This removes the given fragment but pops the top entry, so callers must pass the top
     * fragment. A destroyed manager leaves the stack unchanged. An empty stack makes pop throw
     * EmptyStackException.
     */
    public void removeFragment(Fragment fragment) {
        if (fragmentManager == null || fragmentManager.isDestroyed()) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(fragment);
        transaction.commitAllowingStateLoss();
        stack.pop();
    }


    /**
     * The fragment is stored as Object, and readers cast it.
     */
    public static final class FragmentEntry {
        /**
         * The field is public and mutable, so callers may replace the stored fragment.
         */
        public Object fragment;

        public FragmentEntry(Object fragment) {
            this.fragment = fragment;
        }
    }
}
