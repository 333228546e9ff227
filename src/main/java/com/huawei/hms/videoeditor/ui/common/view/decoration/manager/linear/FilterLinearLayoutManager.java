/*
 * Wraps LinearLayoutManager so that an IndexOutOfBoundsException during onLayoutChildren clears
 * the laid-out children instead of crashing. The list then shows empty until the next layout pass
 * succeeds.
 */
package com.huawei.hms.videoeditor.ui.common.view.decoration.manager.linear;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** A linear layout manager that lays out quietly when the adapter changed under it (the out-of-range check filtered). */
public class FilterLinearLayoutManager extends LinearLayoutManager {
    public FilterLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // Removing every child view means no half-finished layout stays on screen after the
            // failed pass.
            removeAllViews();
        }
    }
}
