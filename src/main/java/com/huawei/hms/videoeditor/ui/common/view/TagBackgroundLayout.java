/*
 * Flow layout that places children left to right and wraps to a new row when the next child, with
 * its start and end margins, would overflow the width inside the padding. onMeasure measures each
 * child, then sums the row heights and takes the widest row to size itself when a dimension is not
 * EXACTLY. onLayout repeats the same wrapping on the measured sizes, recording the rows and their
 * heights, then positions the children row by row. Children are cast to MarginLayoutParams, which
 * generateLayoutParams supplies for inflated children. getAllViews returns the row lists filled by
 * the latest layout pass.
 */
package com.huawei.hms.videoeditor.ui.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class TagBackgroundLayout extends ViewGroup {
    /**
     * Rows of children from the latest onLayout; the list is cleared and rebuilt on each pass and
     * returned as is by getAllViews.
     */
    private List<List<View>> rows = new ArrayList<>();
    /**
     * Height of the row at the same index in rows: its tallest child plus that child's top and
     * bottom margins.
     */
    private List<Integer> rowOffsets = new ArrayList<>();

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    public List<List<View>> getAllViews() {
        return rows;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        rows.clear();
        rowOffsets.clear();

        int width = getWidth();
        int cumWidth = 0;
        int rowHeight = 0;

        List<View> row = new ArrayList<>();
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View view = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();
            int childWidth = view.getMeasuredWidth();
            int childHeight = view.getMeasuredHeight();
            // Wrap test. With 300 available after padding and 250 already used, a 60-wide child
            // with 5+5 margins needs 320, which is more than 300, so the current row closes and
            // this child starts the next one.
            if (childWidth + cumWidth + lp.getMarginStart() + lp.getMarginEnd() > width - getPaddingStart() - getPaddingEnd()) {
                rowOffsets.add(rowHeight);
                rows.add(row);
                cumWidth = 0;
                // The new row's height starts from this child; the max a few lines down then
                // raises it for taller children.
                rowHeight = childHeight + lp.topMargin + lp.bottomMargin;
                row = new ArrayList<>();
            }
            cumWidth += childWidth + lp.getMarginStart() + lp.getMarginEnd();
            rowHeight = Math.max(rowHeight, childHeight + lp.topMargin + lp.bottomMargin);
            row.add(view);
        }
        // The last row is never closed inside the loop, so it is added here; with no children this
        // adds one empty row of height 0.
        rowOffsets.add(rowHeight);
        rows.add(row);

        int cx = getPaddingStart();
        int cy = getPaddingTop();

        int vgHeight = 0;
        for (int i = 0, rc = rows.size(); i < rc; i++) {
            row = rows.get(i);
            // Holds the current row's height, which moves cy down to the next row once this row's
            // children are placed.
            vgHeight = rowOffsets.get(i);
            for (int j = 0; j < row.size(); j++) {
                View view = row.get(j);
                if (view.getVisibility() == GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();
                int left = cx + lp.getMarginStart();
                int top = cy + lp.topMargin;
                int right = left + view.getMeasuredWidth();
                int bottom = top + view.getMeasuredHeight();
                view.layout(left, top, right, bottom);
                cx += view.getMeasuredWidth() + lp.getMarginStart() + lp.getMarginEnd();
            }
            cx = getPaddingStart();

            cy += vgHeight;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets a default size, which the setMeasuredDimension call below replaces.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthUsed = 0;
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int mode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightUsed = 0;
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);

        int lineWidth = 0;
        int lineHeight = 0;
        for (int i = 0, count = this.getChildCount(); i < count; i++) {
            View view = this.getChildAt(i);
            // Children are measured against this layout's own specs; measureChild subtracts this
            // view's padding but not the child's margins.
            this.measureChild(view, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();
            int measuredWidth = view.getMeasuredWidth() + lp.getMarginStart() + lp.getMarginEnd();
            int measuredHeight = view.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Same wrap rule as onLayout, so both passes break rows at the same children.
            // widthUsed keeps the widest finished row and heightUsed the sum of the finished rows'
            // heights.
            if (lineWidth + measuredWidth > width - getPaddingStart() - getPaddingEnd()) {
                widthUsed = Math.max(widthUsed, lineWidth);
                lineWidth = measuredWidth;
                heightUsed += lineHeight;
                lineHeight = measuredHeight;
            } else {
                lineWidth += measuredWidth;
                lineHeight = Math.max(lineHeight, measuredHeight);
            }
            // The last child's row is still open, so it is added to the totals here; with no
            // children the loop never runs and both totals stay 0.
            if (i == count - 1) {
                widthUsed = Math.max(lineWidth, widthUsed);
                heightUsed += lineHeight;
            }
        }
        // For AT_MOST or UNSPECIFIED the width becomes the widest row plus padding; rows of 180
        // and 240 with 10+10 padding give 260.
        if (mode != View.MeasureSpec.EXACTLY) {
            width = widthUsed + getPaddingStart() + getPaddingEnd();
        }
        if (heightMode != View.MeasureSpec.EXACTLY) {
            height = heightUsed + getPaddingTop() + getPaddingBottom();
        }
        this.setMeasuredDimension(width, height);
    }

    public TagBackgroundLayout(Context context) {
        this(context, null);
    }

    public TagBackgroundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
