/*
 * Watches GeneralSpeedFragment's material list for three things: it shows a scroll hint once the
 * list is off its first item, requests the next page when a rightward scroll settles at the end,
 * and reports the first screen of materials once. onScrolled records the direction in
 * scrolledRight, which onScrollStateChanged reads when scrolling stops.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class GeneralSpeedScrollListener extends RecyclerView.OnScrollListener {
    final GeneralSpeedFragment fragment;
    private boolean scrolledRight = false;

    GeneralSpeedScrollListener(GeneralSpeedFragment generalSpeedFragment) {
        fragment = generalSpeedFragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        LinearLayoutManager linearLayoutManager;
        super.onScrollStateChanged(recyclerView, newState);
        linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Acts only once scrolling has stopped.
        if (linearLayoutManager == null || newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        int firstCompletelyVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
        // The hint shows whenever item 0 is not fully visible, including when no item is fully
        // visible and -1 is returned.
        fragment.scrollHintView.setVisibility(firstCompletelyVisibleItemPosition != 0 ?
                View.VISIBLE : View.GONE);
        // The next page is requested only when one exists, the last item is fully visible, the
        // most recent scroll step moved right, and selectedPosition is above 0.
        if (!fragment.hasNextPage || linearLayoutManager.findLastCompletelyVisibleItemPosition() !=
                linearLayoutManager.getItemCount() - 1 ||
                !scrolledRight || fragment.selectedPosition <= 0) {
            return;
        }
        // The page counter goes up before the request, so loadMaterials receives the new number;
        // for example, page 1 becomes 2.
        ++fragment.currentPage;
        fragment.speedViewModel.loadMaterials(fragment.materialList.get(fragment.selectedPosition).getContentId(),
                fragment.currentPage);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Only the latest dx counts; a step with dx of 0 or less clears the flag.
        scrolledRight = dx > 0;
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (linearLayoutManager == null) {
            return;
        }
        int firstCompletelyVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
        fragment.scrollHintView.setVisibility(firstCompletelyVisibleItemPosition == 0 ? View.GONE : View.VISIBLE);
        int childCount = linearLayoutManager.getChildCount();
        if (linearLayoutManager.findFirstVisibleItemPosition() == -1 || childCount <= 0 ||
                fragment.materialList == null || fragment.materialList.size() <= 0 || fragment.isFirstScreenExposed) {
            return;
        }
        // The flag is set before the loop, so a first screen with two or fewer children reports
        // nothing and is never retried.
        fragment.isFirstScreenExposed = true;
        // Clamping keeps the loop inside materialList, and indices count from the start of the
        // list, not from the first visible position; 6 children with 10 materials add indices 1 to
        // 4, while 6 children with 4 materials add 1 and 2.
        if (childCount > fragment.materialList.size()) {
            childCount = fragment.materialList.size();
        }
        // Skips the first and the last visible item
        int index = 1;
        while (index < childCount - 1) {
            fragment.speedAdapter.addFirstScreenMaterial(fragment.materialList.get(index));
            ++index;
        }
    }
}
