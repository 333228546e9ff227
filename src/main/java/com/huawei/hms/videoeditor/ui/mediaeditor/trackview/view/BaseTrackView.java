/*
 * setAsset or setEffect fixes the clip's start, length and id, onTimeChanged moves the play time,
 * and onScaleChanged updates the zoom, which starts from the EditViewModel's values. getStartX and
 * getRealWidth turn these into pixels, and every rectangle for drawing and hit testing is built
 * from them. A drag offset or a time change therefore moves all of them together. Selection is not
 * stored: refreshSelectMode compares the id with the view model's selected id before each draw and
 * touch. Here the drag, split, trim and bitmap hooks are empty and the capability checks return
 * false, so this class alone never starts a handle drag; subclasses turn these on.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.trackview.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.effect.HVEEffect;
import com.huawei.hms.videoeditor.ui.common.utils.DensityUtil;
import com.huawei.hms.videoeditor.ui.common.utils.ScreenUtil;
import com.huawei.videoeditor.template.tool.support.EditViewModel;
import com.huawei.videoeditor.template.tool.support.ToolUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * One clip (an asset or an effect) on a timeline lane. The playhead stands at the middle of the
 * screen: a clip is drawn at its time minus the play time, converted to pixels by the zoom (the
 * time one interval spans, ToolUtils.getDurationForIndex(intervalLevel), over intervalWidth px).
 * The clip body sits between two handles handleWidth wide. A tap selects the clip; on a selected
 * clip a handle drag calls onDragHandle with a distance that is positive when the clip gets
 * shorter, and sticks at the playhead (snapping). Offsets of the drag are dropped on release,
 * when the edit state is published again for the host to rebind.
 */
public class BaseTrackView extends View {
    protected static final int OFFSET_LEFT = DensityUtil.dp2Px(18);
    /**
     * Held weakly, so the view does not keep the activity alive.
     */
    protected final WeakReference<Activity> activityReference;
    protected final EditViewModel editViewModel;
    protected int handleWidth = DensityUtil.dp2Px(12);
    protected int frameExtraWidth = DensityUtil.dp2Px(2);
    protected long currentTime;
    protected long cutTime;
    protected long duration;
    protected long trimIn;
    protected long trimOut;
    protected long trackDuration;
    protected boolean dragMode;
    protected boolean selectMode;
    protected boolean isStretching;
    /**
     * These zoom defaults are kept when the view model has no zoom index or width yet.
     */
    protected int intervalLevel = 5;
    protected double intervalWidth = DensityUtil.dp2Px(120);
    /**
     * Pixels that the left and right handle drags have cut from the body. Both shrink
     * getRealWidth, and the left one also moves getStartX.
     */
    protected double leftDragOffset;
    protected double rightDragOffset;
    /**
     * Shifts getStartX along with a linked drag; endDrag zeroes it on every track view in the same
     * parent.
     */
    protected double linkMoveOffset;
    /**
     * -1 means not snapped; any other value is the x the dragged edge snapped to.
     */
    protected double snapPosition = -1;
    protected double snapThreshold = DensityUtil.dp2Px(6);
    /**
     * Takes handleWidth's value when the object is built; a later change to handleWidth does not
     * carry over.
     */
    protected double rightPadding = handleWidth;
    /**
     * -1 for no handle drag, 0 for the left handle, 1 for the right handle.
     */
    protected int touchHandle = -1;
    /**
     * When set, these replace the handle rectangles computed from the clip; null falls back to the
     * computed ones.
     */
    protected Rect leftFrameRect;
    protected Rect rightFrameRect;
    protected double leftOffset;
    protected double rightOffset;
    protected double extraOffset;
    protected double scrollOffset;
    private final int playheadX;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private HVEAsset asset;
    private HVEEffect effect;
    private long startTime;
    private String viewUUID;
    private long maxCutTime = Long.MAX_VALUE;
    private double minCutTime = 100;
    private float lastX;

    public BaseTrackView(Activity activity, EditViewModel viewModel) {
        super(activity);
        activityReference = new WeakReference<>(activity);
        editViewModel = viewModel;
        // The playhead is taken as the middle of the screen width and stays fixed for this view's
        // lifetime.
        playheadX = ScreenUtil.getScreenWidth(activity) / 2;
        Integer level = viewModel.getZoomIndexLiveData().getValue();
        Double width = viewModel.getPixelsPerUnitLiveData().getValue();
        intervalLevel = level == null ? intervalLevel : level;
        intervalWidth = width == null ? intervalWidth : width;
        framePaint.setColor(Color.WHITE);
    }

    public HVEAsset getAsset() {
        return asset;
    }

    /** Binds the asset: its place and length on the timeline, and its id. */
    public void setAsset(HVEAsset asset) {
        this.asset = asset;
        // A null asset is stored but leaves the previous start, length and id in place.
        if (asset != null) {
            startTime = asset.getStartTime();
            duration = asset.getDuration();
            viewUUID = asset.getUuid();
        }
    }

    public HVEEffect getEffect() {
        return effect;
    }

    public void setEffect(HVEEffect effect) {
        this.effect = effect;
        // The effect must not be null. Its id is the hex form of its identity hash, so selection
        // matches this effect object.
        startTime = effect.getStartTime();
        duration = effect.getDuration();
        viewUUID = Integer.toHexString(System.identityHashCode(effect));
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return startTime + duration;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setTrimIn(long trimIn) {
        this.trimIn = trimIn;
    }

    public void setTrimOut(long trimOut) {
        this.trimOut = trimOut;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public void setMaxCutTime(long maxCutTime) {
        this.maxCutTime = maxCutTime;
    }

    public void setMinCutTime(double minCutTime) {
        this.minCutTime = minCutTime;
    }

    public String getViewUUID() {
        return viewUUID;
    }

    public void setViewUUID(String viewUUID) {
        this.viewUUID = viewUUID;
    }

    public String getSelectedUuid() {
        return editViewModel.getSelectedUuid().getValue();
    }

    /** The clip's place on its lane. */
    public int getVid() {
        return asset != null ? asset.getIndex() : effect != null ? effect.getIndex() : 0;
    }

    public EditViewModel getViewModel() {
        return editViewModel;
    }

    public boolean isLocked() {
        return false;
    }

    public int getIntervalLevel() {
        return intervalLevel;
    }

    public double getIntervalWidth() {
        return intervalWidth;
    }

    public double durationToOffset(long time) {
        // Divides the time by the span of one interval and multiplies by intervalWidth: with a
        // span of 1000 and a width of 360, 3000 gives 1080 px. A negative time gives a negative
        // offset, which places a clip left of the playhead.
        return time / ToolUtils.getDurationForIndex(intervalLevel) * intervalWidth;
    }

    public int durationToWidth(long time) {
        return (int) durationToOffset(time);
    }

    /** Left edge of the left handle: the clip's time from the playhead in px, moved by the drags. */
    public int getStartX() {
        // Example: playheadX 540, startTime 5000, currentTime 4000, a span of 1000 over 360 px, no
        // offsets and handleWidth 36 give 540 + 360 - 36 = 864. As the play time passes startTime,
        // the clip moves left.
        return (int) Math.round(playheadX + durationToOffset(startTime - currentTime) + leftDragOffset
            + linkMoveOffset) - handleWidth;
    }

    /** Width of the clip body: its length in px less what the handles trimmed. */
    public double getRealWidth() {
        return durationToOffset(duration) - leftDragOffset - rightDragOffset;
    }

    public double getMinWidth() {
        // minCutTime converted to pixels on the same scale as durationToOffset.
        return minCutTime / ToolUtils.getDurationForIndex(intervalLevel) * intervalWidth;
    }

    /** The body at the longest the source allows at the asset's speed. */
    public double getMaxWidth() {
        float speed = asset == null ? 1f : asset.getSpeed();
        // Dividing by speed converts source time to timeline time. maxCutTime 8000 at speed 2 is
        // 4000, which at 1000 per 360 px is 1440 px. Without an asset the speed is 1.
        return maxCutTime / (double) speed / ToolUtils.getDurationForIndex(intervalLevel) * intervalWidth;
    }

    public void onTimeChanged(long time) {
        currentTime = time;
        invalidate();
    }

    /** New zoom: px per interval, with the interval index the view model holds. */
    public void onScaleChanged(double width) {
        // Only the width is passed in, so the view model's zoom index must already hold the new
        // level; a null index keeps the old level.
        Integer level = editViewModel.getZoomIndexLiveData().getValue();
        intervalLevel = level == null ? intervalLevel : level;
        intervalWidth = width;
        updateTrackSize();
    }

    public void updateTrackSize() {
        requestLayout();
        invalidate();
    }

    public void refreshLayout() {
        updateTrackSize();
    }

    public void refresh() {
        invalidate();
    }

    protected void setDimension(int height) {
        // Keeps the measured width and sets only the height. setMeasuredDimension is valid only
        // while measuring, so this belongs in onMeasure.
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    /** Width of the text as drawn, which a mirrored (RTL) draw is shifted by. */
    public int getTextWidth(String text, Paint paint) {
        return (int) Math.abs(paint.measureText(text));
    }

    RectF getBodyRect() {
        return new RectF(getStartX() + handleWidth, 0, (float) (getStartX() + handleWidth + getRealWidth()),
            getMeasuredHeight());
    }

    RectF getHandleRect() {
        // Covers both handles and the body; onTouchEvent uses it to decide whether a down belongs
        // to this clip.
        return new RectF(getStartX(), 0, (float) (getStartX() + handleWidth * 2 + getRealWidth()),
            getMeasuredHeight());
    }

    RectF createEmptyRect() {
        // Used in place of a null clip rectangle, so onDraw's isEmpty check stops the draw.
        return new RectF();
    }

    /** Where the selection frame is drawn; null draws none. */
    RectF getClipRect() {
        return getBodyRect();
    }

    public Rect getLeftFrameRect() {
        return leftFrameRect != null ? leftFrameRect
            : new Rect(getStartX(), 0, getStartX() + handleWidth, getMeasuredHeight());
    }

    public Rect getRightFrameRect() {
        // The right handle takes the last handleWidth pixels of the handle rectangle.
        int right = (int) (getStartX() + handleWidth * 2 + getRealWidth());
        return rightFrameRect != null ? rightFrameRect
            : new Rect(right - handleWidth, 0, right, getMeasuredHeight());
    }

    public void setLeftFrameRect(Rect leftFrameRect) {
        this.leftFrameRect = leftFrameRect;
    }

    public void setRightFrameRect(Rect rightFrameRect) {
        this.rightFrameRect = rightFrameRect;
    }

    /** A view linked to another's handles follows both of its frames. */
    public boolean followsLeftFrame() {
        return true;
    }

    public boolean followsRightFrame() {
        return true;
    }

    boolean supportsThumbnails() {
        return false;
    }

    boolean isCuttable() {
        return false;
    }

    boolean isSelectable() {
        return true;
    }

    public void setInsideRect(RectF rect) {
        invalidate();
    }

    public void setDragOffset(double dragOffset) {
        scrollOffset = dragOffset;
        invalidate();
    }

    public void setSpeakOver(boolean speak) {
        setImportantForAccessibility(speak ? IMPORTANT_FOR_ACCESSIBILITY_AUTO : IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    public void splitAsset(HVEAsset first, HVEAsset second) {
    }

    protected void adjustTrimByMove(long offset, int handle) {
    }

    protected void onDragHandle(int distance, int handle, MotionEvent event) {
    }

    /** Marks the dragged edge as snapped when it comes within snapThreshold of the playhead. */
    protected void onDragMove(MotionEvent event) {
        // For the left handle, the edge is getStartX and the target is handleWidth left of the
        // playhead, which lines the body's left end up with the playhead. For the right handle,
        // the edge is the body's right end plus rightPadding. Example: with threshold 18, edge 530
        // and target 540 differ by 10, so snapPosition becomes 540.
        double edge = touchHandle == 0 ? getStartX() : getStartX() + getRealWidth() + rightPadding;
        double target = touchHandle == 0 ? playheadX - handleWidth : playheadX;
        if (Math.abs(edge - target) < snapThreshold) {
            // Nothing here clears a snap once it is set; resetOffsets puts it back to -1 when a
            // handle drag ends.
            snapPosition = target;
        }
    }

    protected void updateDragDirection(boolean stretching, int handle) {
        isStretching = stretching;
        dragMode = true;
    }

    protected void resetOffsets() {
        // Clears all the state a drag built up; endDrag calls this only after a real handle drag.
        leftDragOffset = 0;
        rightDragOffset = 0;
        linkMoveOffset = 0;
        cutTime = 0;
        snapPosition = -1;
        leftFrameRect = null;
        rightFrameRect = null;
    }

    public void recycleBitmapList(List<Bitmap> bitmaps) {
        // Recycles each live bitmap and then empties the list, so none of the recycled bitmaps is
        // drawn from it again; the list must be mutable.
        for (Bitmap bitmap : bitmaps) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        bitmaps.clear();
    }

    public void recycleBitmaps() {
    }

    protected void releaseCallbacks() {
    }

    public void release() {
        releaseCallbacks();
        recycleBitmaps();
    }

    public void onCleared() {
    }

    private void refreshSelectMode() {
        selectMode = viewUUID != null && viewUUID.equals(getSelectedUuid());
    }

    @Override
    public void draw(Canvas canvas) {
        // Selection is refreshed before super.draw, which calls onDraw, so the frame follows the
        // view model's selected id on every redraw.
        refreshSelectMode();
        super.draw(canvas);
    }

    /** On a selected clip: a frame round the body and the two handles. */
    @Override
    protected void onDraw(Canvas canvas) {
        RectF clip = getClipRect();
        clip = clip == null ? createEmptyRect() : clip;
        if (!selectMode || !isSelectable() || clip.isEmpty()) {
            return;
        }
        framePaint.setStyle(Paint.Style.STROKE);
        // Stroke for the frame, then fill for the handles. The same Paint serves both, so its
        // style is set before each.
        framePaint.setStrokeWidth(DensityUtil.dp2Px(2));
        canvas.drawRect(clip, framePaint);
        framePaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(getLeftFrameRect(), framePaint);
        canvas.drawRect(getRightFrameRect(), framePaint);
    }

    /**
     * Down outside the clip is not taken (clips of a lane overlap in one layout). Down on a handle
     * of a selected clip starts a drag; up ends it, or else toggles the selection and clicks.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        refreshSelectMode();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!getHandleRect().contains(x, event.getY())) {
                    // Returning false leaves the gesture to other views, so the rest of it is not
                    // delivered here.
                    return false;
                }
                lastX = x;
                // A handle is taken only on a selected clip that is cuttable or shows thumbnails.
                // An x left of the body is the left handle (0), an x right of it is the right
                // handle (1), and a touch on the body is a tap (-1).
                touchHandle = !selectMode || !(isCuttable() || supportsThumbnails()) ? -1
                    : x < getStartX() + handleWidth ? 0 : x > getStartX() + handleWidth + getRealWidth() ? 1 : -1;
                dragMode = touchHandle != -1;
                return true;
            case MotionEvent.ACTION_MOVE:
                int dx = Math.round(x - lastX);
                if (touchHandle != -1 && dx != 0) {
                    // lastX moves only when a whole pixel was applied, so slow sub-pixel moves add
                    // up until they round to at least 1.
                    lastX = x;
                    // The sign is flipped for the right handle so that a positive distance always
                    // shortens the clip: moving the right handle 5 px left gives dx -5 and passes
                    // 5.
                    onDragHandle(touchHandle == 0 ? dx : -dx, touchHandle, event);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (touchHandle == -1) {
                    if (isSelectable()) {
                        // A tap on a selected clip clears the selection, and a tap on another clip
                        // selects this one. performClick runs for accessibility in both cases.
                        editViewModel.setSelectedUuid(selectMode ? null : viewUUID);
                    }
                    performClick();
                }
                endDrag();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture ends any drag but never changes the selection.
                endDrag();
                return true;
            default:
                return true;
        }
    }

    private void endDrag() {
        boolean dragged = touchHandle != -1;
        touchHandle = -1;
        dragMode = false;
        if (!dragged) {
            return;
        }
        resetOffsets();
        if (getParent() instanceof ViewGroup) {
            ViewGroup lane = (ViewGroup) getParent();
            // Every track view in the same parent loses its linked offset, so no clip on the lane
            // stays shifted by the drag.
            for (int i = 0; i < lane.getChildCount(); i++) {
                if (lane.getChildAt(i) instanceof BaseTrackView) {
                    ((BaseTrackView) lane.getChildAt(i)).linkMoveOffset = 0;
                }
            }
        }
        // Comes last, so whatever reacts to the edit state sees the views with their drag offsets
        // already cleared.
        editViewModel.refreshEditState();
    }
}
