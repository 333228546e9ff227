/*
 * Keeps touch gestures inside the list unless they run mostly sideways. On each down it records
 * the touch point and stops its direct parent from intercepting. Each move compares horizontal
 * against vertical travel from that point and lets the parent intercept only when horizontal
 * travel is larger. Up and cancel restore the no-intercept request, and every event still goes
 * through the normal RecyclerView dispatch afterwards.
 */
package com.huawei.hms.videoeditor.ui.common.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hms.videoeditor.commonutils.SmartLog;

/**
 * 防止视图冲突 在此类中需将Parent的RequestDisallowInterceptTouchEvent为True
 */
public class HiRecyclerView extends RecyclerView {
    /**
     * Down position in view pixels, truncated to int; move distances are measured from it.
     */
    private int downX;
    private int downY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //让所有直接的父布局都不拦截触摸事件
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                //moveX 和moveY 是活动后出现新的位置
                int moveX = (int) ev.getX();
                int moveY = (int) ev.getY();

                int disX = Math.abs(moveX - downX);
                int disY = Math.abs(moveY - downY);
                // E.g. down at (100,100) and move to (160,120) gives 60 > 20, so the parent may
                // take the gesture; equal travel keeps the gesture here.
                if (disX > disY) {
                    //允许父布局拦截
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    //让父布局不拦截
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            default:
                SmartLog.d("HiRecyclerView", "dispatchTouch run in default case");
        }
        return super.dispatchTouchEvent(ev);
    }

    public HiRecyclerView(Context context) {
        this(context, null);
    }

    public HiRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
