/*
 * Draws a compact summary of the other track groups as stacked 1dp rounded bars, one row per group
 * that has content, with each bar placed on the time axis from asset or effect times, the zoom
 * index and pixels per unit. onDraw walks groups 102, 104 (words, then stickers), 106, 107 and 105
 * in that order. Every row that draws something moves the shared yOffset down by 5dp, so an empty
 * group leaves no gap. The zoom index and pixels per unit arrive through view-model LiveData
 * observers set up in the constructor. When trackType is 101, group 105 also gets a framed
 * thumbnail per asset, and onTouchEvent hit-tests those rectangles to report a click to the view
 * model.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.trackview.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.huawei.hms.videoeditor.commonutils.SmartLog;
import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEVideoAsset;
import com.huawei.hms.videoeditor.sdk.effect.HVEEffect;
import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.utils.DensityUtil;
import com.huawei.hms.videoeditor.ui.common.utils.ScreenUtil;
import com.huawei.videoeditor.template.tool.support.EditViewModel;
import com.huawei.videoeditor.template.tool.support.PlaybackState;
import com.huawei.videoeditor.template.tool.support.ToolUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NormalLineView extends View {
    /**
     * Horizontal position of time zero, added to every bar's x so that bars line up with the rest
     * of the timeline.
     */
    public int leftOffset = DensityUtil.dpToPx(18.0F);
    /**
     * Groups to summarise; while this is null, onDraw draws no rows and onMeasure keeps the size
     * that View measured.
     */
    private PlaybackState.TrackGroups trackData;
    /**
     * Running top edge for the next row, shared by onDraw and drawEffectTrack; it is reset on
     * every draw, so rows never accumulate across passes.
     */
    private int yOffset = 0;

    /**
     * Pixels per time unit from the view model; together with the duration for zoomIndex it
     * converts asset times to x positions.
     */
    private double pixelsPerUnit;

    private boolean showWave = true;

    /**
     * Group this view belongs to: rows for the same group are skipped, and only the value 101
     * turns on thumbnails, first-frame requests and the taller measurement.
     */
    private int trackType;

    private final EditViewModel viewModel;

    private Bitmap defaultBitmap;

    private int zoomIndex;

    /**
     * Scratch slot for the thumbnail of the asset being drawn; it is reassigned for each asset so
     * that one asset's image never carries over to the next.
     */
    private Bitmap currentBitmap = null;

    /**
     * Destination rectangles of the thumbnails drawn in the latest pass, used by onTouchEvent for
     * hit-testing.
     */
    private final List<Rect> clickRects = new ArrayList<>();

    /**
     * Cropped thumbnails keyed by asset path. A failed attempt stores null, and get cannot tell
     * that apart from a missing key, so that path is tried again on the next draw.
     */
    private final Map<String, Bitmap> pathBitmapCache = new HashMap<>();

    /**
     * First frames of video assets keyed by path; getPipBitmap skips paths already present, and
     * onDraw reads its thumbnails for videos from here.
     */
    final Map<String, Bitmap> videoFrameCache = new HashMap<>();

    /**
     * The context must implement LifecycleOwner, because both observers are bound to it and the
     * cast fails otherwise; LiveData then stops delivering updates when that lifecycle ends.
     */
    public NormalLineView(Context context, EditViewModel editViewModel) {
        super(context);
        this.viewModel = editViewModel;

        getPipBitmap();
        // Zoom changes alter every x position, so frames are requested again for any video that is
        // still missing from the cache.
        editViewModel.getZoomIndexLiveData().observe((LifecycleOwner) context, (Observer<Integer>) index -> {
            this.zoomIndex = index;
            getPipBitmap();
        });

        // Besides storing the new scale, this requests layout for every trackType except 101; the
        // scale itself does not enter the measured size.
        editViewModel.getPixelsPerUnitLiveData().observe((LifecycleOwner) context, percentage -> {
            this.pixelsPerUnit = percentage;
            getPipBitmap();
            if (this.trackType != 101) {
                requestLayout();
            }
        });
    }


    /**
     * Asks for a 30dp square first frame of each group-105 video asset that has a non-empty path
     * and no entry in videoFrameCache yet, passing the view and the path to FirstFrameCallback.
     * Requests are made only when trackType is 101, and non-video assets are skipped here because
     * onDraw decodes them from their path. When called from the constructor, trackData is still
     * null, so nothing happens until setTrackData runs.
     */
    private void getPipBitmap() {
        if (trackData == null || trackData.getTrackSegments(105).size() == 0) {
            return;
        }
        for (PlaybackState.TrackSegment trackSegment : trackData.getTrackSegments(105)) {
            for (HVEAsset hveAsset : trackSegment.assets) {
                if (trackType != 101) {
                    continue;
                }
                String path = hveAsset.getPath();
                if (TextUtils.isEmpty(path)) {
                    continue;
                }

                if (hveAsset.getType() == HVEAsset.HVEAssetType.VIDEO) {
                    Bitmap bitmap = videoFrameCache.get(path);
                    if (bitmap != null) {
                        continue;
                    }

                    ((HVEVideoAsset) hveAsset).getFirstFrame(DensityUtil.dpToPx(30.0F), DensityUtil.dpToPx(30.0F), new FirstFrameCallback(this, path));
                }
            }
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // The starting value is 6 raw pixels, not dp, so the first row sits at a
        // density-independent pixel offset.
        yOffset = 6;

        // Group 102 row, skipped when waves are disabled or when this view itself shows group 102.
        if (showWave && trackType != 102 && trackData != null && trackData.getTrackSegments(102).size() != 0) {
            int waveColor = R.color.wave_color_5;
            Paint wavePaint = new Paint();
            wavePaint.setColor(getResources().getColor(waveColor));

            Paint lyricPaint = new Paint();
            lyricPaint.setStrokeCap(Paint.Cap.ROUND);
            lyricPaint.setColor(Color.parseColor("#FFD1A738"));
            lyricPaint.setStyle(Paint.Style.FILL);
            lyricPaint.setStrokeWidth(DensityUtil.dpToPx(4.0F));

            for (PlaybackState.TrackSegment trackSegment : trackData.getTrackSegments(102)) {
                for (HVEAsset hveAsset : trackSegment.assets) {
                    // For example, if getDurationForIndex(zoomIndex) returns 1000 and
                    // pixelsPerUnit is 50, an asset starting at 3000 lands at leftOffset + 150px,
                    // and a duration of 2000 gives a 100px bar.
                    int startX = leftOffset + (int) ((hveAsset.getStartTime() / ToolUtils.getDurationForIndex(zoomIndex)) * pixelsPerUnit);
                    int width = (int) (hveAsset.getDuration() / ToolUtils.getDurationForIndex(zoomIndex) * pixelsPerUnit);
                    RectF businessToVideoRect = new RectF(startX, yOffset, startX + width, yOffset + DensityUtil.dpToPx(1.0F));
                    canvas.drawRoundRect(businessToVideoRect, DensityUtil.dpToPx(1.0F), DensityUtil.dpToPx(1.0F), wavePaint);
                }
            }

            yOffset += DensityUtil.dpToPx(5.0F);
        }

        // Group 104 is drawn as two separate rows, word assets first and then sticker assets. A
        // view of type 104 or 103 shows neither, and assets of any other type in this group are
        // not drawn.
        if (trackType != 104 && trackType != 103 && trackData != null && trackData.getTrackSegments(104).size() != 0) {
            Paint picturePaint = new Paint();
            picturePaint.setColor(Color.parseColor("#F16E6E"));

            boolean hasWords = false;
            for (PlaybackState.TrackSegment trackSegment : trackData.getTrackSegments(104)) {
                for (HVEAsset hveAsset : trackSegment.assets) {
                    if (hveAsset.getType() == HVEAsset.HVEAssetType.WORD) {
                        hasWords = true;
                        int startX = leftOffset + (int) ((hveAsset.getStartTime() / ToolUtils.getDurationForIndex(zoomIndex)) * pixelsPerUnit);
                        int width = (int) (hveAsset.getDuration() / ToolUtils.getDurationForIndex(zoomIndex) * pixelsPerUnit);

                        RectF rect = new RectF(startX, yOffset, startX + width, yOffset + DensityUtil.dpToPx(1.0F));
                        canvas.drawRoundRect(rect, DensityUtil.dpToPx(1.0F), DensityUtil.dpToPx(1.0F), picturePaint);
                    }
                }
            }
            // The row advances only if at least one word was drawn, so a group holding only
            // stickers does not leave an empty row above them.
            if (hasWords) {
                yOffset += DensityUtil.dpToPx(5.0F);
            }

            // The same paint is recoloured for the sticker row.
            picturePaint.setColor(getResources().getColor(R.color.sticker_color_3));

            boolean hasPictures = false;

            for (PlaybackState.TrackSegment trackSegment : trackData.getTrackSegments(104)) {
                for (HVEAsset hveAsset : trackSegment.assets) {
                    if (hveAsset.getType() == HVEAsset.HVEAssetType.STICKER) {
                        hasPictures = true;
                        int startX = leftOffset + (int) ((hveAsset.getStartTime() / ToolUtils.getDurationForIndex(zoomIndex)) * pixelsPerUnit);
                        int width = (int) (hveAsset.getDuration() / ToolUtils.getDurationForIndex(zoomIndex) * pixelsPerUnit);

                        RectF businessToVideoRect = new RectF(startX, yOffset, startX + width, yOffset + DensityUtil.dpToPx(1.0F));
                        canvas.drawRoundRect(businessToVideoRect, DensityUtil.dpToPx(1.0F), DensityUtil.dpToPx(1.0F), picturePaint);
                    }
                }
            }
            if (hasPictures) {
                yOffset += DensityUtil.dpToPx(5.0F);
            }
        }


        // Effect groups come after the 104 rows and before the 105 row; each one adds a row only
        // when it has segments.
        drawEffectTrack(canvas, 106,
                R.color.special_color_3);

        drawEffectTrack(canvas, 107,
                R.color.filter_color_2);

        // Rebuilt on each draw, so only thumbnails drawn in this pass respond to touch, and none
        // once group 105 is empty.
        clickRects.clear();
        // The 105 row is drawn for any view not of type 105, but thumbnails are added only when
        // trackType is 101.
        if (trackType != 105 && trackData != null && trackData.getTrackSegments(105).size() != 0) {
            Path roundedPath = new Path();
            roundedPath.setFillType(Path.FillType.EVEN_ODD);
            Paint borderPaint = new Paint();
            borderPaint.setStrokeWidth(DensityUtil.dpToPx(1.0F));
            borderPaint.setColor(Color.parseColor("#5491E6"));
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setAntiAlias(true);


            Path roundLinePath = new Path();
            roundLinePath.setFillType(Path.FillType.EVEN_ODD);
            Paint roundLinePaint = new Paint();
            roundLinePaint.setStrokeWidth(DensityUtil.dpToPx(4.0F));
            roundLinePaint.setColor(Color.parseColor("#181818"));
            roundLinePaint.setStyle(Paint.Style.STROKE);
            roundLinePaint.setAntiAlias(true);

            Paint pipPaint = new Paint();
            pipPaint.setColor(Color.parseColor("#5491E6"));
            pipPaint.setStrokeWidth(DensityUtil.dpToPx(1.0F));
            for (PlaybackState.TrackSegment trackSegment : trackData.getTrackSegments(105)) {
                for (HVEAsset hveAsset : trackSegment.assets) {
                    int startXRect = leftOffset + (int) ((hveAsset.getStartTime() / ToolUtils.getDurationForIndex(zoomIndex)) * pixelsPerUnit);
                    int widthRect = (int) (hveAsset.getDuration() / ToolUtils.getDurationForIndex(zoomIndex) * pixelsPerUnit);

                    // The start is clamped to at least 12dp, so the 24dp frame centred on
                    // startXRect begins no further left than x = 0, and the thumbnail begins at
                    // 1dp. The bar moves right by the same amount, while its width stays the same.
                    startXRect = Math.max(startXRect, DensityUtil.dpToPx(12.0F));
                    float offset = startXRect;

                    RectF businessToVideoRect = new RectF(offset, yOffset, widthRect + offset, yOffset + DensityUtil.dpToPx(1.0F));
                    canvas.drawRoundRect(businessToVideoRect, DensityUtil.dpToPx(1.0F), DensityUtil.dpToPx(1.0F), pipPaint);

                    if (trackType == 101) {
                        String path = hveAsset.getPath();
                        if (TextUtils.isEmpty(path)) {
                            continue;
                        }

                        // A 1dp by 6dp tick marks the asset start just below the bar.
                        canvas.drawRect(offset, yOffset, offset + DensityUtil.dpToPx(1.0F), yOffset + DensityUtil.dpToPx(6.0F), pipPaint);

                        // Cache miss, or a null stored by an earlier failed attempt: the thumbnail
                        // is built from the source image.
                        if (pathBitmapCache.get(path) == null) {
                            Bitmap originalBitmap = null;
                            if (hveAsset.getType() == HVEAsset.HVEAssetType.VIDEO) {
                                // Videos depend on a frame already being in videoFrameCache; until
                                // one is present, the placeholder is drawn and null is cached, so
                                // the next draw tries again.
                                originalBitmap = videoFrameCache.get(path);

                            } else {
                                // Non-video assets are decoded from their file path on every miss.
                                originalBitmap = ScreenUtil.getBitmapFromPath(path);
                            }
                            Bitmap scaledBitmap = null;
                            currentBitmap = null;
                            // Scale the source so that it covers the thumbnail area, then crop the centre
                            if (originalBitmap != null && !originalBitmap.isRecycled()) {

                                float dstWidth = DensityUtil.dpToPx(22.0F);
                                float dstHeight = DensityUtil.dpToPx(21.0F);


                                int originalWidth = originalBitmap.getWidth();
                                int originalHeight = originalBitmap.getHeight();

                                // A source wider than the 22 by 21dp area fits its height, a
                                // narrower one its width, so both ratios passed to min below are
                                // equal and the result covers the area. Example, if 22dp is 66px:
                                // a 1080x1920 source scales by 66/1080 to 66x117, a 1920x1080 one
                                // by 63/1080 to 112x63.
                                if (dstWidth * originalHeight <= dstHeight * originalWidth) {

                                    dstWidth = dstHeight * originalWidth / originalHeight;
                                } else {

                                    dstHeight = dstWidth * originalHeight / originalWidth;
                                }


                                Matrix matrix = new Matrix();

                                // After the adjustment above, both ratios are equal, so min
                                // returns that common ratio and the aspect ratio is kept.
                                float scale = Math.min(dstWidth / originalWidth, dstHeight / originalHeight);


                                matrix.postScale(scale, scale);


                                scaledBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalWidth, originalHeight, matrix, true);

                                // The source is recycled once it has been scaled. For videos this
                                // is the bitmap still held in videoFrameCache, so a later miss for
                                // the same path finds it recycled, and the check above skips
                                // scaling.
                                originalBitmap.recycle();
                            }
                            if (scaledBitmap != null && !scaledBitmap.isRecycled()) {

                                // This crops the centre 22 by 21dp. In the 66px example, a 66x117
                                // scaled image with a 66x63 target gives xTopLeft 0 and yTopLeft
                                // (117-63)/2 = 27.
                                int dstWidth = DensityUtil.dpToPx(22.0F);
                                int dstHeight = DensityUtil.dpToPx(21.0F);

                                if (dstWidth > 0 && dstHeight > 0) {
                                    int scaledWidth = scaledBitmap.getWidth();
                                    int scaledHeight = scaledBitmap.getHeight();
                                    Bitmap resizedBitmap = null;
                                    // Rounding can leave the scaled image a pixel short in one
                                    // dimension; in that case the whole scaled image is kept, and
                                    // drawBitmap stretches it into the destination rectangle.
                                    if (dstWidth > scaledWidth || dstHeight > scaledHeight) {
                                        currentBitmap = Bitmap.createBitmap(scaledBitmap);
                                    } else {

                                        int xTopLeft = (scaledWidth - dstWidth) / 2;
                                        int yTopLeft = (scaledHeight - dstHeight) / 2;

                                        SmartLog.e("xTopLeft", "xTopLeft = " + xTopLeft + " yTopLeft=" + yTopLeft);
                                        try {
                                            resizedBitmap = Bitmap.createBitmap(scaledBitmap, xTopLeft, yTopLeft, dstWidth, dstHeight);
                                        } catch (Exception e) {
                                            // no thumbnail; the placeholder is drawn instead
                                        }
                                        currentBitmap = resizedBitmap;
                                    }
                                }
                                scaledBitmap.recycle();
                            }
                            // The result is stored even when it is null, which is the case that
                            // makes this path retry on the next draw.
                            pathBitmapCache.put(path, currentBitmap);
                        } else {
                            currentBitmap = pathBitmapCache.get(path);
                        }

                        // The frame overlay is decoded once and kept for the life of the view.
                        if (defaultBitmap == null) {
                            defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.hua);
                        }

                        if (currentBitmap == null) {
                            // The fallback image is decoded again each time it is needed and is
                            // not cached, so the path keeps being retried.
                            currentBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.blur_menu);
                        }
                        if (currentBitmap != null && !currentBitmap.isRecycled()) {
                            // The thumbnail spans 22dp by 21dp, centred on startXRect, from 13.5dp
                            // to 34.5dp below the row. The frame drawn next spans 24 by 26dp and
                            // overlaps it on every side, because it is drawn on top.
                            Rect destRect = new Rect(startXRect - DensityUtil.dpToPx(11.0F), yOffset + DensityUtil.dpToPx(13.5F), startXRect + DensityUtil.dpToPx(11.0F), yOffset + DensityUtil.dpToPx(34.5F));
                            canvas.drawBitmap(currentBitmap, null, destRect, null);
                            // Only thumbnails that were actually drawn become clickable.
                            clickRects.add(destRect);
                        }

                        if (defaultBitmap != null && !defaultBitmap.isRecycled()) {
                            Rect destRectDefault = new Rect(startXRect - DensityUtil.dpToPx(12.0F), yOffset + DensityUtil.dpToPx(10.0F), startXRect + DensityUtil.dpToPx(12.0F), yOffset + DensityUtil.dpToPx(36.0F));
                            canvas.drawBitmap(defaultBitmap, null, destRectDefault, null);
                        }
                    }
                }
            }
            // The 105 row advances once for the whole group, not once per asset.
            yOffset += DensityUtil.dpToPx(5.0F);
        }

        super.onDraw(canvas);
    }

    /**
     * The height is 5dp per track in trackData, for example 15dp for three tracks. When trackType
     * is 101 and group 105 has assets, 100dp is added so the thumbnails drawn up to 36dp below
     * their row still fit. The width is left as View measured it.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (trackData == null) {
            return;
        }
        if (trackType != 101
                || trackData.getTrackSegments(105).size() == 0) {
            int width = getMeasuredWidth();
            int height = DensityUtil.dpToPx(5.0F) * trackData.getTrackCount();
            setMeasuredDimension(width, height);
        } else {
            int width = getMeasuredWidth();
            int height = DensityUtil.dpToPx(5.0F) * trackData.getTrackCount() + DensityUtil.dpToPx(
                    100.0F);
            setMeasuredDimension(width, height);
        }
    }

    /**
     * A touch inside any rectangle from the latest draw, edges included, reports group 105 to the
     * view model; the loop stops at the first hit, so a touch where rectangles overlap still
     * reports only once. The event always goes on to View's default handling, which decides the
     * return value.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        for (Rect rect : clickRects) {
            if (x >= rect.left && x <= rect.right && y >= rect.top && y <= rect.bottom) {
                viewModel.setClickedTrackType(105);
                break;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Draws one row for an effect group, with bar width taken from end time minus start time. The
     * parameter shadows the field, so this.trackType is the view's own type; the row is skipped
     * for the view's own group or an empty one, and yOffset advances only when the row is drawn.
     */
    private void drawEffectTrack(Canvas canvas, int trackType, int color) {
        if (this.trackType != trackType && trackData != null &&
                trackData.getTrackSegments(trackType).size() != 0) {
            Paint paint = new Paint();
            paint.setColor(getResources().getColor(color));
            for (PlaybackState.TrackSegment trackSegment : trackData.getTrackSegments(trackType)) {
                for (HVEEffect effect : trackSegment.effects) {
                    int startX = leftOffset + (int) ((effect.getStartTime() / ToolUtils.getDurationForIndex(zoomIndex)) * pixelsPerUnit);
                    int width = (int) ((effect.getEndTime() - effect.getStartTime()) / ToolUtils.getDurationForIndex(zoomIndex) * pixelsPerUnit);
                    RectF effectRect = new RectF(startX, yOffset, startX + width, yOffset + DensityUtil.dpToPx(1.0F));
                    canvas.drawRoundRect(effectRect, DensityUtil.dpToPx(1.0F), DensityUtil.dpToPx(1.0F), paint);
                }
            }
            yOffset += DensityUtil.dpToPx(5.0F);
        }
    }

    /**
     * This stores the data and requests any missing video frames, but it neither invalidates nor
     * requests layout, so a redraw depends on the caller.
     */
    public void setTrackData(PlaybackState.TrackGroups trackData, int type) {
        this.trackData = trackData;
        this.trackType = type;
        getPipBitmap();
    }

    /**
     * This only affects later draws; no redraw is requested here.
     */
    public void disableWaves() {
        showWave = false;
    }
}
