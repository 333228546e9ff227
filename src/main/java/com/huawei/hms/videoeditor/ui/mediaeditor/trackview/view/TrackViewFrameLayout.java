/*
 * Lays out one lane's track views on top of each other and reorders only the drawing.
 * getChildDrawingOrder moves the selected view to the last drawing position and shifts every later
 * view down by one. The relative order of the other views is kept.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.trackview.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * One timeline lane: its clips' track views, child order following the clips' order on the lane.
 * The selected clip is drawn last, so it takes touches first: its handles reach over its
 * neighbours' views.
 */
public class TrackViewFrameLayout extends FrameLayout {
    public TrackViewFrameLayout(Context context) {
        super(context);
        setChildrenDrawingOrderEnabled(true);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        // If several views match the selected uuid, the last one wins.
        int selected = -1;
        for (int i = 0; i < childCount; i++) {
            BaseTrackView view = (BaseTrackView) getChildAt(i);
            selected = view.getViewUUID() != null && view.getViewUUID().equals(view.getSelectedUuid()) ? i : selected;
        }
        if (selected < 0 || drawingPosition < selected) {
            return drawingPosition;
        }
        // Example with 4 children and the selected one at index 1: drawing positions 0, 1, 2, 3
        // draw children 0, 2, 3, 1.
        return drawingPosition == childCount - 1 ? selected : drawingPosition + 1;
    }
}
