/*
 * Binds color ints to rows that each show a swatch, with a highlight view on the one selected row.
 * selectedPosition is the only selection state: a click moves it, redraws the old and new rows,
 * and reports the color and position to the optional listener. setSelectedPosition changes the
 * state without redrawing, so rows show it only after they are rebound.
 */
package com.huawei.videoeditor.template.tool.support;

import android.content.Context;
import android.view.View;

import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.adapter.comment.RViewHolder;
import com.huawei.hms.videoeditor.ui.common.adapter.comment.CommonAdapter;

import java.util.List;

public class ColorAdapter extends CommonAdapter<Integer> {
    /**
     * -1 means no row is selected, so a first click has no old row to redraw.
     */
    private int selectedPosition = -1;

    ColorSelectListener colorListener;

    public ColorAdapter(Context context, List<Integer> data, int layoutId) {
        super(context, data, layoutId);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    protected void convert(RViewHolder holder, Integer item, int viewType, final int position) {
        View view = holder.getView(R.id.bg_view_item_color);
        View colorView = holder.getView(R.id.color_view_item_color);
        view.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
        colorView.setBackgroundColor(item);
        // An unselected row 0 shows the canvas_no_bg_first drawable in place of its color.
        if (selectedPosition != position && position == 0) {
            colorView.setBackgroundResource(R.drawable.canvas_no_bg_first);
        }
        colorView.setOnClickListener(new SafeClickListener(v -> {
            if (selectedPosition != position) {
                if (selectedPosition != -1) {
                    // The old index is saved before moving so that its row can be redrawn without
                    // the highlight.
                    int originPosition = selectedPosition;
                    selectedPosition = position;
                    notifyItemChanged(originPosition);
                } else {
                    selectedPosition = position;
                }
                // For example, moving from row 2 to row 5 redraws row 2, then row 5; a click on
                // the already selected row does nothing.
                notifyItemChanged(selectedPosition);
                if (colorListener != null) {
                    colorListener.onColorSelected(item, position);
                }
            }
        }));
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setColorListener(ColorSelectListener colorListener) {
        this.colorListener = colorListener;
    }

    public interface ColorSelectListener {
        void onColorSelected(Integer colorValue,int position);
    }
}
