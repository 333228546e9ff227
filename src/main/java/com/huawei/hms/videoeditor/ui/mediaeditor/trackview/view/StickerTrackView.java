/*
 * Draws a 32dp-high timeline track for a sticker asset: a filled body, a thumbnail of the sticker,
 * and markers for its animation effects along the bottom. bindStickerAsset takes the thumbnail
 * from the shared BitmapCache, keyed by the asset path. On a miss it runs ThumbLoader in the
 * background, which calls getThumb to scale the sticker's thumbnail, cache it and request a
 * redraw. onDraw reads the thumbnail field and the asset's sticker-animation effects on every
 * draw. The asset field is set only for sticker assets, while setAsset receives any asset.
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
import android.graphics.RectF;

import com.huawei.hms.videoeditor.commonutils.SmartLog;
import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEStickerAsset;
import com.huawei.hms.videoeditor.sdk.effect.HVEEffect;
import com.huawei.hms.videoeditor.sdk.util.HVEUtil;
import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.thread.BackgroundTask;
import com.huawei.hms.videoeditor.ui.common.utils.BitmapCache;
import com.huawei.hms.videoeditor.ui.common.utils.DensityUtil;
import com.huawei.videoeditor.template.tool.support.EditViewModel;
import com.huawei.videoeditor.template.tool.support.ToolUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class StickerTrackView extends BaseTrackView {

    /**
     * Scaled to 24dp high. It is written by bindStickerAsset from the cache, or by getThumb on a
     * background thread, and read by onDraw.
     */
    private Bitmap thumbnail;

    /**
     * Recreated on each onDraw. It fills the transparent strip behind the animation markers.
     */
    private Paint fillPaint;

    /**
     * Recreated for each cycle animation drawn. Its path effect stamps the dots.
     */
    private Paint strokePaint;

    /**
     * Line along which the cycle dots are stamped. It is rebuilt on each draw.
     */
    private Path cyclePath;

    /**
     * Each view has one loader, so repeated binds queue the same task object.
     */
    private final Runnable thumbLoader = new ThumbLoader(this);

    /**
     * Non-null only after a sticker asset is bound. getThumb returns early otherwise, which is
     * what lets its cast to HVEStickerAsset hold.
     */
    private HVEAsset asset;

    public StickerTrackView(Activity activity, EditViewModel editViewModel) {
        super(activity, editViewModel);
    }

    /**
     * Runs on a background thread through ThumbLoader.
     */
    private void getThumb() {
        if (asset == null) {
            return;
        }
        Bitmap src = ((HVEStickerAsset) asset).getThumbNail();
        if (src != null && !src.isRecycled()) {
            int height = DensityUtil.dp2Px(24);
            // Keeps the aspect ratio at a 24dp height. For example, a 200×100 source with 24dp
            // equal to 72px gives a width of 144px.
            thumbnail = ToolUtils.scaleBitmap(src,
                    (double) (src.getWidth() * height)
                            / src.getHeight(),
                    DensityUtil.dp2Px(24));

            // Cached under the asset path, so a later bind of the same asset skips this work.
            BitmapCache.getInstance().put(asset.getPath(), thumbnail);
        }
        // postInvalidate is used because this method runs off the UI thread. It fires even when no
        // thumbnail was made.
        postInvalidate();
    }

    @Override
    public void refresh() {
        super.refresh();
    }

    @Override
    RectF getBodyRect() {
        return new RectF(getStartX() + handleWidth, DensityUtil.dp2Px(1),
                (float) (getStartX() + handleWidth + getRealWidth()), DensityUtil.dp2Px(31));
    }

    @Override
    RectF getHandleRect() {
        return new RectF(getStartX(), DensityUtil.dp2Px(1),
                (float) (getStartX() + handleWidth * 2 + getRealWidth()), DensityUtil.dp2Px(31));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#E67C92"));
        RectF rectF = new RectF(getStartX() + handleWidth, DensityUtil.dp2Px(1),
                (float) (getStartX() + handleWidth + getRealWidth()), DensityUtil.dp2Px(31));

        canvas.drawRect(rectF, paint);
        if (thumbnail != null && !thumbnail.isRecycled()) {
            // The thumbnail is skipped when the body is no wider than one handle. It sits 10dp
            // inside the body and 4dp from the top, so a 24dp image ends at 28dp, inside the 1dp
            // to 31dp body.
            if (rectF.width() > handleWidth) {
                canvas.drawBitmap(thumbnail, getStartX() + handleWidth + DensityUtil.dp2Px(10),
                        DensityUtil.dp2Px(4), paint);
            }
        }
        if (getAsset() instanceof HVEStickerAsset) {
            List<HVEEffect> effects =
                    getAsset().getEffectsWithType(HVEEffect.HVEEffectType.STICKER_ANIMATION);
            // Markers are drawn only when the sticker has at least one sticker-animation effect.
            // They sit in a strip from 14dp to 1dp above the measured height.
            if (!effects.isEmpty()) {
                fillPaint.setColor(getContext().getResources().getColor(R.color.transparent));
                RectF topRectF = new RectF(getStartX() + handleWidth,
                        getMeasuredHeight() - DensityUtil.dp2Px(14),
                        (float) (getStartX() + handleWidth + getRealWidth()),
                        getMeasuredHeight() - DensityUtil.dp2Px(1));
                canvas.drawRect(topRectF, fillPaint);

                fillPaint.setColor(getContext().getResources().getColor(R.color.white));
                for (HVEEffect effect : effects) {
                    if (effect == null) {
                        continue;
                    }

                    // A cycle animation is shown as a dotted line and hides the enter/leave arrows
                    if (HVEUtil.isCycleAnimation(effect)) {
                        cyclePath = new Path();
                        strokePaint = new Paint();
                        strokePaint.setStyle(Paint.Style.STROKE);
                        strokePaint.setColor(Color.WHITE);
                        strokePaint.setStrokeWidth(DensityUtil.dp2Px(3));

                        Path path = new Path();
                        path.addCircle(0, 0, DensityUtil.dp2Px(1.5f),
                                Path.Direction.CW);
                        // The dots are spaced by the on-screen width of the effect's time span.
                        // For example, a span that maps to 40px places the dots 40px apart.
                        float advance = durationToWidth(effect.getEndTime()
                                - effect.getStartTime());
                        PathDashPathEffect pathDashPathEffect = new PathDashPathEffect(path, advance,
                                0, PathDashPathEffect.Style.ROTATE);
                        strokePaint.setPathEffect(pathDashPathEffect);
                        cyclePath.reset();
                        // The line starts 10dp into the body and ends at the body's right edge,
                        // 8dp above the bottom.
                        cyclePath.moveTo(
                                getStartX() + handleWidth + DensityUtil.dp2Px(10),
                                getMeasuredHeight() - DensityUtil.dp2Px(8));
                        cyclePath.lineTo(
                                (float) getRealWidth() + getStartX() + handleWidth,
                                getMeasuredHeight() - DensityUtil.dp2Px(8));

                        // With a real width of 10dp or less, the line would end before it starts,
                        // so nothing is drawn.
                        if (getRealWidth() > DensityUtil.dp2Px(10)) {
                            canvas.drawPath(cyclePath, strokePaint);
                        }

                        // Only the first cycle effect is drawn. Enter or leave arrows for effects
                        // earlier in the list have already been painted, and effects later in the
                        // list are skipped.
                        break;
                    }

                    if (HVEUtil.isEnterAnimation(effect)) {
                        Bitmap bitmap =
                                BitmapFactory.decodeResource(getResources(), R.drawable.left_arrow);
                        // The arrow length is the enter duration in pixels. It is anchored at the
                        // body's left edge and spans from 10dp to 6dp above the bottom.
                        int width = durationToWidth(effect.getDuration());
                        RectF enterRect = new RectF(getStartX() + handleWidth,
                                getMeasuredHeight() - DensityUtil.dp2Px(10),
                                getStartX() + handleWidth + width,
                                getMeasuredHeight() - DensityUtil.dp2Px(6));

                        if (bitmap != null && !bitmap.isRecycled()) {
                            // The nine-patch chunk lets NinePatch stretch the arrow drawable to
                            // fill enterRect.
                            byte[] buf = bitmap.getNinePatchChunk();
                            NinePatch ninePatch = new NinePatch(bitmap, buf, null);
                            ninePatch.draw(canvas, enterRect);
                        }
                    }

                    if (HVEUtil.isLeaveAnimation(effect)) {
                        Bitmap bitmap =
                                BitmapFactory.decodeResource(getResources(), R.drawable.right_arrow);
                        int width = durationToWidth(effect.getDuration());
                        // Right-aligned: the left side is the body's right edge minus the width,
                        // and adding the width back puts the right side exactly at the body's end.
                        RectF leaveRect = new RectF(
                                (float) (getStartX() + handleWidth + getRealWidth() - width),
                                getMeasuredHeight() - DensityUtil.dp2Px(10),
                                (float) (getStartX() + handleWidth + getRealWidth() - width) + width,
                                getMeasuredHeight() - DensityUtil.dp2Px(6));

                        if (bitmap != null && !bitmap.isRecycled()) {
                            byte[] buf = bitmap.getNinePatchChunk();
                            NinePatch ninePatch = new NinePatch(bitmap, buf, null);
                            ninePatch.draw(canvas, leaveRect);
                        }
                    }
                }
            }
        }
        // The base drawing runs last, over the body, thumbnail and markers.
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setDimension(DensityUtil.dp2Px(32));
    }

    public void bindStickerAsset(HVEAsset asset) {
        if (asset instanceof HVEStickerAsset) {
            this.asset = asset;
            // A recycled bitmap from the cache counts as missing and triggers a reload.
            thumbnail = BitmapCache.getInstance().get(asset.getPath());
            // Not cached yet: build the thumbnail in the background
            if (thumbnail == null || thumbnail.isRecycled()) {
                // BackgroundTask.execute runs thumbLoader off the UI thread, and getThumb later
                // fills the thumbnail field.
                BackgroundTask.execute(thumbLoader);
            }
        }
        setAsset(asset);
        // Sets no upper limit on the cut length, and a minimum of 300.
        setMaxCutTime(Long.MAX_VALUE);
        setMinCutTime(300D);
        updateTrackSize();
        // postInvalidate is safe from any thread, so the first draw can show the cached thumbnail
        // or the plain body.
        postInvalidate();
    }

    @Override
    boolean isCuttable() {
        return true;
    }

    /**
     * Holds the view weakly, so a queued task does not keep a discarded view alive. If the view
     * has been collected, run does nothing.
     */
    private static class ThumbLoader implements Runnable {
        private final WeakReference<StickerTrackView> viewRef;

        ThumbLoader(StickerTrackView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            StickerTrackView view = this.viewRef.get();
            if (view == null) {
                return;
            }
            SmartLog.e("StickerTrackView", "thumbImageUrl is empty !");
            view.getThumb();
        }
    }
}
