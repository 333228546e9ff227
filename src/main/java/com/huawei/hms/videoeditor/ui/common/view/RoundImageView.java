/*
 * Draws the image drawable clipped to a rounded rectangle inside the padding, scaled so that it
 * covers the whole view. onDraw first turns the drawable into a bitmap. A BitmapDrawable gives its
 * bitmap directly; any other drawable is rendered into a new offscreen bitmap. onDraw then wraps
 * the bitmap in a clamped shader, scales it by the larger of the width and height ratios, and
 * fills a rounded rect with it. setRoundRadius sets the corner radius and triggers a redraw.
 */
package com.huawei.hms.videoeditor.ui.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RoundImageView extends AppCompatImageView {
    private int radius;
    private BitmapShader shader;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Matrix matrix = new Matrix();

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            return;
        }
        Drawable drawable = getDrawable();
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // A drawable with no intrinsic size (0 or less, as for a plain color) is rendered at
            // the view's own width and height instead.
            int width = drawable.getIntrinsicWidth() <= 0 ? getWidth() : drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight() <= 0 ? getHeight() : drawable.getIntrinsicHeight();
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas bitmapCanvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(bitmapCanvas);
        }
        // CLAMP repeats the bitmap's edge pixels past its bounds, so any area the scaled bitmap
        // does not reach shows its border colour.
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        float scale = 1.0f;
        if (bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight()) {
            float widthScale = getWidth() * 1.0f / bitmap.getWidth();
            float heightScale = getHeight() * 1.0f / bitmap.getHeight();
            // Taking the larger ratio makes the bitmap cover both dimensions. A 100x50 bitmap in a
            // 200x200 view gives ratios 2 and 4, so scale 4 makes it 400x200, and the part past
            // the right edge is cropped because the matrix scales from the top-left.
            scale = Math.max(widthScale, heightScale);
        }
        matrix.setScale(scale, scale);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        // The shader is not translated by the padding, so padding crops the image's top and start
        // edges rather than shifting the image.
        RectF rectF = new RectF(getPaddingStart(), getPaddingTop(), getWidth() - getPaddingEnd(), getHeight() - getPaddingBottom());
        canvas.drawRoundRect(rectF, radius, radius, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Radius in pixels, used for both the x and y corner radii; 0 gives square corners.
     */
    public void setRoundRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
