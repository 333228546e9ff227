/*
 * Wraps GridLayoutManager so that an IndexOutOfBoundsException thrown during onLayoutChildren is
 * logged and swallowed instead of crashing the app. That layout pass is simply abandoned.
 */
package com.huawei.hms.videoeditor.ui.common.view.decoration.manager.grid;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** Grid layout that survives the "inconsistency detected" a paged list can raise while it changes under a layout pass. */
public class BaseGridLayoutManager extends GridLayoutManager {
    public BaseGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("BaseGridLayoutManager", "layout: " + e.getMessage());
        }
    }
}
