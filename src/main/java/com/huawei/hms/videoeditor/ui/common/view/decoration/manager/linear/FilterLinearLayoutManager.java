package com.huawei.hms.videoeditor.ui.common.view.decoration.manager.linear;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** Linear layout that survives the "inconsistency detected" a list can raise while it changes under a layout pass. */
public class FilterLinearLayoutManager extends LinearLayoutManager {
    public FilterLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("FilterLinearLayoutManager", "layout: " + e.getMessage());
        }
    }
}
