/*
 * Marks CanvasBackgroundFragment's picture list as exposed the first time it scrolls while laid
 * out with content. It only ever sets the fragment's isExposed flag to true, so once the flag is
 * set, every later scroll returns early.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class CanvasBackgroundScrollListener extends RecyclerView.OnScrollListener {
    final CanvasBackgroundFragment fragment;

    CanvasBackgroundScrollListener(CanvasBackgroundFragment canvasBackgroundFragment) {
        fragment = canvasBackgroundFragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // The cast assumes a LinearLayoutManager; any other layout manager would throw
        // ClassCastException here.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (linearLayoutManager == null) {
            return;
        }
        int childCount = linearLayoutManager.getChildCount();
        // Needs a visible first item, at least two laid-out children and a non-empty pictureList;
        // for example, a list with one child on screen leaves the flag false.
        if (linearLayoutManager.findFirstVisibleItemPosition() == -1 || childCount <= 1 ||
                fragment.isExposed || fragment.pictureList.size() <= 0) {
            return;
        }
        fragment.isExposed = true;
    }
}
