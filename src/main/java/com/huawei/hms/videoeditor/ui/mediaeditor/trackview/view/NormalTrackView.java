/*
 * Draws one 40dp-tall timeline row: a translucent rounded base from startX across width, then
 * either a text label or thin per-asset marker bars. The itemType value chooses the marker colour
 * and shape for 104, 105 and 102, and -1 draws nothing beyond View's own drawing. On every draw
 * the view sets an 18dp left margin on its own layout params and posts a layout request, and asset
 * x positions are measured from that margin rather than from an added offset.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.trackview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.ui.common.utils.DensityUtil;
import com.huawei.videoeditor.template.tool.support.PlaybackState;
import com.huawei.videoeditor.template.tool.support.ToolUtils;

import java.util.List;

public class NormalTrackView extends View {
    /**
     * Segments whose assets are drawn as markers and scanned by getLocation.
     */
    private List<PlaybackState.TrackSegment> segments;
    private String label;
    private int startX;
    private int width;
    private double pixelsPerUnit;
    private Paint paint;
    private int zoomLevel;
    private boolean showLabel;
    /**
     * The label is drawn only when both this flag and showLabel are true; otherwise the markers
     * are drawn.
     */
    private boolean labelEnabled;

    public NormalTrackView(Context context) {
        super(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    // Updates startX and width from the asset positions, starting from the current startX
    private void getLocation() {
        int right = 0;
        for (PlaybackState.TrackSegment trackSegment : segments) {
            for (HVEAsset hveAsset : trackSegment.assets) {
                // Unlike NormalLineView, no left offset is added here, because the 18dp margin set
                // in onDraw shifts the whole view instead. The right edge starts at 0 on each call
                // and ends at the largest asset end, and width is that edge minus the final
                // startX.
                int startXRect = (int) ((hveAsset.getStartTime() / ToolUtils.getDurationForIndex(zoomLevel)) * pixelsPerUnit);
                int endXRect = (int) ((hveAsset.getEndTime() / ToolUtils.getDurationForIndex(zoomLevel)) * pixelsPerUnit);
                if (startX <= startXRect) {
                    startX = startXRect;
                }

                if (right <= endXRect) {
                    right = endXRect;
                }
            }
        }
        width = right - startX;
    }

    /**
     * -1 skips all custom drawing; 102, 104 and 105 select marker styles; any other value draws
     * the base only.
     */
    private int itemType;

    public int getItemType() {
        return itemType;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The cast requires MarginLayoutParams, which means the view must sit in a parent that
        // supplies them. The layout request is posted, so it runs after this draw pass rather than
        // during it.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.getLayoutParams();
        layoutParams.setMargins(DensityUtil.dpToPx(18.0F), 0, 0, 0);
        this.post(() -> requestLayout());
        super.onDraw(canvas);
        if (itemType == -1) {
            return;
        }

        Paint basePaint = new Paint();
        basePaint.setColor(Color.parseColor("#1AFFFFFF"));
        basePaint.setAntiAlias(true);
        // The base spans 10dp to 40dp vertically, which ends at the 40dp height fixed in
        // onMeasure.
        RectF baseRect = new RectF(startX, DensityUtil.dpToPx(10.0F), startX + width, DensityUtil.dpToPx(40.0F));
        canvas.drawRoundRect(baseRect, DensityUtil.dpToPx(4.0F), DensityUtil.dpToPx(4.0F), basePaint);

        if (showLabel && labelEnabled) {
            Paint labelPaint = new Paint();
            labelPaint.setColor(Color.parseColor("#66FFFFFF"));
            labelPaint.setAntiAlias(true);
            labelPaint.setTextSize(DensityUtil.dpToPx(10.0F));
            labelPaint.setTypeface(Typeface.create("HWtext-55ST", Typeface.NORMAL));

            Rect rect = new Rect();
            labelPaint.getTextBounds(label, 0, label.length(), rect);
            int textHeight = rect.height();
            // The label sits 6dp from the view's left edge, independent of startX, with its
            // baseline 19dp plus the text height below the top, for example 19dp + 10px for
            // 10px-tall text.
            canvas.drawText(label, DensityUtil.dpToPx(6.0F), DensityUtil.dpToPx(19.0F) + textHeight, labelPaint);
        } else {
            // Markers are 2dp lines between 24dp and 26dp, across the middle of the base.
            switch (itemType) {
                case 104:
                    paint.setColor(Color.parseColor("#FF6868"));
                    for (PlaybackState.TrackSegment trackSegment : segments) {
                        for (HVEAsset hveAsset : trackSegment.assets) {
                            int startRect = (int) ((hveAsset.getStartTime() / ToolUtils.getDurationForIndex(zoomLevel)) * pixelsPerUnit);
                            // This value is the duration converted to pixels, so it is added to
                            // the start to get the right edge.
                            int endRect = (int) ((hveAsset.getDuration() / ToolUtils.getDurationForIndex(zoomLevel)) * pixelsPerUnit);
                            RectF areaRect = new RectF(startRect, DensityUtil.dpToPx(24.0F), startRect + endRect, DensityUtil.dpToPx(26.0F));
                            canvas.drawRoundRect(areaRect, DensityUtil.dpToPx(1.0F), DensityUtil.dpToPx(1.0F), paint);
                        }
                    }
                    break;
                case 105:
                    paint.setColor(Color.parseColor("#5A87FF"));

                    for (PlaybackState.TrackSegment trackSegment : segments) {
                        for (HVEAsset hveAsset : trackSegment.assets) {
                            int startRect = (int) ((hveAsset.getStartTime() / ToolUtils.getDurationForIndex(zoomLevel)) * pixelsPerUnit);
                            int endRect = (int) ((hveAsset.getDuration() / ToolUtils.getDurationForIndex(zoomLevel)) * pixelsPerUnit);
                            RectF areaRect = new RectF(startRect, DensityUtil.dpToPx(24.0F), startRect + endRect, DensityUtil.dpToPx(26.0F));
                            canvas.drawRoundRect(areaRect, DensityUtil.dpToPx(1.0F), DensityUtil.dpToPx(1.0F), paint);
                            // Group 105 also draws a solid 24dp-wide block over the full height of
                            // the base at each asset start, in the same colour as its marker.
                            RectF baseAreaRect = new RectF(startRect, DensityUtil.dpToPx(10.0F), startRect + DensityUtil.dpToPx(24.0F), DensityUtil.dpToPx(40.0F));
                            canvas.drawRoundRect(baseAreaRect, DensityUtil.dpToPx(4.0F), DensityUtil.dpToPx(4.0F), paint);
                        }
                    }
                    break;
                case 102:
                    paint.setColor(Color.parseColor("#00B54D"));
                    for (PlaybackState.TrackSegment trackSegment : segments) {
                        for (HVEAsset hveAsset : trackSegment.assets) {
                            int startRect = (int) ((hveAsset.getStartTime() / ToolUtils.getDurationForIndex(zoomLevel)) * pixelsPerUnit);
                            int endRect = (int) ((hveAsset.getDuration() / ToolUtils.getDurationForIndex(zoomLevel)) * pixelsPerUnit);
                            RectF areaRect = new RectF(startRect, DensityUtil.dpToPx(24.0F), startRect + endRect, DensityUtil.dpToPx(26.0F));
                            canvas.drawRoundRect(areaRect, DensityUtil.dpToPx(1.0F), DensityUtil.dpToPx(1.0F), paint);

                        }
                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * The height is fixed at 40dp whatever the parent offers, and only the width comes from View's
     * measurement.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), DensityUtil.dpToPx(40.0F));
    }
}
