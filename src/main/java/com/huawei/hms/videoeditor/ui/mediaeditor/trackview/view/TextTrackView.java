/*
 * Draws a 32dp-high timeline track for a text item: a colored body, its text, and enter, leave and
 * cycle animation markers along the bottom. bindTextAsset captures the text of word assets and
 * sizes the track, and onDraw reads that text and the word asset's three animation slots. When no
 * frame rectangle is stored, the left and right frame rectangles fall back to rectangles over the
 * handles. Setting either rectangle passes it on to the child tracks given by setHandleChildList
 * that follow that side.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.trackview.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.Rect;
import android.graphics.RectF;

import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEWordAsset;
import com.huawei.hms.videoeditor.sdk.effect.HVEEffect;
import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.utils.DensityUtil;
import com.huawei.hms.videoeditor.ui.common.utils.ScreenUtil;
import com.huawei.videoeditor.template.tool.support.EditViewModel;

import java.util.ArrayList;
import java.util.List;

public class TextTrackView extends BaseTrackView {

    /**
     * Captured in bindTextAsset from word assets only. Binding another kind of asset leaves the
     * previous value.
     */
    private String text;

    private Paint fillPaint;

    private Paint strokePaint;

    private Path cyclePath;

    /**
     * Starts empty. setHandleChildList replaces it with the caller's list, which may be null, so
     * both frame setters check for null.
     */
    private List<TextTrackView> childTracks = new ArrayList<>();

    public TextTrackView(Activity activity, EditViewModel editViewModel) {
        super(activity, editViewModel);
    }

    /**
     * Sets an unlimited maximum cut time. Unlike the sticker and effect tracks, it sets no minimum
     * here.
     */
    public void bindTextAsset(HVEAsset asset) {
        if (asset instanceof HVEWordAsset) {
            this.text = ((HVEWordAsset) asset).getText();
        }
        setAsset(asset);
        setMaxCutTime(Long.MAX_VALUE);
        updateTrackSize();
        // The redraw is queued on the UI thread, so it runs after the size update.
        post(this::invalidate);
    }

    @Override
    RectF getBodyRect() {
        return new RectF(getStartX() + handleWidth, DensityUtil.dp2Px(1),
            (float) (getStartX() + handleWidth + getRealWidth()), DensityUtil.dp2Px(31));
    }

    @Override
    public Rect getLeftFrameRect() {
        // The default left frame covers the left handle plus frameExtraWidth. For example, startX
        // 100, handleWidth 20 and frameExtraWidth 10 give 100..130.
        return leftFrameRect == null
            ? new Rect(
            getStartX(),
            DensityUtil.dp2Px(1),
            getStartX() + handleWidth + frameExtraWidth,
            DensityUtil.dp2Px(31)) : leftFrameRect;
    }

    @Override
    public Rect getRightFrameRect() {
        // The default right frame ends at the outer edge of the right handle and reaches back
        // handleWidth plus frameExtraWidth. With real width 200 and the numbers above, the right
        // edge is 340 and the left edge is 310.
        return rightFrameRect == null
            ? new Rect(
            (int) ((float) (getStartX() + getRealWidth() + handleWidth * 2) - handleWidth - frameExtraWidth),
            DensityUtil.dp2Px(1),
            (int) (float) (getStartX() + getRealWidth() + handleWidth * 2), DensityUtil.dp2Px(31)) :
            rightFrameRect;
    }

    public String getText() {
        return text;
    }

    @Override
    RectF getHandleRect() {
        return new RectF(getStartX(), DensityUtil.dp2Px(1),
            (float) (getStartX() + handleWidth * 2 + getRealWidth()), DensityUtil.dp2Px(31));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        HVEAsset asset = getAsset();

        // Default fill, replaced for word assets.
        paint.setColor(Color.parseColor("#FFF16E6E"));
        paint.setAntiAlias(true);
        if (asset instanceof HVEWordAsset) {
            paint.setColor(Color.parseColor("#ED955F"));
        }
        RectF fragmentRectF = new RectF(getStartX() + handleWidth, DensityUtil.dp2Px(1),
            (float) (getStartX() + handleWidth + getRealWidth()), DensityUtil.dp2Px(31));

        canvas.drawRect(fragmentRectF, paint);
        Paint paintProgress = new Paint();
        paintProgress.setTextSize(DensityUtil.dp2Px(10));
        paintProgress.setColor(Color.WHITE);
        // Room for the text: the real width less the 5dp left inset.
        double w = getRealWidth() -  DensityUtil.dp2Px(5);

        assert asset != null;
        // In both width branches the text starts 5dp into the body on a 16dp baseline, above the
        // 14dp animation strip. In right-to-left layout, the mirrored text is shifted right by its
        // own width so that it covers the same span.
        if (text != null && text.length() > 0) {
            if (getTextWidth(text, paintProgress) >= w) {
                if (ScreenUtil.isRtl()) {
                    paintProgress.setTextScaleX(-1);
                    canvas.drawText(text,
                        getStartX() + 0f + handleWidth + getTextWidth(text, paintProgress)
                            + DensityUtil.dp2Px(5), DensityUtil.dp2Px(16), paintProgress);
                } else {
                    paintProgress.setTextScaleX(1);
                    canvas.drawText(text,
                        getStartX() + 0f + handleWidth + DensityUtil.dp2Px(5),
                        DensityUtil.dp2Px(16), paintProgress);
                }
            } else {
                if (ScreenUtil.isRtl()) {
                    paintProgress.setTextScaleX(-1);
                    canvas.drawText(text,
                        getStartX() + 0f + handleWidth + DensityUtil.dp2Px(5)
                            + getTextWidth(text, paintProgress), DensityUtil.dp2Px(16),
                        paintProgress);
                } else {
                    paintProgress.setTextScaleX(1);
                    canvas.drawText(text,
                        getStartX() + 0f + handleWidth + DensityUtil.dp2Px(5), DensityUtil.dp2Px(16),
                        paintProgress);
                }
            }
        }

        if (getAsset()instanceof HVEWordAsset) {
            HVEEffect enterEffect = ((HVEWordAsset) getAsset()).getEnterAnimation();
            HVEEffect leave = ((HVEWordAsset) getAsset()).getLeaveAnimation();
            HVEEffect cycle = ((HVEWordAsset) getAsset()).getCycleAnimation();
            // The strip and markers are drawn only when at least one of the three animation slots
            // is set.
            if (enterEffect != null || leave != null || cycle != null) {
                fillPaint.setColor(getContext().getResources().getColor(R.color.transparent));
                RectF topRectF = new RectF(getStartX() + handleWidth,
                    getMeasuredHeight() - DensityUtil.dp2Px(14),
                    (float) (getStartX() + handleWidth + getRealWidth()),
                    getMeasuredHeight() - DensityUtil.dp2Px(1));
                canvas.drawRect(topRectF, fillPaint);

                fillPaint.setColor(getContext().getResources().getColor(R.color.white));

                if (enterEffect != null) {
                    Bitmap bitmap =
                        BitmapFactory.decodeResource(getResources(), R.drawable.left_arrow);
                    // The arrow length is the enter duration in pixels. It is anchored at the
                    // body's left edge and spans from 10dp to 6dp above the bottom.
                    int width = durationToWidth(enterEffect.getDuration());
                    RectF enterRect = new RectF(getStartX() + handleWidth,
                        getMeasuredHeight() - DensityUtil.dp2Px(10), getStartX()
                        + handleWidth + width, getMeasuredHeight() - DensityUtil.dp2Px(6));

                    byte[] buf = bitmap.getNinePatchChunk();

                    // The nine-patch chunk lets NinePatch stretch the arrow drawable to fill
                    // enterRect.
                    NinePatch ninePatch = new NinePatch(bitmap, buf, null);
                    ninePatch.draw(canvas, enterRect);

                }

                if (leave != null) {
                    Bitmap bitmap =
                        BitmapFactory.decodeResource(getResources(), R.drawable.right_arrow);
                    int width = durationToWidth(leave.getDuration());
                    // Right-aligned: the left side is the body end minus the width, so the right
                    // side lands exactly at the body's end.
                    RectF leaveRect = new RectF(
                        (float) (getStartX() + handleWidth + getRealWidth() - width),
                        getMeasuredHeight() - DensityUtil.dp2Px(10),
                        (float) (getStartX() + handleWidth + getRealWidth() - width) + width,
                        getMeasuredHeight() - DensityUtil.dp2Px(6));
                    byte[] buf = bitmap.getNinePatchChunk();
                    NinePatch ninePatch = new NinePatch(bitmap, buf, null);
                    ninePatch.draw(canvas, leaveRect);
                }

                // Here the cycle dots are drawn together with any enter and leave arrows. The dot
                // spacing is the cycle duration in pixels, so a duration that maps to 40px places
                // the dots 40px apart.
                if (cycle != null) {
                    cyclePath = new Path();
                    strokePaint = new Paint();
                    strokePaint.setStyle(Paint.Style.STROKE);
                    strokePaint.setColor(Color.WHITE);
                    strokePaint.setStrokeWidth(DensityUtil.dp2Px(3));
                    Path path = new Path();
                    path.addCircle(0, 0, DensityUtil.dp2Px(1.5f),
                        Path.Direction.CW);

                    float advance = durationToWidth(cycle.getDuration());
                    PathDashPathEffect pathDashPathEffect = new PathDashPathEffect(path, advance,
                        0, PathDashPathEffect.Style.ROTATE);
                    strokePaint.setPathEffect(pathDashPathEffect);
                    cyclePath.reset();

                    // The line starts 10dp into the body and ends at the body's right edge, 8dp
                    // above the bottom.
                    cyclePath.moveTo(getStartX() + handleWidth + DensityUtil.dp2Px(10),
                        getMeasuredHeight() - DensityUtil.dp2Px(8));
                    cyclePath.lineTo((float) getRealWidth() + getStartX() + handleWidth,
                        getMeasuredHeight() - DensityUtil.dp2Px(8));

                    // With a real width of 10dp or less, the line would end before it starts, so
                    // nothing is drawn.
                    if (getRealWidth() > DensityUtil.dp2Px(10)) {
                        canvas.drawPath(cyclePath, strokePaint);
                    }
                }
            }
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height is forced to 32dp after the parent's measurement, which matches the 1dp to
        // 31dp rectangles.
        setDimension(DensityUtil.dp2Px(32));

    }

    public void setHandleChildList(List<TextTrackView> childList) {
        // Stores the caller's list itself, so later changes to that list affect which children the
        // frame setters reach.
        this.childTracks = childList;
    }

    @Override
    public void setLeftFrameRect(Rect leftFrameRect) {
        // Stores the rectangle, then gives the same rectangle to each child whose followsLeftFrame
        // returns true. After that, those children return it from getLeftFrameRect instead of
        // their default.
        this.leftFrameRect = leftFrameRect;
        if (childTracks == null) {
            return;
        }
        for (BaseTrackView view : childTracks) {
            if (view.followsLeftFrame()) {
                view.setLeftFrameRect(leftFrameRect);
            }
        }
    }

    @Override
    public void setRightFrameRect(Rect rightFrameRect) {
        // Mirrors setLeftFrameRect for the right side: each child whose followsRightFrame returns
        // true receives the same rectangle.
        this.rightFrameRect = rightFrameRect;
        if (childTracks == null) {
            return;
        }
        for (BaseTrackView view : childTracks) {
            if (view.followsRightFrame()) {
                view.setRightFrameRect(rightFrameRect);
            }
        }
    }

    @Override
    boolean isCuttable() {
        // Text tracks can always be cut.
        return true;
    }
}
