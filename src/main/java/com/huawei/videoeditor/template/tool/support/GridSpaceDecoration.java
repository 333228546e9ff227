/*
 * Spreads a horizontal gap of hSpace between columns so that every cell gives up the same total
 * width. It adds vSpace above every row except the first. Unless the colour is fully transparent,
 * it paints those gaps.
 */
package com.huawei.videoeditor.template.tool.support;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** Gaps between grid cells (none on the outer edges), painted in a colour. */
public class GridSpaceDecoration extends RecyclerView.ItemDecoration {
    private final int hSpace;
    private final int vSpace;
    private final Paint paint = new Paint();

    public GridSpaceDecoration(int hSpace, int vSpace, int color) {
        this.hSpace = hSpace;
        this.vSpace = vSpace;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(@NonNull Rect out, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Any other layout manager counts as one column: col is then always 0, so left and right
        // both come out as 0.
        int span = parent.getLayoutManager() instanceof GridLayoutManager ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        int pos = parent.getChildAdapterPosition(view);
        // A view with no adapter position, such as one being removed, gets no offsets.
        if (pos < 0) {
            return;
        }
        int col = pos % span;
        // Left and right split each gap between neighbours. With span 3 and hSpace 30, column 0
        // gets 0 and 20, column 1 gets 10 and 10, and column 2 gets 20 and 0. Every cell loses 20,
        // and the outer edges stay flush.
        out.left = col * hSpace / span;
        out.right = hSpace - (col + 1) * hSpace / span;
        out.top = pos >= span ? vSpace : 0;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (paint.getAlpha() == 0) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(child.getLeft(), child.getTop() - vSpace, child.getRight() + hSpace, child.getTop(), paint);
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + hSpace, child.getBottom(), paint);
        }
    }
}
