/*
 * Keeps a crop rect and its bounds in picture coordinates, plus a right-angle rotation. Drawing
 * and touch both use one mapping: scale() fits the bounds, swapped for 90 or 270 degrees, into the
 * view, centred and rotated. onDraw applies this mapping to paint the shadow and frame, and
 * onTouchEvent inverts it to turn a finger position back into picture coordinates. ACTION_DOWN
 * picks the nearest edge and stores it in edge, ACTION_MOVE drags that edge, and any other action
 * clears it. setCropRect must be called first, since drawing and touch do nothing while crop or
 * bounds is null.
 */
package com.huawei.hms.videoeditor.ui.common.view.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The crop frame over a picture: the crop rect lives in the picture's coordinates (bounds), is drawn fitted in the
 * view, turned by the given angle, with a shadow outside it; dragging moves the nearest edge, kept inside the bounds.
 */
public class CropView extends View {
    public interface CropListener {
        void onCropStart();

        void onCropEnd();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF crop;
    private RectF bounds;
    private int rotation;
    private int shadowColor = 0x99000000;
    /**
     * The edge being dragged: 0 left, 1 top, 2 right, 3 bottom, and -1 when no drag is in
     * progress.
     */
    private int edge = -1;

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOverlayShadowColor(int color) {
        shadowColor = color;
        invalidate();
    }

    /** Sets the crop (null keeps the current one) inside bounds, shown turned by rotation degrees. */
    public void setCropRect(RectF crop, RectF bounds, int rotation) {
        if (bounds != null) {
            // Both rects are copied, so later changes to the caller's objects do not move the
            // frame. getCrop likewise hands out a copy.
            this.bounds = new RectF(bounds);
        }
        if (crop != null) {
            this.crop = new RectF(crop);
        }
        this.rotation = rotation;
        invalidate();
    }

    public RectF getCrop() {
        return crop == null ? null : new RectF(crop);
    }

    public void refreshCrop() {
        invalidate();
    }

    private float scale() {
        // At 90 or 270 degrees the picture shows on its side, so its width and height swap before
        // fitting.
        boolean quarter = rotation % 180 != 0;
        float boundsWidth = quarter ? bounds.height() : bounds.width();
        float boundsHeight = quarter ? bounds.width() : bounds.height();
        // Fits the whole picture: for 1000x500 bounds in a 1080x1920 view, 0 degrees gives
        // min(1.08, 3.84) = 1.08, and 90 degrees gives min(2.16, 1.92) = 1.92. The 1f floor avoids
        // division by zero for empty bounds.
        return Math.min(getWidth() / Math.max(1f, boundsWidth), getHeight() / Math.max(1f, boundsHeight));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (crop == null || bounds == null) {
            return;
        }
        float fitScale = scale();
        canvas.save();
        // Canvas steps apply to points in reverse order: a picture point is shifted so the bounds
        // centre sits at the origin, scaled, rotated, and then moved to the view centre.
        canvas.translate(getWidth() / 2f, getHeight() / 2f);
        canvas.rotate(rotation);
        canvas.scale(fitScale, fitScale);
        canvas.translate(-bounds.centerX(), -bounds.centerY());
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(shadowColor);
        // Four bands cover bounds minus crop without overlap: full-width bands above and below the
        // crop, then left and right pieces only between crop.top and crop.bottom.
        canvas.drawRect(bounds.left, bounds.top, bounds.right, crop.top, paint);
        canvas.drawRect(bounds.left, crop.bottom, bounds.right, bounds.bottom, paint);
        canvas.drawRect(bounds.left, crop.top, crop.left, crop.bottom, paint);
        canvas.drawRect(crop.right, crop.top, bounds.right, crop.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        // Divided by the fit scale, because the canvas is scaled, so the frame line stays 3 screen
        // pixels wide at any zoom.
        paint.setStrokeWidth(3 / fitScale);
        paint.setColor(Color.WHITE);
        canvas.drawRect(crop, paint);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (crop == null || bounds == null) {
            return false;
        }
        // the touch in the picture's coordinates (undoing the fit and the turn)
        float fitScale = scale();
        // The inverse rotation. At 90 degrees, a touch 100 px right of centre at scale 1 maps to
        // 100 units above the bounds centre.
        double angle = Math.toRadians(-rotation);
        float dx = (e.getX() - getWidth() / 2f) / fitScale;
        float dy = (e.getY() - getHeight() / 2f) / fitScale;
        float x = bounds.centerX() + (float) (dx * Math.cos(angle) - dy * Math.sin(angle));
        float y = bounds.centerY() + (float) (dx * Math.sin(angle) + dy * Math.cos(angle));
        // The smallest crop size allowed, one tenth of the shorter bounds side: 50 for 1000x500
        // bounds.
        float min = Math.min(bounds.width(), bounds.height()) / 10f;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each distance is to the edge's whole line, ignoring how long the edge is.
                // Because the comparison is strict, ties go to the lower index, in the order left,
                // top, right, bottom.
                float[] distances = {Math.abs(x - crop.left), Math.abs(y - crop.top), Math.abs(x - crop.right),
                    Math.abs(y - crop.bottom)};
                edge = 0;
                for (int i = 1; i < 4; i++) {
                    edge = distances[i] < distances[edge] ? i : edge;
                }
                // Returning true on ACTION_DOWN is what makes the view receive the later move and
                // up events of the gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (edge == 0) {
                    // Each dragged edge is clamped two ways: it stays inside the bounds, and it
                    // stays at least min away from the opposite edge, so the crop cannot flip or
                    // collapse.
                    crop.left = Math.max(bounds.left, Math.min(x, crop.right - min));
                } else if (edge == 1) {
                    crop.top = Math.max(bounds.top, Math.min(y, crop.bottom - min));
                } else if (edge == 2) {
                    crop.right = Math.min(bounds.right, Math.max(x, crop.left + min));
                } else {
                    crop.bottom = Math.min(bounds.bottom, Math.max(y, crop.top + min));
                }
                invalidate();
                return true;
            default:
                // Up, cancel and any other action end the drag.
                edge = -1;
                return true;
        }
    }
}
