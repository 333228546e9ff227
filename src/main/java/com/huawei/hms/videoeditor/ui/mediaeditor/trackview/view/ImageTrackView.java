/*
 * Draws one clip's row on the editing timeline. The row holds a strip of thumbnails, drag handles,
 * transition cutouts and small labels for duration, speed, mute, filter, adjust and reverse. Time
 * changes, scale changes and setVideoAsset check visibility with isAssetVisible and post
 * redrawBitmaps to mainHandler. redrawBitmaps recomputes the startIndex..endIndex window that
 * onDraw paints through loadBitmap, and asks the SDK for more thumbnails. Handle drags accumulate
 * leftDragOffset/rightDragOffset, turn them into cutTime and trim the asset through the view
 * model. They also push frame rects to handleChildList and link offsets to sibling rows.
 * splitAsset adds a sibling view for the second half of a split clip.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.trackview.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;

import androidx.lifecycle.MutableLiveData;

import com.huawei.hms.videoeditor.commonutils.SmartLog;
import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEImageAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEThumbnailCallback;
import com.huawei.hms.videoeditor.sdk.asset.HVEVideoAsset;
import com.huawei.hms.videoeditor.sdk.effect.HVEEffect;
import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.thread.BackgroundTask;
import com.huawei.hms.videoeditor.ui.common.utils.AnimationUtils;
import com.huawei.hms.videoeditor.ui.common.utils.BitmapLoader;
import com.huawei.hms.videoeditor.ui.common.utils.DensityUtil;
import com.huawei.hms.videoeditor.ui.common.utils.ScreenUtil;
import com.huawei.videoeditor.template.tool.support.EditViewModel;
import com.huawei.videoeditor.template.tool.support.PlaybackState;
import com.huawei.videoeditor.template.tool.support.ToolUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ImageTrackView extends BaseTrackView {
    /**
     * Image assets show this one bitmap in every thumbnail slot. loadBitmap and loadThumbnails
     * fill it lazily, and setVideoAsset drops it when the asset changes.
     */
    protected Bitmap imageAssetBitmap;
    /**
     * True while currentTime lies inside the asset, shifted by half of each transition.
     * refreshInAssetState flips it and repaints only when it changes. It decides whether the
     * duration label and the playback border are drawn.
     */
    private boolean inAssetRange = false;
    /**
     * Views that mirror this row's handle frame rects and are recycled along with it.
     */
    private List<ImageTrackView> handleChildList = new ArrayList<>();
    /**
     * Built lazily by loadThumbnails for video assets and reused for later requests. It is cleared
     * whenever the asset changes or scrolls out of range, so the next request builds a fresh one
     * for the current path.
     */
    private HVEThumbnailCallback thumbnailCallback;
    /**
     * Number of thumbnails across the screen, ceil(screenWidth / imageWidth). For example, 1080 px
     * / 144 px = 7.5 gives 8. It stays 0 if the activity is gone at construction, which collapses
     * every visibility window to zero width.
     */
    private int screenImageCount;
    /**
     * Asset milliseconds covered by one thumbnail slot, the asset duration divided by
     * getImageCount and rounded. For example, 10000 ms over 5 slots gives 2000.
     */
    protected int bitmapTimeStep;
    protected int imageWidth = DensityUtil.dp2Px(48.0f);
    /**
     * onDraw paints thumbnail indices from startIndex up to, but not including, endIndex.
     * redrawBitmaps recomputes both around the current time.
     */
    protected int startIndex = 0;
    protected int endIndex = 10;
    /**
     * currentTime of the last draw that painted at least one thumbnail. -1 means nothing has been
     * drawn yet, so the next time change always reloads.
     */
    private long lastDrawTime = -1;
    public int frameCounter = 0;
    /**
     * Private ARGB_8888 copy of the last video thumbnail loaded. loadBitmap returns it when the
     * loader has nothing for an index, so a gap shows the previous frame instead of nothing.
     */
    protected Bitmap lastBitmap = null;
    /**
     * Copy of lastBitmap given to the view created by splitAsset.
     */
    protected Bitmap lastBitmapCopy;
    protected Bitmap copiedImageBitmap;
    /**
     * Speed seen by the last setVideoAsset call. A different speed forces the thumbnail caches to
     * be dropped.
     */
    private float lastSpeed = 1;

    /**
     * Absolute length of the transition on the asset's "to" side. It sizes the leading cutout and
     * pushes the labels to the right of it.
     */
    protected long transToDuration;
    /**
     * Pixel x of the left edge of the track body, 2 dp outside it. It is recomputed on each draw
     * that has a transition.
     */
    private long transStartX;
    private long transEndX;
    private Bitmap soundIcon;
    private Bitmap speedIcon;
    private Bitmap filterIcon;
    private Bitmap adjustIcon;
    private Bitmap reverseIcon;
    /**
     * Cropped slice used when only part of the first thumbnail is visible after a left-handle
     * drag. It is recycled before each new slice is made.
     */
    private Bitmap leftPartBitmap;
    /**
     * Cropped slice for the thumbnail cut off at the right end of the body.
     */
    private Bitmap rightPartBitmap;
    private Paint clearPaint;

    /**
     * Posted to mainHandler rather than run inline, so thumbnail requests happen on the handler's
     * thread after the current callback returns.
     */
    Runnable redrawRunnable = this::redrawBitmaps;
    /**
     * Decoded icons and split copies. recycleBitmapList recycles all of them together, which is
     * why recycleBitmaps only nulls the icon fields.
     */
    protected List<Bitmap> bitmapsToRecycle = new ArrayList<>();
    private Paint bitmapPaint = new Paint();
    private Paint borderPaint = new Paint();
    Paint trimLinePaint = new Paint();
    /**
     * A no-argument Handler, bound to the looper of the thread that built the view.
     */
    protected Handler mainHandler;

    /**
     * Most negative drag offset for which cut-edge thumbnails were already requested. A new
     * request goes out only once the drag moves past it.
     */
    protected double lastCutOffset = 0;

    /**
     * Source timestamp of the last cut-edge request. It stops the same timestamp from being
     * requested twice.
     */
    protected long lastCutTimeStamp = 0;

    private Paint textPaint;

    private Paint labelBackgroundPaint;

    /**
     * The first draw that has a transition switches the view to a software layer. Later draws skip
     * that step.
     */
    private boolean needSoftwareLayer = true;

    /**
     * Signed length of the transition on the "from" side. The trailing cutout and its line are
     * drawn only while it is negative.
     */
    private long transFromDuration;

    /**
     * Constructor
     *
     * @param activity activity
     * @param viewModel viewModel
     */
    public ImageTrackView(Activity activity, EditViewModel viewModel) {
        // Sets up the shared paints. It also computes how many thumbnails fit across the screen
        // from the host activity's screen width.
        super(activity, viewModel);

        bitmapPaint.setAntiAlias(true);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(DensityUtil.dp2Px(1.0f));
        borderPaint.setStyle(Paint.Style.STROKE);
        trimLinePaint.setAntiAlias(true);
        trimLinePaint.setColor(Color.WHITE);
        trimLinePaint.setStrokeWidth(DensityUtil.dp2Px(2.7f));
        trimLinePaint.setStyle(Paint.Style.STROKE);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface(Typeface.create("HarmonyHeiTi", Typeface.NORMAL));
        textPaint.setTextSize(DensityUtil.dp2Px(8.0f));
        labelBackgroundPaint = new Paint();
        labelBackgroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mainHandler = new Handler();
        final Activity hostActivity = activityReference.get();
        if (hostActivity != null) {
            // Ceiling so that a partly visible last thumbnail still counts as a slot.
            screenImageCount = (int) Math.ceil(
                    (double) ScreenUtil.getScreenWidth(hostActivity.getApplicationContext()) / imageWidth);
        }
    }

    /**
     * Decides whether the clip lies close enough to the playhead to need thumbnails. A drag on an
     * upper lane always counts as visible. As a side effect, a video asset that is out of range
     * loses its thumbnail callback.
     */
    private boolean isAssetVisible() {
        if (isOnUpperLane()) {
            if (dragMode) {
                return true;
            }
        }
        final HVEAsset asset = getAsset();
        if (asset == null) {
            return false;
        }
        // The window is one screen of time on each side, bitmapTimeStep * screenImageCount. For
        // example, a step of 1000 ms and 8 slots give ±8000 ms. An asset starting 5000 ms ahead is
        // visible, and one starting 9000 ms ahead is not, unless it already covers the playhead.
        if (getAsset().getStartTime() <= currentTime && getAsset().getEndTime() >= currentTime) {
            return true;
        } else {
            // Visible if the start or the end falls inside the window, or if the asset spans the
            // whole window.
            if ((getAsset().getStartTime() > currentTime - this.bitmapTimeStep * screenImageCount && getAsset().getStartTime() < currentTime + bitmapTimeStep * screenImageCount) || (getAsset().getEndTime() > currentTime - bitmapTimeStep * screenImageCount && getAsset().getEndTime() < currentTime + bitmapTimeStep * screenImageCount) || (getAsset().getStartTime() <= currentTime - bitmapTimeStep * screenImageCount && getAsset().getEndTime() >= currentTime + bitmapTimeStep * screenImageCount)) {
                return true;
            }
        }
        if (asset instanceof HVEVideoAsset) {
            clearThumbnailCallback();
        }
        return false;
    }

    /**
     * Lane 0 is the main track. Any positive lane index is an overlay lane.
     */
    private boolean isOnUpperLane() {
        final HVEAsset asset = getAsset();
        if (asset == null) {
            return false;
        }
        return getAsset().getLaneIndex() <= 0 ? false : true;
    }

    /**
     * reDrawBitmap
     */
    private void redrawBitmaps() {
        SmartLog.i("ImageTrackView", "reDrawBitmap ");
        final HVEAsset asset = getAsset();
        if (asset == null) {
            return;
        }
        // Works in time relative to the asset, with a window of two screens on each side, clamped
        // to 0..duration. For example, step 1000, 8 slots, currentTime 20000, asset start 5000 and
        // duration 12000 give relative 15000 and range 16000. That clamps to 0..12000, so
        // startIndex is 0 and endIndex is 12.
        long relativeTime = currentTime - getAsset().getStartTime();
        long rangeTime = bitmapTimeStep * screenImageCount * 2;
        double leftTime = relativeTime - rangeTime;
        double rightTime = relativeTime + rangeTime;

        if (leftTime < 0) {
            leftTime = 0;
        }
        if (rightTime > duration) {
            rightTime = duration;
        }

        // Nothing to index when the clamped right edge is zero, as with a zero duration.
        if (rightTime == 0) {
            return;
        }

        // need to load thumb
        startIndex = (int) Math.floor(leftTime / bitmapTimeStep);
        endIndex = (int) Math.ceil(rightTime / bitmapTimeStep);

        // Repaint right away with the new index window. Thumbnails already cached by the loader
        // show before the new request completes.
        postInvalidate();

        // Thumbnails cover half a screen before and one and a half screens after the current time.
        long thumbnailLeftTime = currentTime - (long) AnimationUtils.round(
                AnimationUtils.mul(bitmapTimeStep, AnimationUtils.mul(screenImageCount, 0.5)), 0);
        long thumbnailRightTime = currentTime + (long) AnimationUtils.round(
                AnimationUtils.mul(bitmapTimeStep, AnimationUtils.mul(screenImageCount, 1.5)), 0);

        // Clamp the timeline range to the asset. computeTrimTime then turns each edge into a
        // source position, taking trim and speed into account.
        if (thumbnailLeftTime < asset.getStartTime()) {
            thumbnailLeftTime = asset.getStartTime();
        }
        if (thumbnailRightTime > asset.getEndTime()) {
            thumbnailRightTime = asset.getEndTime();
        }

        loadThumbnails(computeTrimTime(asset, thumbnailLeftTime, asset.getSpeed()), computeTrimTime(asset, thumbnailRightTime, asset.getSpeed()));
    }

    /**
     * The callback is nulled on the calling thread and only for video assets. loadThumbnails then
     * builds a new one, for the current path, on the next request.
     */
    private void clearThumbnailCallback() {
        final HVEAsset asset = getAsset();
        if (asset instanceof HVEVideoAsset) {
            thumbnailCallback = null;
        }
    }

    /**
     * Scrubbing or playback moved the playhead. While a sibling drag moves this row, a repaint is
     * enough. Otherwise thumbnails are reloaded, but only after the playhead has moved more than
     * two steps since the last draw.
     */
    @Override
    public void onTimeChanged(long time) {
        super.onTimeChanged(time);
        refreshInAssetState();
        if (linkMoveOffset != 0) {
            postInvalidate();
        } else {
            // For example, with a step of 1000 ms, moves of 1500 or 2000 ms return here and a move
            // of 2500 ms reloads.
            if (lastDrawTime != -1 && !AnimationUtils.isGreater((double) Math.abs(lastDrawTime - currentTime),
                (double) (bitmapTimeStep * 2))) {
                SmartLog.i("handleCurrentTimeChange",
                    ": " + this + " " + lastDrawTime + " currentTime: " + currentTime);
                return;
            }
            // Out of range: repaint so the base view can draw, but request nothing.
            if (!isAssetVisible()) {
                final HVEAsset asset = getAsset();
                if (thumbnailCallback != null) {
                    final boolean isVideoAsset = asset instanceof HVEVideoAsset;
                }
                postInvalidate();
            } else if (mainHandler != null) {
                mainHandler.post(redrawRunnable);
            }
        }
    }

    /**
     * Frees this row's bitmaps and those of every handle child. The icon fields are only nulled
     * because bitmapsToRecycle already holds them. Cropped slices and split copies are recycled
     * directly.
     */
    @Override
    public void recycleBitmaps() {
        super.recycleBitmaps();
        recycleBitmapList(bitmapsToRecycle);
        if (soundIcon != null) {
            soundIcon = null;
        }
        if (speedIcon != null) {
            speedIcon = null;
        }
        if (filterIcon != null) {
            filterIcon = null;
        }
        if (adjustIcon != null) {
            adjustIcon = null;
        }
        if (reverseIcon != null) {
            reverseIcon = null;
        }
        if (leftPartBitmap != null && !leftPartBitmap.isRecycled()) {
            leftPartBitmap.recycle();
            leftPartBitmap = null;
        }
        if (rightPartBitmap != null && !rightPartBitmap.isRecycled()) {
            rightPartBitmap.recycle();
            rightPartBitmap = null;
        }
        if (copiedImageBitmap != null && !copiedImageBitmap.isRecycled()) {
            copiedImageBitmap.recycle();
            copiedImageBitmap = null;
        }
        if (lastBitmapCopy != null && !lastBitmapCopy.isRecycled()) {
            lastBitmapCopy.recycle();
            lastBitmapCopy = null;
        }
        // Drops the video callback, so any later load starts with a new one.
        clearThumbnailCallback();

        if (handleChildList != null) {
            for (ImageTrackView childTrack : handleChildList) {
                childTrack.recycleBitmaps();
            }
        }
    }

    @Override
    protected void resetOffsets() {
        super.resetOffsets();
        lastCutOffset = 0;
        lastCutTimeStamp = 0;
    }

    @Override
    RectF getBodyRect() {
        float edge = handleWidth + getStartX();
        float value = (float) (handleWidth + getStartX() + getRealWidth());
        float height = getMeasuredHeight();
        return new RectF(edge, 0, value, height);
    }

    /**
     * getHandleChildList
     *
     * @return handle child list
     */
    public List<ImageTrackView> getHandleChildList() {
        return handleChildList;
    }

    /**
     * setLinkMoveOffset
     *
     * @param linkMoveOffset linkMoveOffset
     */
    public void setLinkMoveOffset(double linkMoveOffset) {
        this.linkMoveOffset = linkMoveOffset;
        setDimension(DensityUtil.dp2Px(48.0f));
        post(() -> invalidate());
    }

    @Override
    RectF getHandleRect() {
        float x = getStartX();
        float width = (float) (handleWidth * 2 + getStartX() + getRealWidth());
        float height = getMeasuredHeight();
        return new RectF(x, 0, width, height);
    }

    /**
     * Fractional slot count across the body. For example, 360 px / 144 px = 2.5. bitmapTimeStep
     * and splitAsset's endIndex are derived from it.
     */
    protected double getImageCount() {
        return getRealWidth() / imageWidth;
    }

    /**
     * Reloads both transition lengths from the view model for this asset's index. The "to" side is
     * stored as an absolute value and the "from" side keeps its sign.
     */
    public void getTransDuration() {
        transFromDuration = editViewModel.getTransitionDuration(getAsset().getIndex(), "from", false);
        transToDuration = Math.abs(editViewModel.getTransitionDuration(getAsset().getIndex(), "to", false));
    }

    @Override
    public void onScaleChanged(double scaleX) {
        super.onScaleChanged(scaleX);
        final HVEAsset asset = getAsset();
        if (asset != null) {
            bitmapTimeStep =
                    (int) AnimationUtils.round(asset.getDuration() / getImageCount(), 0);
        }

        if (!isAssetVisible()) {
            return;
        }
        if (mainHandler != null) {
            mainHandler.post(redrawRunnable);
        }
    }

    /**
     * Pixel width of the "from" transition plus a 16 dp margin, computed from its absolute length.
     */
    public long getTransDurationWidth() {
        if (transFromDuration == 0) {
            return -32;
        } else {
            return (long) Math.abs(
                    timeToPixel(Math.abs(transFromDuration)) + DensityUtil.dp2Px(16.0f));
        }
    }

    @Override
    protected void releaseCallbacks() {
        clearThumbnailCallback();
    }

    /**
     * Keeps inAssetRange in step with the playhead for main-track rows that are not locked. The
     * range is shifted by half of each transition. For example, an asset at 10000..20000 with a
     * 1000 ms "to" transition and no "from" transition counts as in range for 10500 <= t < 20000.
     */
    protected void refreshInAssetState() {
        if (this instanceof PipTrackView) {
            return;
        }

        if (isLocked()) {
            return;
        }

        if (getAsset() != null && currentTime >= getAsset().getStartTime() + transToDuration / 2
            && currentTime < getAsset().getEndTime() + transFromDuration / 2) {
            // Only a change of state triggers a repaint, so repeated ticks inside or outside the
            // range cost nothing.
            if (inAssetRange) {
                return;
            }
            inAssetRange = true;
        } else {
            if (!inAssetRange) {
                return;
            }
            inAssetRange = false;
        }
        postInvalidate();
    }

    @Override
    boolean supportsThumbnails() {
        return true;
    }

    @Override
    protected void adjustTrimByMove(long adjustOffset, int laneIndex) {
        if (adjustOffset == 0) {
            return;
        }
        final int sign = laneIndex == 0 ? 1 : -1;
        // Extending past the source is clamped to what is left trimmed off that side. For example,
        // a trimIn of 300 ms and a delta of -500 become -300.
        if (adjustOffset < 0) {
            if (sign == 1 && -adjustOffset > getAsset().getTrimIn()) {
                adjustOffset = -getAsset().getTrimIn();
            } else if (sign == -1 && -adjustOffset > getAsset().getTrimOut()) {
                adjustOffset = -getAsset().getTrimOut();
            }
        }
        // When cutAsset returns false, cutTime is resynced from the asset's real duration and
        // turned back into the dragged handle's pixel offset.
        if (getViewModel().cutAsset(getAsset(), adjustOffset, sign)) {
            return;
        }
        cutTime = duration - getAsset().getDuration();
        if (laneIndex == 0) {
            leftDragOffset = durationToOffset(cutTime);
        } else {
            rightDragOffset = durationToOffset(cutTime);
        }
    }

    /**
     * Shades the span each enter or leave animation covers, scaled to the body width. For example,
     * 500 ms of a 2000 ms asset on a 400 px body shades 100 px. The shared textPaint color is
     * changed here, and drawLabels sets it again before use.
     */
    protected void drawAnimationEffects(Canvas canvas) {
        final HVEAsset asset = getAsset();
        if (asset == null) {
            return;
        }
        final List<HVEEffect> effects = asset.getEffectsWithType(HVEEffect.HVEEffectType.ANIMATION);
        if (effects.isEmpty()) {
            return;
        }
        for (final HVEEffect effect : effects) {
            final String animationType = effect.getStringVal("animation_type");
            if (animationType.equals("enter_animation")) {
                textPaint.setColor(
                        getContext().getResources().getColor(R.color.color_green_50));
                final float left = getStartX() + handleWidth;
                final float right = (float) effect.getDuration() / getAsset().getDuration()
                        * (float) getRealWidth() + left;
                canvas.drawRect(left, DensityUtil.dp2Px(0), right,
                        getMeasuredHeight() - DensityUtil.dp2Px(0), textPaint);
            }
            if (animationType.equals("leave_animation")) {
                textPaint.setColor(getContext().getResources().getColor(R.color.color_red_50));

                // Leave animations are anchored to the right end of the body.
                final float left = (1 - (float) effect.getDuration() / getAsset().getDuration())
                        * (float) getRealWidth() + (getStartX() + handleWidth);
                canvas.drawRect(left, DensityUtil.dp2Px(0),
                    (float) (getRealWidth() + (getStartX() + handleWidth)),
                    getMeasuredHeight() - DensityUtil.dp2Px(0), textPaint);
            }
        }
    }

    /**
     * loadBitmap
     *
     * @param currentIndex currentIndex
     * @return loadBitmap
     */
    public Bitmap loadBitmap(int currentIndex) {
        // Image assets reuse one bitmap for every index. It is loaded once at thumbnail size and
        // reloaded only after it has been recycled.
        if (getAsset().getType() == HVEAsset.HVEAssetType.IMAGE) {
            if (imageAssetBitmap == null || imageAssetBitmap.isRecycled()) {
                imageAssetBitmap = BitmapLoader.getInstance().getBitmap(getAsset().getPath(), 0L, imageWidth);
            }
            return imageAssetBitmap;
        }
        // Source time for a video slot is speed * index * step + trimIn. For example, speed 2,
        // index 3, step 1000 and trimIn 500 give 6500 ms.
        final Bitmap bitmap = BitmapLoader.getInstance().getBitmap(getAsset().getPath(),
            (long) AnimationUtils.mulFloat(getAsset().getSpeed() * currentIndex, bitmapTimeStep) + trimIn,
            imageWidth);
        // Nothing cached for this index yet: fall back to the last frame so the strip has no hole.
        // Callers still check isRecycled on what comes back.
        if (bitmap == null || bitmap.isRecycled()) {
            return lastBitmap;
        }
        // The copy kept in lastBitmap belongs to this view, so the old one is recycled before it
        // is replaced. The loader's own bitmap is what gets returned.
        if (lastBitmap != null && !lastBitmap.isRecycled()) {
            lastBitmap.recycle();
        }
        if (!bitmap.isRecycled()) {
            try {
                lastBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
            } catch (IllegalStateException e) {
                SmartLog.e("DRAW_BITMAP", "copy a bitmap failed, " + e.getMessage());
            }
        }
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (editViewModel != null) {
            final MutableLiveData<Boolean> transitionChanged = editViewModel.getTransitionChanged();
            if (transitionChanged != null) {
                final Boolean changed = transitionChanged.getValue();
                // Overlay rows derived from PipTrackView skip transitions, here and again below.
                if (changed != null && changed && !(this instanceof PipTrackView)) {
                    getTransDuration();
                }
            }
        }
        if (!isAssetVisible()) {
            super.onDraw(canvas);
            return;
        }
        // Further than one screen from the playhead and not being link-moved: nothing is drawn,
        // not even the base view.
        if (linkMoveOffset == 0 && (AnimationUtils.isGreater(
                (double) (getAsset().getStartTime() - currentTime), (double) (bitmapTimeStep * screenImageCount))
                || AnimationUtils.isGreater((double) (currentTime - getAsset().getEndTime()),
                (double) (bitmapTimeStep * screenImageCount)))) {
            return;
        }
        if (!(this instanceof PipTrackView)) {
            getTransDuration();
        }
        int count = 0;

        // A separate layer is needed so the CLEAR-mode cutouts below erase only this row's pixels.
        // count restores it at the end.
        if (transFromDuration != 0 || transToDuration != 0) {
            count =
                    canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        }

        int top;
        if (isOnUpperLane()) {
            // Rows on overlay lanes are drawn 8 dp higher.
            top = -DensityUtil.dp2Px(8.0f);
        } else {
            top = DensityUtil.dp2Px(0.0f);
        }
        int index = startIndex;
        int leftPos = getStartX() + startIndex * imageWidth + handleWidth;
        int endPos = endIndex;

        // A left-handle drag skips whole thumbnails and draws only the visible remainder of the
        // one it cuts. For example, width 144, offset 200 and startIndex 0 give a skip index of
        // ceil(1.39) = 2 and centerOffset = 144 - 56 = 88. The right 88 px of thumbnail 1 are
        // drawn, then drawing continues with thumbnail 2.
        if (leftDragOffset != 0) {
            int bitmapSkipIndex =
                    (int) Math.ceil(leftDragOffset / imageWidth) + startIndex;

            int centerOffset = imageWidth - (int) Math.abs(leftDragOffset % imageWidth);
            if (leftDragOffset < 0) {
                centerOffset = (int) Math.abs(leftDragOffset % imageWidth);
            }
            index = bitmapSkipIndex;
            if (centerOffset > 0) {
                Bitmap temp = loadBitmap(bitmapSkipIndex - 1);
                if (temp != null && !temp.isRecycled()) {
                    if (leftPartBitmap != null && !leftPartBitmap.isRecycled()) {
                        leftPartBitmap.recycle();
                        leftPartBitmap = null;
                    }
                    // Working on a private copy means the slice never depends on a bitmap the
                    // loader might recycle. The copy is recycled once sliced.
                    Bitmap copy = temp.copy(Bitmap.Config.ARGB_8888, false);
                    if (temp.getWidth() <= copy.getWidth() && temp.getHeight() <= copy.getHeight()
                            && temp.getWidth() - centerOffset >= 0) {
                        leftPartBitmap = Bitmap.createBitmap(copy, temp.getWidth() - centerOffset, 0,
                                centerOffset, temp.getHeight());
                        copy.recycle();
                    }

                    if (leftPartBitmap != null && !leftPartBitmap.isRecycled()) {
                        canvas.drawBitmap(leftPartBitmap, leftPos, top, bitmapPaint);
                        leftPos += centerOffset;
                    }
                }
            }
        }
        // A right-handle drag drops whole slots from the end. For example, an offset of 300 at
        // width 144 draws 2 fewer.
        if (rightDragOffset != 0) {
            endPos -= (int) Math.floor(rightDragOffset / imageWidth);
        }
        boolean bitmapDrawn = false;
        for (; index < endPos; index++) {
            final Bitmap loadBitmap = loadBitmap(index);
            if (loadBitmap == null || loadBitmap.isRecycled()) {
                SmartLog.i("DRAW_BITMAP", "drawBitmap == null || drawBitmap is recycle");
                continue;
            }
            // The next thumbnail would pass the body's right edge, so it is cropped to fit and the
            // loop stops. For example, a body ending at 500 with leftPos 432 leaves rightOffset
            // 68.
            if (AnimationUtils.isGreater((double) (imageWidth + leftPos),
                    getRealWidth() + getStartX() + handleWidth)) {
                // the last visible image is clipped at the end of the track
                int rightOffset = (int) Math.floor(getRealWidth() + getStartX() + handleWidth - leftPos);
                if (rightOffset > 0) {
                    Bitmap temp = loadBitmap(index);
                    if (temp != null && !temp.isRecycled()) {
                        if (rightPartBitmap != null && !rightPartBitmap.isRecycled()) {
                            rightPartBitmap.recycle();
                            rightPartBitmap = null;
                        }
                        Bitmap copy = temp.copy(Bitmap.Config.ARGB_8888, false);
                        if (rightOffset <= copy.getWidth()
                            && temp.getHeight() <= copy.getHeight()) {
                            rightPartBitmap = Bitmap.createBitmap(copy, 0, 0, rightOffset, temp.getHeight());
                            copy.recycle();
                        }

                        if (rightPartBitmap != null && !rightPartBitmap.isRecycled()) {
                            canvas.drawBitmap(rightPartBitmap, leftPos, top, bitmapPaint);
                        }
                    }
                }
                bitmapDrawn = true;
                break;
            }
            if (!loadBitmap.isRecycled()) {
                canvas.drawBitmap(loadBitmap, leftPos, top, bitmapPaint);
                leftPos += imageWidth;
            }
            bitmapDrawn = true;
        }

        // lastDrawTime moves only when something was painted, so an empty draw does not suppress
        // the next reload in onTimeChanged.
        if (bitmapDrawn) {
            lastDrawTime = currentTime;
        }

        drawAnimationEffects(canvas);

        // The view model learns this clip's duration whenever the playhead is inside it. The white
        // border and transition edge lines appear only when the row is not in plain select mode
        // and the playback state has code 101.
        if (currentTime >= getStartTime() && currentTime <= getEndTime()) {
            if (editViewModel != null) {
                editViewModel.updateDuration(getDuration());
            }
            if ((!selectMode || dragMode)) {
                if (inAssetRange && editViewModel != null) {
                    final MutableLiveData<PlaybackState> playbackState = editViewModel.getPlaybackState();
                    final PlaybackState state = playbackState == null ? null : playbackState.getValue();
                    if (state != null && state.getState() == 101) {
                        float startX = handleWidth + getStartX();
                        float startY = DensityUtil.dp2Px(1) - 1;
                        float roundedCornerRadius = DensityUtil.dp2Px(4);
                        canvas.drawRoundRect(
                            new RectF(startX, startY, (float) (getRealWidth() + (getStartX() + handleWidth)),
                                    getMeasuredHeight() - DensityUtil
                                            .dp2Px(1) + 1),
                            roundedCornerRadius, roundedCornerRadius, borderPaint);
                        if (transToDuration > 0) {
                            trimLinePaint.setStrokeWidth(DensityUtil.dp2Px(2.7f));
                            canvas.drawLine(transStartX + DensityUtil.dp2Px(2.3f), getMeasuredHeight(),
                                (float) (timeToPixel(transToDuration) + transStartX +
                                    DensityUtil.dp2Px(2.3f)), 0, trimLinePaint);
                        }
                        if (transFromDuration < 0) {
                            trimLinePaint.setStrokeWidth(DensityUtil.dp2Px(1.2f));
                            canvas.drawLine(
                                transEndX - DensityUtil.dp2Px(5.0f), 0,
                                (float) (transEndX - timeToPixel(Math.abs(transFromDuration)) -
                                        DensityUtil.dp2Px(4.5f)), getMeasuredHeight(),
                                trimLinePaint);
                        }
                        setInsideRect(null);
                    }
                }
            }
        }

        drawLabels(canvas);
        // Without transitions the row is done. Otherwise the cutouts are drawn into the saved
        // layer before the base view draws on top.
        if (transFromDuration == 0 && transToDuration == 0) {
            super.onDraw(canvas);
            return;
        }

        if (needSoftwareLayer) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            needSoftwareLayer = false;
        }

        // Cutout anchors sit 2 dp outside each end of the body.
        transStartX = getStartX() + handleWidth - DensityUtil.dp2Px(2);
        transEndX = (long) (getRealWidth() + (getStartX() + handleWidth)) + DensityUtil.dp2Px(2);
        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.save();
        final Paint paint = new Paint();
        paint.setStrokeWidth(10);
        paint.setColor(0x4D000000);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        final Path path = new Path();
        // The leading wedge runs from the body's left edge to the transition's pixel width at the
        // top and slopes back at the bottom. When selected and not dragging, it is filled with a
        // tint. Otherwise clearPaint erases it from the layer. The field shrinks by 15 here, and
        // getTransDuration reloads it at the start of the next non-overlay draw.
        if (transToDuration > 0) {
            transToDuration = transToDuration - 15;
            path.moveTo(transStartX - 10, 0);
            path.lineTo((float) (timeToPixel(transToDuration) + (transStartX + 8)), 0);
            path.lineTo(transStartX + 8, getMeasuredHeight());
            path.lineTo(transStartX - 10, getMeasuredHeight());
            path.close();
            if (selectMode && !dragMode) {
                canvas.drawPath(path, paint);
            } else {
                canvas.drawPath(path, clearPaint);
            }
        }

        // Mirror wedge at the right end for a negative "from" transition, sloping from the top
        // edge to the transition's width at the bottom.
        if (transFromDuration < 0) {
            transFromDuration = transFromDuration + 15;
            // The path is emptied first, so the first corner is not painted again with this draw
            // call.
            path.reset();
            path.moveTo(transEndX, 0);
            path.lineTo(transEndX - DensityUtil.dp2Px(4), 0);
            path.lineTo(
                (float) (transEndX - timeToPixel(Math.abs(transFromDuration)) - DensityUtil.dp2Px(4)),
                getMeasuredHeight());
            path.lineTo(transEndX, getMeasuredHeight());
            path.close();
            if (selectMode && !dragMode) {
                canvas.drawPath(path, paint);
            } else {
                canvas.drawPath(path, clearPaint);
            }
        }
        // Restores the clip save first, then the layer, which composites the erased wedges. The
        // view then goes back to a hardware layer.
        canvas.restore();
        clearPaint.setXfermode(null);
        canvas.restoreToCount(count);
        setLayerType(LAYER_TYPE_HARDWARE, null);
        super.onDraw(canvas);
    }

    /**
     * drawLabels
     *
     * @param canvas canvas
     */
    protected void drawLabels(Canvas canvas) {
        if (touchHandle == -1 && !isOnUpperLane()) {
            labelBackgroundPaint.setColor(Color.TRANSPARENT);
            textPaint.setColor(Color.TRANSPARENT);
        } else {
            labelBackgroundPaint.setColor(Color.parseColor("#4D000000"));
            textPaint.setColor(getContext().getResources().getColor(R.color.translucent_white_90));
        }

        // In right-to-left layouts both paints mirror text horizontally, and each text x is
        // shifted right by the text width to make up for it.
        if (ScreenUtil.isRtl()) {
            textPaint.setTextScaleX(-1);
            labelBackgroundPaint.setTextScaleX(-1);
        } else {
            textPaint.setTextScaleX(1);
            labelBackgroundPaint.setTextScaleX(1);
        }

        float endX = (float) (handleWidth + getStartX()) + (float) timeToPixel(transToDuration);
        float span = DensityUtil.dp2Px(3);
        final float offsetTop = DensityUtil.dp2Px(5);
        if (inAssetRange || (selectMode && !dragMode)) {
            final Bitmap soundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_sound);
            // Duration in seconds with one decimal place, minus the current cut. For example,
            // 12345 ms becomes 12345 / 100 = 123 by integer division, then 12.3.
            final float textNumber = (getEndTime() - getStartTime() - cutTime) / 100L / 10.0f;
            final String text = getResources().getQuantityString(R.plurals.seconds_time, Double.valueOf(textNumber).intValue(), NumberFormat.getInstance().format(textNumber));
            final float width = Math.abs(textPaint.measureText(text));
            endX = endX + span + 10;
            span = width + DensityUtil.dp2Px(8);
            // The sound icon is decoded here only for its height, which sets the label box height.
            if (soundBitmap != null && !soundBitmap.isRecycled()) {
                final RectF bounds = new RectF(endX, offsetTop, width + endX + DensityUtil.dp2Px(5), offsetTop + soundBitmap.getHeight());
                canvas.drawRoundRect(bounds, DensityUtil.dp2Px(2), DensityUtil.dp2Px(2), labelBackgroundPaint);

                Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                float baseline = bounds.centerY() - (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.top;
                if (ScreenUtil.isRtl()) {
                    canvas.drawText(text, endX + DensityUtil.dp2Px(2) + getTextWidth(text, textPaint), baseline, textPaint);
                } else {
                    canvas.drawText(text, endX + DensityUtil.dp2Px(2), baseline, textPaint);
                }
            }
        }

        // All later labels use the visible colors, whatever the duration label used.
        labelBackgroundPaint.setColor(Color.parseColor("#4D000000"));
        textPaint.setColor(getContext().getResources().getColor(R.color.translucent_white_90));

        final HVEAsset asset = getAsset();
        if (asset instanceof HVEVideoAsset) {
            if (speedIcon == null || speedIcon.isRecycled()) {
                speedIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_speed);
                bitmapsToRecycle.add(speedIcon);
            }
            final HVEVideoAsset videoAsset = (HVEVideoAsset) asset;
            final String curveSpeedName = videoAsset.getCurveName();
            // When no speed curve is set, a constant speed label such as "1.5x" appears only for
            // speeds other than 1. When a curve is set, its name is shown next to the same icon.
            if (curveSpeedName == null || TextUtils.isEmpty(curveSpeedName)) {
                float speed = getAsset().getSpeed();
                if (Math.abs(AnimationUtils.sub(speed, 1.0f)) > 0.0f) {
                    final String numString = NumberFormat.getInstance().format(speed) + "x";
                    final float width = Math.abs(textPaint.measureText(numString));
                    endX = endX + span;
                    if (speedIcon != null && !speedIcon.isRecycled()) {
                        span = speedIcon.getWidth() + width + DensityUtil.dp2Px(8);
                        final RectF bounds = new RectF(endX, offsetTop, endX + speedIcon.getWidth() + width + DensityUtil.dp2Px(5), offsetTop + speedIcon.getHeight());
                        canvas.drawRoundRect(bounds, DensityUtil.dp2Px(2), DensityUtil.dp2Px(2), labelBackgroundPaint);
                        // Centres the icon vertically in the rounded box. The text baseline is
                        // then centred from the font metrics.
                        float speedIconTop = (bounds.bottom - bounds.top) / 2 - speedIcon.getHeight() / 2.0f + bounds.top;
                        canvas.drawBitmap(speedIcon, endX, speedIconTop, textPaint);
                        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                        float baseline = bounds.centerY() - (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.top;
                        if (ScreenUtil.isRtl()) {
                            canvas.drawText(numString, endX + speedIcon.getWidth() + DensityUtil.dp2Px(2) + getTextWidth(numString, textPaint), baseline, textPaint);
                        } else {
                            canvas.drawText(numString, endX + speedIcon.getWidth() + DensityUtil.dp2Px(2), baseline, textPaint);
                        }
                    }
                }
            } else {
                final float width = Math.abs(textPaint.measureText(curveSpeedName));
                endX = endX + span;
                if (speedIcon != null && !speedIcon.isRecycled()) {
                    span = speedIcon.getWidth() + width + DensityUtil.dp2Px(8);
                    final RectF bounds = new RectF(endX, offsetTop, endX + speedIcon.getWidth() + width + DensityUtil.dp2Px(5), offsetTop + speedIcon.getHeight());
                    canvas.drawRoundRect(bounds, DensityUtil.dp2Px(2), DensityUtil.dp2Px(2), labelBackgroundPaint);
                    float speedIconTop = (bounds.bottom - bounds.top) / 2 - speedIcon.getHeight() / 2.0f + bounds.top;
                    canvas.drawBitmap(speedIcon, endX, speedIconTop, textPaint);
                    Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                    float baseline = bounds.centerY() - (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.top;
                    if (ScreenUtil.isRtl()) {
                        canvas.drawText(curveSpeedName, endX + speedIcon.getWidth() + DensityUtil.dp2Px(2) + getTextWidth(curveSpeedName, textPaint), baseline, textPaint);
                    } else {
                        canvas.drawText(curveSpeedName, endX + speedIcon.getWidth() + DensityUtil.dp2Px(2), baseline, textPaint);
                    }
                }
            }

            if (soundIcon == null || soundIcon.isRecycled()) {
                soundIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_sound);
                bitmapsToRecycle.add(soundIcon);
            }
            // Volume 0 counts as muted even when the mute flag is off.
            final boolean isMuted = videoAsset.getMuteState() || videoAsset.getVolume() == 0;
            if (isMuted) {
                if (soundIcon != null && !soundIcon.isRecycled()) {
                    endX = endX + span;
                    span = soundIcon.getWidth() + DensityUtil.dp2Px(3);
                    canvas.drawBitmap(soundIcon, endX, offsetTop, textPaint);
                }
            }
        }
        if (filterIcon == null || filterIcon.isRecycled()) {
            filterIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_filter);
            bitmapsToRecycle.add(filterIcon);
        }
        // Filter and adjust icons are decoded once and cached, but are drawn only while the asset
        // has at least one effect of that type.
        if (!getAsset().getEffectsWithType(HVEEffect.HVEEffectType.FILTER).isEmpty()) {
            if (filterIcon != null && !filterIcon.isRecycled()) {
                endX = endX + span;
                span = filterIcon.getWidth() + DensityUtil.dp2Px(3);
                canvas.drawBitmap(filterIcon, endX, offsetTop, textPaint);
            }
        }
        if (adjustIcon == null || adjustIcon.isRecycled()) {
            adjustIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_adjust);
            bitmapsToRecycle.add(adjustIcon);
        }
        if (!getAsset().getEffectsWithType(HVEEffect.HVEEffectType.ADJUST).isEmpty()) {
            if (adjustIcon != null && !adjustIcon.isRecycled()) {
                endX = endX + span;
                span = adjustIcon.getWidth() + DensityUtil.dp2Px(3);
                canvas.drawBitmap(adjustIcon, endX, offsetTop, textPaint);
            }
        }
        final HVEAsset currentAsset = getAsset();
        if (!(currentAsset instanceof HVEVideoAsset)) {
            return;
        }
        if (reverseIcon == null || reverseIcon.isRecycled()) {
            reverseIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_inverted);
            bitmapsToRecycle.add(reverseIcon);
        }
        // The reverse icon comes last and does not advance endX or span.
        final boolean isReverseMode = ((HVEVideoAsset) currentAsset).isVideoReverse();
        if (isReverseMode) {
            if (reverseIcon != null && !reverseIcon.isRecycled()) {
                canvas.drawBitmap(reverseIcon, endX + span, offsetTop, textPaint);
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The row height is always forced to 48 dp after the normal measure.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setDimension(DensityUtil.dp2Px(48.0f));
    }

    /**
     * setBitmapTime
     *
     * @param bitmapTimeStep bitmapTimeStep
     */
    public void setBitmapTime(int bitmapTimeStep) {
        this.bitmapTimeStep = bitmapTimeStep;
    }

    /**
     * setCurrentTimeInAsset
     *
     * @param inAssetRange inAssetRange
     */
    public void setCurrentTimeInAsset(boolean inAssetRange) {
        this.inAssetRange = inAssetRange;
    }

    /**
     * setEndIndex
     *
     * @param endIndex endIndex
     */
    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    /**
     * setHandleChildList
     *
     * @param handleChildList handleChildList
     */
    public void setHandleChildList(List<ImageTrackView> handleChildList) {
        this.handleChildList = handleChildList;
    }

    /**
     * setImageAssetBitmap
     *
     * @param imageAssetBitmap imageAssetBitmap
     */
    public void setImageAssetBitmap(Bitmap imageAssetBitmap) {
        // Stores its own copy, so the caller keeps ownership of the bitmap it passes in and may
        // recycle it.
        this.imageAssetBitmap = imageAssetBitmap.copy(Bitmap.Config.ARGB_8888, false);
    }

    /**
     * setLastBitmap
     *
     * @param lastBitmap lastBitmap
     */
    public void setLastBitmap(Bitmap lastBitmap) {
        this.lastBitmap = lastBitmap;
    }

    @Override
    public void setLeftFrameRect(Rect leftFrameRect) {
        // The new rect is passed on only to children that report they follow the left frame.
        this.leftFrameRect = leftFrameRect;
        if (handleChildList == null) {
            return;
        }
        for (ImageTrackView child : handleChildList) {
            if (child.followsLeftFrame()) {
                child.setLeftFrameRect(leftFrameRect);
            }
        }
    }

    /**
     * setRightFrameRect
     *
     * @param rightFrameRect rightFrameRect
     */
    @Override
    public void setRightFrameRect(Rect rightFrameRect) {
        // Same as the left side, for children that follow the right frame.
        this.rightFrameRect = rightFrameRect;
        if (handleChildList == null) {
            return;
        }
        for (ImageTrackView child : handleChildList) {
            if (child.followsRightFrame()) {
                child.setRightFrameRect(rightFrameRect);
            }
        }
    }

    /**
     * setStartIndex
     *
     * @param startIndex startIndex
     */
    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    /**
     * Binds an asset to the row. When the path, speed, trims and duration all match the previous
     * asset, the caches are kept and only the asset is swapped. Otherwise lastBitmap, the image
     * bitmap and the callback are dropped, and lastDrawTime is reset so the next time change
     * reloads.
     */
    public void setVideoAsset(final HVEAsset asset) {
        Long position = null;
        final HVEAsset lastAsset = getAsset();
        if (lastAsset != null && getAsset().getPath().equals(asset.getPath()) && AnimationUtils.isEqual((double) lastSpeed, (double) asset.getSpeed())
                && asset.getTrimIn() == trimIn && asset.getTrimOut() == trimOut
                && asset.getDuration() == getAsset().getDuration()) {
            trimIn = asset.getTrimIn();
            trimOut = asset.getTrimOut();
            setMaxCutTime(asset.getOriginLength());
            setAsset(asset);
        } else {
            trimIn = asset.getTrimIn();
            trimOut = asset.getTrimOut();
            setMaxCutTime(asset.getOriginLength());
            if (lastBitmap != null && !lastBitmap.isRecycled()) {
                lastBitmap.recycle();
                lastBitmap = null;
            }
            imageAssetBitmap = null;
            clearThumbnailCallback();
            lastDrawTime = -1;
            setAsset(asset);
        }
        // The step and the speed snapshot are refreshed on both paths.
        bitmapTimeStep =
                (int) AnimationUtils.round(asset.getDuration() / getImageCount(), 0);
        lastSpeed = asset.getSpeed();

        // currentTime is synced from the view model, so the range check and the visibility test
        // use the live playhead.
        final MutableLiveData<Long> currentPosition = editViewModel.getCurrentTime();
        if (currentPosition != null) {
            position = currentPosition.getValue();
        }
        if (position != null) {
            currentTime = position;
        }

        refreshInAssetState();

        if (isAssetVisible()) {
            if (mainHandler != null) {
                mainHandler.post(redrawRunnable);
            }
        }
    }

    @Override
    public void onCleared() {
    }

    @Override
    protected void onDragHandle(int distance, int which, MotionEvent event) {
        if (distance == 0 || (distance > 0 && getRealWidth() - DensityUtil.dp2Px(2) - distance <= getMinWidth()) || (distance < 0
                && getRealWidth() - DensityUtil.dp2Px(2) - distance >= getMaxWidth())) {
            return;
        }

        long prevTime = cutTime;
        // Pixels become milliseconds through the zoom level. For example, at 1000 ms per 100 px, a
        // distance of -30 is -300 ms.
        long time = (long) AnimationUtils
                .mul(ToolUtils.getDurationForIndex(getIntervalLevel()), (double) distance / getIntervalWidth());
        isStretching = false;

        if (which == 0) {
            if (isOnUpperLane()) {
                // On overlay lanes a left drag may not move the start before 0 on the timeline. On
                // every lane it may not reveal more than trimIn allows.
                if (time < 0 && getStartTime() + cutTime + time < 0) {
                    return;
                }
            }

            if (time < 0 && (trimIn + cutTime + time < 0)) {
                return;
            }

            isStretching = distance < 0;
            leftDragOffset = leftDragOffset + distance;

            // Near a snap point the offset still accumulates, but cutTime and the children are not
            // updated for this step.
            if (snapPosition > 0 && Math.abs(getStartX() - snapPosition) < snapThreshold) {
                return;
            }
            snapPosition = -1;

            onDragMove(event);

            // cutTime follows the offset in whole slots of time. For example, a step of 1000 ms
            // with 72 px of a 144 px slot gives 500 ms.
            cutTime = (long) AnimationUtils.mul(bitmapTimeStep, leftDragOffset / imageWidth);

            for (ImageTrackView child : getHandleChildList()) {
                if (child.followsLeftFrame()) {
                    child.setLeftFrameRect(getLeftFrameRect());
                }
            }
        } else {
            if (time < 0 && (trimOut + cutTime + time < 0)) {
                return;
            }

            isStretching = distance > 0;

            rightDragOffset = rightDragOffset + distance;
            if (snapPosition > 0) {
                if (Math.abs(getRealWidth() + getStartX() + rightPadding - snapPosition) < snapThreshold) {
                    return;
                }
            }
            snapPosition = -1;

            onDragMove(event);

            cutTime = (long) AnimationUtils.mul(bitmapTimeStep, rightDragOffset / imageWidth);

            for (ImageTrackView child : getHandleChildList()) {
                if (child.followsRightFrame()) {
                    child.setRightFrameRect(getRightFrameRect());
                }
            }
        }

        // On the main lane the rows before this asset's index shift with a left drag and the rows
        // after it shift the other way with a right drag. Positions in the parent are compared
        // with the asset index.
        if (!isOnUpperLane()) {

            TrackViewFrameLayout parent = null;
            if (getParent() instanceof TrackViewFrameLayout) {
                parent = (TrackViewFrameLayout) getParent();
            }
            if (parent != null) {
                for (int j = 0; j < parent.getChildCount(); j++) {
                    ImageTrackView child;
                    if (parent.getChildAt(j) instanceof ImageTrackView) {
                        child = (ImageTrackView) parent.getChildAt(j);
                    } else {
                        child = null;
                    }
                    if (child != null) {
                        if (which == 0 && j < getAsset().getIndex()) {
                            child.setLinkMoveOffset(leftDragOffset);
                        }

                        if (which == 1 && j > getAsset().getIndex()) {
                            child.setLinkMoveOffset(-rightDragOffset);
                        }
                    }
                }
            }
        }

        updateDragDirection(isStretching, which);

        refreshLayout();

        // Only the change since the previous step is applied to the asset.
        final long dt = cutTime - prevTime;
        adjustTrimByMove(dt, which);
        final HVEAsset asset = getAsset();
        if (asset instanceof HVEVideoAsset) {
            long cutTimeStamp = 0;
            boolean needCutThumb = false;
            // Extending past the original edge of a video needs thumbnails for the newly shown
            // source time. A request goes out only when the drag goes further than before. For
            // example, trimIn 2000, offset -300, width 144 and step 1000 give (int)(-2.08) = -2,
            // so the timestamp is 0.
            if (which == 0 && leftDragOffset < 0) {
                if (lastCutOffset > leftDragOffset) {
                    needCutThumb = true;
                    cutTimeStamp = trimIn + (long) AnimationUtils
                        .mulFloat((int) (leftDragOffset / imageWidth), bitmapTimeStep);
                    lastCutOffset = leftDragOffset;
                }
            } else if (which == 1 && rightDragOffset < 0) {
                if (lastCutOffset > rightDragOffset) {
                    needCutThumb = true;
                    cutTimeStamp = trimIn + getAsset().getDuration()
                            + Math.abs((long) AnimationUtils
                            .mulFloat((int) (rightDragOffset / imageWidth), bitmapTimeStep));
                    lastCutOffset = rightDragOffset;
                }
            }
            // Needs an existing callback. A timestamp that has already been requested is skipped.
            if (needCutThumb && lastCutTimeStamp != cutTimeStamp) {
                if (thumbnailCallback != null) {
                    SmartLog.d("DRAW_BITMAP", "cutTimeStamps " + cutTimeStamp);
                    ((HVEVideoAsset) asset).getThumbNail(imageWidth, imageWidth, asset.getStartTime(),
                        asset.getEndTime(), false, thumbnailCallback);
                    lastCutTimeStamp = cutTimeStamp;
                }
            }
        }

        post(() -> invalidate());
    }

    /**
     * Timeline time to source time: (realTime - start) * speed + trimIn. For example, start 10000,
     * realTime 12000, speed 2 and trimIn 1000 give 5000.
     */
    public long computeTrimTime(HVEAsset asset, long realTime, float speed) {
        long trimInTime = 0;
        trimInTime = (long) ((realTime - asset.getStartTime()) * speed);

        return trimInTime + asset.getTrimIn();
    }

    /**
     * Scales a duration by the current interval's pixel width. For example, 2000 ms at 1000 ms per
     * 100 px interval gives 200 px.
     */
    public double timeToPixel(long time) {
        double milliSecond = time / ToolUtils.getDurationForIndex(intervalLevel);
        return AnimationUtils.mul(milliSecond, intervalWidth);
    }

    private void loadThumbnails(final long start, final long end) {
        final HVEAsset asset = getAsset();
        if (asset == null) {
            return;
        }

        final String path = asset.getPath();
        // Image assets: a cache hit only repaints. A miss asks the SDK for one thumbnail on a
        // background task, and ImageThumbnailCallback receives the result.
        if (asset.getType() == HVEAsset.HVEAssetType.IMAGE) {
            imageAssetBitmap = BitmapLoader.getInstance().getBitmap(path, 0L, imageWidth);
            if (imageAssetBitmap == null || imageAssetBitmap.isRecycled()) {
                BackgroundTask.submit(() -> ((HVEImageAsset) asset).getThumbNail(imageWidth, imageWidth, 0, 0,
                    new ImageThumbnailCallback(this, path)));
            } else {
                postInvalidate();
            }
            return;
        }
        if (!(asset instanceof HVEVideoAsset)) {
            return;
        }
        final HVEVideoAsset videoAsset = (HVEVideoAsset) asset;
        SmartLog.i("DRAW_BITMAP", getAsset().getLaneIndex() + "---" + getAsset().getIndex()
            + " getThumbNail startTime: " + start + " endTime: " + end);

        // The video callback is reused across requests until clearThumbnailCallback drops it.
        if (thumbnailCallback == null) {
            thumbnailCallback = new VideoThumbnailCallback(this, path);
        }

        videoAsset.getThumbNails(start, end, bitmapTimeStep, thumbnailCallback);
    }

    @Override
    public void splitAsset(HVEAsset oldAsset, HVEAsset newAsset) {
        setAsset(oldAsset);
        setViewUUID(oldAsset.getUuid());
        setStartTime(oldAsset.getStartTime());
        setDuration(oldAsset.getDuration());
        inAssetRange = false;
        Activity activity = activityReference.get();

        if (activity == null) {
            return;
        }

        ImageTrackView view = new ImageTrackView(activity, editViewModel);
        view.setViewUUID(newAsset.getUuid());
        view.setAsset(newAsset);
        view.setStartTime(newAsset.getStartTime());
        view.setDuration(newAsset.getDuration());
        view.setCurrentTimeInAsset(true);

        view.setStartIndex(0);
        view.setEndIndex(endIndex);

        // lastBitmapCopy is handed to the new view as is and is also listed in this view's
        // bitmapsToRecycle. The image bitmap is copied once more inside setImageAssetBitmap.
        if (lastBitmap != null && !lastBitmap.isRecycled()) {
            lastBitmapCopy = lastBitmap.copy(Bitmap.Config.ARGB_8888, false);
            bitmapsToRecycle.add(lastBitmapCopy);
            view.setLastBitmap(lastBitmapCopy);
        }
        setStartIndex(startIndex);
        // Rounds the fractional slot count up. For example, 2.5 gives 3 and 3.0 stays 3.
        setEndIndex(
                getImageCount() % 1 == 0 ? (int) getImageCount() : (int) getImageCount() + 1);

        if (imageAssetBitmap != null && !imageAssetBitmap.isRecycled()) {
            copiedImageBitmap = imageAssetBitmap.copy(Bitmap.Config.ARGB_8888, false);
            bitmapsToRecycle.add(copiedImageBitmap);

            view.setImageAssetBitmap(copiedImageBitmap);
        }

        inAssetRange = false;
        view.inAssetRange = true;

        view.setTrimIn(newAsset.getTrimIn());
        view.setTrimOut(newAsset.getTrimOut());
        view.setBitmapTime(bitmapTimeStep);
        view.setCurrentTime(currentTime);
        setTrimIn(oldAsset.getTrimIn());
        setTrimOut(oldAsset.getTrimOut());
        view.invalidate();

        TrackViewFrameLayout parent = (TrackViewFrameLayout) getParent();
        final int index = newAsset.getIndex();
        // The insert position is the new asset's index, capped at the current child count.
        parent.addView(view, index > parent.getChildCount() ? parent.getChildCount() : index);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final Activity activity = activityReference.get();
        if (activity == null) {
            return false;
        }
        final int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP)
                && event.getPointerCount() == 1 && touchHandle != -1) {
            // Speech on child views is muted during the announcement and turned back on 100 ms
            // later by the delayed task below.
            for (BaseTrackView handleView : getHandleChildList()) {
                handleView.setSpeakOver(false);
            }
            final float beforeLength = (float) (Math.abs(cutTime) / 1000.0);
            final String beforeTime = getResources()
                    .getQuantityString(R.plurals.seconds_talkback, (int) beforeLength,
                            NumberFormat.getInstance().format(beforeLength));
            final float endLength = (float) ((getDuration() - cutTime) / 1000.0);
            final String endTime = getResources()
                    .getQuantityString(R.plurals.seconds_talkback, (int) endLength,
                            NumberFormat.getInstance().format(endLength));
            if (touchHandle == 0) {
                if (isStretching) {
                    announceForAccessibility(String.format(Locale.ROOT, getResources()
                            .getString(R.string.drag_left_ext_handle_talkback), beforeTime,
                            getVid() + 1, endTime));
                } else {
                    announceForAccessibility(String.format(Locale.ROOT, getResources()
                            .getString(R.string.drag_right_short_handle_talkback), beforeTime,
                            getVid() + 1, endTime));
                }
            }
            if (touchHandle == 1) {
                if (isStretching) {
                    announceForAccessibility(String.format(Locale.ROOT, getResources()
                            .getString(R.string.drag_left_short_handle_talkback), beforeTime,
                            getVid() + 1, endTime));
                } else {
                    announceForAccessibility(String.format(Locale.ROOT, getResources()
                                    .getString(R.string.drag_right_ext_handle_talkback), beforeTime,
                            getVid() + 1, endTime));
                }
            }
            // Segment count leaves out one child of the parent layout.
            final int size = ((TrackViewFrameLayout) getParent()).getChildCount() - 1;
            if (size > 0) {
                final String segString = activity.getResources()
                        .getQuantityString(R.plurals.num_segments_talkback, size,
                                NumberFormat.getInstance().format(size));
                setContentDescription(
                        getViewUUID().equals(getSelectedUuid()) ? String.format(Locale.ROOT,
                                getResources().getString(R.string.select_area_talkback),
                                endTime)
                                : String.format(Locale.ROOT, activity.getResources()
                                        .getString(R.string.click_part_talkback), getVid() + 1,
                                        endTime, segString));
            }
            new Handler().postDelayed(() -> {
                for (BaseTrackView handleView : getHandleChildList()) {
                    handleView.setSpeakOver(true);
                }
            } , 100);
        }
        return super.onTouchEvent(event);
    }
}
