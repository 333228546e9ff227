/*
 * The range, anchor and progress are plain fields. setProgress clamps and redraws, and
 * setMinProgress and setMaxProgress re-clamp the current progress against the new bounds. onDraw
 * and moveTo share one linear mapping between values and x, inset by the thumb radius at both ends
 * so the thumb stays inside the view. A touch turns x back into a value through moveTo, which
 * reports only real changes, and the touch and finish listeners frame each drag.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.preview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A drawn seek bar between a minimum and a maximum, filled from an anchor to the progress. A drag
 * reports each new progress, the touch's start and end, and its finish.
 */
public class MySeekBar extends View {
    public interface SeekBarListener {
        void onSeekFinished();
    }

    public interface OnProgressChangedListener {
        void onProgressChanged(int progress);
    }

    public interface TouchListener {
        void onTouch(boolean touching);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int minProgress;
    private int maxProgress = 100;
    private int anchorProgress;
    private int progress;
    private OnProgressChangedListener progressListener;
    private SeekBarListener seekBarListener;
    private TouchListener touchListener;

    public MySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMinProgress(int min) {
        minProgress = min;
        setProgress(progress);
    }

    public void setMaxProgress(int max) {
        maxProgress = max;
        setProgress(progress);
    }

    public void setAnchorProgress(int anchor) {
        anchorProgress = anchor;
        invalidate();
    }

    /** Sets the progress, kept within the range; tells no listener. */
    public void setProgress(int value) {
        // The clamp lets min win. With a range of 0 to 100, 150 becomes 100 and -5 becomes 0; if
        // min were above max, every value would become min.
        progress = Math.max(minProgress, Math.min(value, maxProgress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        progressListener = listener;
    }

    public void setcSeekBarListener(SeekBarListener listener) {
        seekBarListener = listener;
    }

    public void setcTouchListener(TouchListener listener) {
        touchListener = listener;
    }

    private float radius() {
        // The thumb radius is a quarter of the view height, so the thumb is half as tall as the
        // view.
        return getHeight() / 4f;
    }

    private float xOf(int value) {
        float r = radius();
        // The range is at least 1, so min equal to max does not divide by zero. Example: width 200
        // and height 40 give radius 10 and a track from 10 to 190, and value 50 in 0 to 100 lands
        // at 10 + 180 * 50 / 100 = 100.
        int range = Math.max(1, maxProgress - minProgress);
        return r + (getWidth() - 2 * r) * (value - minProgress) / range;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        paint.setStrokeWidth(radius() / 2);
        paint.setColor(Color.GRAY);
        canvas.drawLine(xOf(minProgress), y, xOf(maxProgress), y, paint);
        paint.setColor(Color.WHITE);
        // The fill runs from the anchor to the progress, so a progress below the anchor is filled
        // on the anchor's left.
        canvas.drawLine(xOf(anchorProgress), y, xOf(progress), y, paint);
        canvas.drawCircle(xOf(progress), y, radius(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the drag once it has started here.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (touchListener != null) {
                    touchListener.onTouch(true);
                }
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The last position is applied before the listeners learn that the touch ended, so
                // onSeekFinished sees the final progress.
                moveTo(event.getX());
                if (touchListener != null) {
                    touchListener.onTouch(false);
                }
                if (seekBarListener != null) {
                    seekBarListener.onSeekFinished();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float x) {
        float r = radius();
        // This inverts xOf. With width 200, height 40 and a range of 0 to 100, x 55 gives (55 -
        // 10) / 180 = 0.25 and progress 25. An x beyond the track gives a fraction outside 0 to 1,
        // which setProgress clamps.
        float fraction = (x - r) / Math.max(1f, getWidth() - 2 * r);
        int old = progress;
        setProgress(minProgress + Math.round(fraction * (maxProgress - minProgress)));
        // Only a change is reported, so touching the thumb where it already is sends no progress;
        // the finish still comes on release.
        if (progress != old && progressListener != null) {
            progressListener.onProgressChanged(progress);
        }
    }
}
