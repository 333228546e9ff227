package com.huawei.videoeditor.template.tool.support;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider decorator of RecyclerView
 *
 */
public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Reads the theme's listDivider drawable. When present, it is drawn in addition to the painted
     * rectangle.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private Drawable divider;
    private int dividerSize = 2;
    private Paint dividerPaint;

    private int orientation;
    private int firstItemIndex = 0;

    private int leftPadding = 0;
    private int rightPadding = 0;

    /**
     * Constructor of {@link ListDividerDecoration}
     *
     * @param context context
     * @param orientation orientation of RecyclerView
     * @param dividerSize divider size
     * @param dividerColor divider color
     */
    public ListDividerDecoration(Context context, int orientation, int dividerSize, int dividerColor) {
        // Only the two LinearLayoutManager orientations are accepted. Any other value throws
        // before any field is set.
        if (orientation != LinearLayoutManager.VERTICAL
            && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException();
        }
        this.orientation = orientation;

        // The TypedArray is recycled right after reading. divider is null when the theme defines
        // no listDivider, and both draw paths check for that.
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();

        this.dividerSize = dividerSize;
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(dividerColor);
        dividerPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Draw vertical dividers after the items of a horizontal list
     *
     * @param canvas canvas
     * @param parent parent RecyclerView
     */
    private void drawVertical(Canvas canvas, RecyclerView parent) {
        // The divider runs from the top padding to the measured height minus the bottom padding.
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();

        // The loop stops before the last child, so the last visible item gets no divider. With
        // zero or one child, nothing is drawn.
        for (int i = firstItemIndex; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts after the child's end margin and is dividerSize wide. For
            // example, right 300, margin 8 and size 2 give x 308 to 310.
            final int fix = params.getMarginEnd();
            final int left = child.getRight() + fix;
            final int right = left + dividerSize;

            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
            // The painted rectangle covers the same bounds as the drawable and is drawn on top of
            // it.
            if (dividerPaint != null) {
                canvas.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
        @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every item, including the last, reserves dividerSize where its divider is drawn: at its
        // right in a horizontal list, at its bottom in a vertical one.
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, dividerSize, 0);
        } else {
            outRect.set(0, 0, 0, dividerSize);
        }

    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        // Horizontal lists get vertical dividers from drawVertical.
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            drawVertical(c, parent);
        } else {
            // Vertical list: a line below each child except the last. It spans leftPadding to
            // width minus rightPadding and starts after the bottom margin.
            final int childCount = parent.getChildCount();

            for (int i = firstItemIndex; i < childCount - 1; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params =
                    (RecyclerView.LayoutParams) child.getLayoutParams();
                final int right = parent.getMeasuredWidth() - rightPadding;
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + dividerSize;
                if (divider != null) {
                    divider.setBounds(leftPadding, top, right, bottom);
                    divider.draw(c);
                }
                if (dividerPaint != null) {
                    c.drawRect(leftPadding, top, right, bottom, dividerPaint);
                }
            }
        }
    }
}
