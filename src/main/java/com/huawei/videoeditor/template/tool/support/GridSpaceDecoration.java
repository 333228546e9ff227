package com.huawei.videoeditor.template.tool.support;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Space after each item (horizontal) and below it (vertical), painted in a colour. */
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
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, hSpace, vSpace);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View v = parent.getChildAt(i);
            c.drawRect(v.getRight(), v.getTop(), v.getRight() + hSpace, v.getBottom() + vSpace, paint);
        }
    }
}
