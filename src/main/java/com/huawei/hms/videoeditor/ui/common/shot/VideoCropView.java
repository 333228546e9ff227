/*
 * Draws the trim frame over a video strip and turns handle drags into trim deltas for a listener.
 * initCropRange and updateCropRange push the source length and current trims in, and both onDraw
 * and onTouchEvent convert ms to px through msPerPx, so the drawn handles and the touch targets
 * agree. A gesture runs DOWN (pick a handle, pause), then MOVEs (progress deltas), then UP or
 * CANCEL (finish with the gesture's total). The view never changes trimIn or trimOut itself, so
 * the listener must push the new range back before the handles move.
 */
package com.huawei.hms.videoeditor.ui.common.shot;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The trim bar over a video's thumbnails: the whole source spans the width, the kept part [trimIn, length - trimOut]
 * is framed by two handles. Dragging the start handle reports orientation 0, the end handle 1; each move reports the
 * ms to cut off on that side since the last report (negative: give back).
 */
public class VideoCropView extends View {
    public interface CutVideoListener {
        void onCutProgress(long time, int orientation);

        void onCutFinished(long time, int orientation);

        void onCutPaused();
    }

    private final Paint paint = new Paint();
    private long originLength;
    private long trimIn;
    private long trimOut;
    /**
     * Handle being dragged: 0 for start, 1 for end, -1 between gestures, so UP or CANCEL only
     * reports finished after a DOWN.
     */
    private int side = -1;
    /**
     * Sum of the deltas reported during the current gesture, handed to onCutFinished.
     */
    private long moved;
    private CutVideoListener listener;

    public VideoCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCutVideoListener(CutVideoListener listener) {
        this.listener = listener;
    }

    public void initCropRange(long duration, long originLength, long trimIn, long trimOut) {
        this.originLength = originLength;
        this.trimIn = trimIn;
        this.trimOut = trimOut;
        invalidate();
    }

    public void updateCropRange(double startX, double endX, long offset, long trimIn, long trimOut, long duration) {
        this.trimIn = trimIn;
        this.trimOut = trimOut;
        invalidate();
    }

    /**
     * Milliseconds per pixel, e.g. 10000 ms over 1000 px gives 10; the width is floored at 1 so an
     * unmeasured view does not divide by zero.
     */
    private float msPerPx() {
        return originLength / (float) Math.max(1, getWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float in = trimIn / msPerPx();
        float out = getWidth() - trimOut / msPerPx();
        paint.setColor(0x99000000);
        canvas.drawRect(0, 0, in, getHeight(), paint);
        canvas.drawRect(out, 0, getWidth(), getHeight(), paint);
        paint.setColor(Color.WHITE);
        // The 8 dp handles sit inside the kept range, the start one right of its edge and the end
        // one left of its edge.
        float handleWidth = getResources().getDisplayMetrics().density * 8;
        canvas.drawRect(in, 0, in + handleWidth, getHeight(), paint);
        canvas.drawRect(out - handleWidth, 0, out, getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (originLength <= 0 || listener == null) {
            return false;
        }
        float x = e.getX();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float in = trimIn / msPerPx();
                float out = getWidth() - trimOut / msPerPx();
                // The nearer handle wins, and a tie goes to the start handle.
                side = Math.abs(x - in) <= Math.abs(x - out) ? 0 : 1;
                moved = 0;
                listener.onCutPaused();
                return true;
            case MotionEvent.ACTION_MOVE:
                long target = (long) ((side == 0 ? x : getWidth() - x) * msPerPx());
                // At 10 ms/px with trimIn 2000, a finger at x=250 on the start handle gives target
                // 2500 and delta 500. The delta is taken against the last pushed trim, so without
                // an update in between the next move reports the whole distance again.
                long delta = Math.max(0, Math.min(target, originLength)) - (side == 0 ? trimIn : trimOut);
                if (delta != 0) {
                    moved += delta;
                    listener.onCutProgress(delta, side);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (side >= 0) {
                    listener.onCutFinished(moved, side);
                }
                side = -1;
                return true;
            default:
                return true;
        }
    }
}
