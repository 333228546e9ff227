/*
 * Drives drag-to-reorder of a RecyclerView's selected-media items through ItemTouchHelper. A long
 * press starts a horizontal drag; each move hands the source and target adapter positions to the
 * adapter's moveItem, and clearView calls onDragFinished when the drag ends. The AdapterRef given
 * to the constructor is cast to MediaPickSelectAdapter in both places, so it must be one.
 */
package com.huawei.videoeditor.template.tool.support;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hms.videoeditor.ui.mediapick.adapter.MediaPickSelectAdapter;

public class MediaPickTouchCallback extends ItemTouchHelper.Callback {

    private final AdapterRef adapter;

    public MediaPickTouchCallback(AdapterRef adapter) {
        this.adapter = adapter;
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (adapter != null) {
            ((MediaPickSelectAdapter) adapter).onDragFinished();
        }
    }

    @Override
    public int getMovementFlags(
        @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Drag is limited to left and right; the swipe flags are 0, so no swipe direction is set.
        return makeMovementFlags(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView,
        @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        if (adapter != null) {
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            ((MediaPickSelectAdapter) adapter).moveItem(fromPosition, toPosition);
        }
        // Returning false makes ItemTouchHelper skip its onMoved callback; moveItem has already
        // moved the data.
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // 滑动时不做处理
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    /**
     * 数据交换的接口
     */
    public interface AdapterRef {
    }
}
