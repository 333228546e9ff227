/*
 * Vertical list of materials that settles touch conflicts with a scrollable parent by switching
 * the parent's right to intercept touches. A press claims the gesture, and release or cancel hands
 * it back. Each move decides from how far the finger has travelled since the press. Every event
 * still goes on to normal RecyclerView dispatch.
 */
package com.huawei.hms.videoeditor.ui.mediapick.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class MaterialsLibRecyclerView extends RecyclerView {
    private int mLastY;
    private int mLastX;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = (int) ev.getX();
                mLastY = (int) ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                int currentX = (int) ev.getX();
                int currentY = (int) ev.getY();
                int deltaX = Math.abs(currentX - mLastX);
                int deltaY = Math.abs(currentY - mLastY);
                // Deltas are measured from the down point, not from the previous move. With down
                // at (0,0), a move to (120,30) is mostly horizontal and 120 exceeds 110, so the
                // parent may take over. A move to (80,10) changes nothing, and the list keeps the
                // gesture.
                if (deltaX > deltaY) {
                    if (deltaX > 110) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    public MaterialsLibRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
