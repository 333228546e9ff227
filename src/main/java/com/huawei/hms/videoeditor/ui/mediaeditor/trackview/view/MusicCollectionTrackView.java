/*
 * Renders the music track of the editor timeline as a rounded strip: a filled waveform plus a
 * small music label once an audio asset exists, otherwise an inline add-music button near the
 * track end. Construction runs initPaints, which builds the paints, decodes the add icon and calls
 * loadWaveAsset. That method picks an audio asset from the timeline's audio lanes, reads its
 * speed, trim and duration, and hands it to loadAudioData, which stores the volume points and
 * filters them to the trimmed range. onDraw then turns those points into x positions with a
 * pixels-per-millisecond ratio derived from getRealWidth, and mirrors the add-music visibility
 * into the shared EditViewModel.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.trackview.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.huawei.hms.videoeditor.commonutils.SmartLog;
import com.huawei.hms.videoeditor.sdk.HVETimeLine;
import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEAudioAsset;
import com.huawei.hms.videoeditor.sdk.bean.HVEAudioVolumeObject;
import com.huawei.hms.videoeditor.sdk.lane.HVEAudioLane;
import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.AppContextHolder;
import com.huawei.hms.videoeditor.ui.common.utils.AnimationUtils;
import com.huawei.hms.videoeditor.ui.common.utils.DensityUtil;
import com.huawei.hms.videoeditor.ui.common.utils.ScreenUtil;
import com.huawei.videoeditor.template.tool.support.EditViewModel;
import com.huawei.videoeditor.template.tool.support.TemplateUtils;
import com.huawei.videoeditor.template.tool.support.ToolUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

public class MusicCollectionTrackView extends BaseTrackView {

    static final String TAG = "MusicCollectionTrackView";

    int thumbnailCount;

    long thumbnailTime;

    /**
     * Separate asset built from the found asset's path; loadAudioData requests thumbnails through
     * it. It is assigned only when loadWaveAsset first detects music.
     */
    HVEAudioAsset audioAsset;
    private Paint wavePaint;

    private Paint textPaint;
    private Paint highlightPaint;
    private Paint shadowPaint;
    /**
     * Set in loadAudioData from the first filtered point's max value minus 10000, and left
     * unchanged once nonzero.
     */
    private float maxVolumeBase = 0;
    /**
     * Decoded icons are kept here so release can recycle them together.
     */
    private final List<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Full, unfiltered volume points last received; being a Vector, each single add or clear is
     * synchronized.
     */
    private final List<HVEAudioVolumeObject> waveData = new Vector<>();
    /**
     * Per-draw copy of volumeObjects that drawWave iterates.
     */
    private final List<HVEAudioVolumeObject> drawVolumes = new ArrayList<>();
    /**
     * Recomputed at the start of each onDraw as the track's real width over trackDuration.
     */
    private float pixelsPerMs = 0;
    /**
     * Playback speed of the audio asset; a reported speed of 0 is stored as 1 so the divisions by
     * speed stay defined.
     */
    private float speed = 1;
    private long originLength;

    /**
     * Set from the asset in loadWaveAsset, then replaced in loadAudioData by the last volume
     * point's time, which is where the thumbnail request begins.
     */
    private long startTime;

    long lastVolumeTime;
    /**
     * Asset trim-in converted to timeline milliseconds by dividing by speed; for example a 3000 ms
     * trim at speed 2 gives 1500.
     */
    private long trimIn;


    /**
     * Amplitude limits around the center line, computed on the first drawWave and reused
     * afterwards.
     */
    private double upperBound = 0;
    private double lowerBound = 0;
    /**
     * Volume points inside [trimIn, trimIn + duration], produced by filterVolumes.
     */
    private List<HVEAudioVolumeObject> volumeObjects;

    List<HVEAudioVolumeObject> audioList;

    private final Activity activity;

    private final ClickCallback clickListener;

    private int startX;
    /**
     * Initialized with the other fields, after the base constructor returns; drawWave resets it to
     * startX + OFFSET_LEFT on each draw.
     */
    private int waveStartX = getStartX() + OFFSET_LEFT;

    // Track background
    private Paint borderPaint;

    // Add music icon
    private Bitmap addMusicIcon;

    private Bitmap miniMusicIcon;

    public MusicCollectionTrackView(Activity context, EditViewModel viewModel, ClickCallback clickCallback) {
        super(context, viewModel);
        activity = context;
        clickListener = clickCallback;

        // Runs after every field initializer, so hasMusic is already false and the bitmap list
        // exists when initPaints calls loadWaveAsset.
        initPaints();
    }

    // Whether the timeline contains an audio asset
    boolean hasMusic = false;

    /**
     * Replaces the stored points and refilters them to the trimmed window. An empty list clears
     * the points but leaves volumeObjects and the view as they were; a redraw is posted only when
     * the last kept point lies at or before the window end.
     */
    final void setMusicWaveData(final List<HVEAudioVolumeObject> hveAudioVolumeObjects) {
        this.waveData.clear();
        this.waveData.addAll(hveAudioVolumeObjects);
        if (waveData.isEmpty()) {
            return;
        }
        volumeObjects = filterVolumes(waveData, trimIn, trimIn + getDuration());
        if (volumeObjects != null && !volumeObjects.isEmpty()) {
            HVEAudioVolumeObject hveAudioVolumeObject =
                    volumeObjects.get(volumeObjects.size() - 1);
            if (hveAudioVolumeObject == null) {
                SmartLog.e(TAG, "setWaveData hveAudioVolumeObject is null");
                return;
            }
            if (hveAudioVolumeObject.getTime() <= trimIn + getDuration()) {
                postInvalidate();
            }
        }
    }

    @Override
    public double getRealWidth() {
        // Converts a duration to pixels as duration / step duration * intervalWidth, minus the
        // offsets. For example, 10000 ms over a 2000 ms step at 120 px gives 600 px before the
        // offsets are removed. Without music, the track is as wide as the whole timeline.
        long showDuration = hasMusic ? getDuration() : (editViewModel != null && editViewModel.getTimeLine() != null
                ? editViewModel.getTimeLine().getDuration() : getDuration());
        return showDuration / ToolUtils.getDurationForIndex(intervalLevel) * intervalWidth - leftOffset - rightOffset
                - extraOffset;
    }


    /**
     * Scales a point's volume to half the view height over the range maxValue minus 10000. With a
     * measured height of 64, a volume of 5000 and a max of 20000: 32 * 5000 / 10000 gives 16 px.
     * The halving and the product are integer arithmetic before the float division.
     */
    private float getVolumeHeight(HVEAudioVolumeObject hveAudioVolumeObject) {
        float range = hveAudioVolumeObject.getMaxValue() - 10000;
        int volume = hveAudioVolumeObject.getVolume();
        return Math.abs(getMeasuredHeight()) / 2 * volume / range;
    }

    @Override
    RectF createEmptyRect() {
        return new RectF(new RectF());
    }

    @Override
    RectF getClipRect() {
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The background rect begins at OFFSET_LEFT and the waveform rect at OFFSET_LEFT + startX;
        // both end at the same right edge.
        startX = getStartX();
        RectF rect = new RectF(OFFSET_LEFT, DensityUtil.dp2Px(3.0F), (float) (startX + OFFSET_LEFT + getRealWidth()),
                DensityUtil.dp2Px(30.0F));
        // Equals getRealWidth() / trackDuration, because rect.right minus startX minus rect.left
        // leaves the real width; for example 600 px over 10000 ms gives 0.06 px per ms.
        pixelsPerMs = (rect.right - startX - rect.left) / trackDuration;

        super.onDraw(canvas);
        drawBackground(canvas, rect);
        // The waveform is drawn only when an audio asset was found; without one, only the
        // background strip and the add-music button appear.
        if (hasMusic) {
            RectF roundRect = new RectF(OFFSET_LEFT + startX, DensityUtil.dp2Px(3.0F),
                    (float) (startX + OFFSET_LEFT + getRealWidth()),
                    DensityUtil.dp2Px(30.0F));
            drawWave(canvas, roundRect);
        }
        // release nulls this icon, so draws after release stop here, after the background and
        // waveform.
        if (addMusicIcon == null) {
            SmartLog.e(TAG, "addBitmap is null");
            return;
        }
        // Add Music Button
        if (!hasMusic) {
            // Playhead position in pixels: currentTime over the zoom step duration times
            // intervalWidth, shifted by leftOffset and scrollOffset. For example 4000 ms over a
            // 2000 ms step at 120 px is 240 px before the shifts.
            double left =
                    AnimationUtils.mul(AnimationUtils.div(currentTime,
                            ToolUtils.getDurationForIndex(intervalLevel)),
                            intervalWidth) + leftOffset + scrollOffset;
            // The width is taken as positive, as the scale left by the last draw may be -1.
            float textWidth = Math.abs(textPaint.measureText(
                    AppContextHolder.getInstance().getContext().getResources().getString(R.string.add_music)));
            // textPaint is shared by every label, so the text scale is set on each path before
            // drawing. A scale of -1 mirrors the glyphs for RTL, and getTextWidth is added
            // to x for those draws.
            if (ScreenUtil.isRtl()) {
                textPaint.setTextScaleX(-1);
            } else {
                textPaint.setTextScaleX(1);
            }


            // When the track reaches no further than the playhead position plus the icon, label
            // and 12 dp, the button is drawn inside the track's right end and the view model flag
            // is cleared; otherwise the flag is set and nothing is drawn here.
            if (getRealWidth() <= startX + left + addMusicIcon.getWidth() + textWidth
                    + DensityUtil.dp2Px(12.0F)) {
                editViewModel.setAddMusicVisible(false);
                // Add Music Button Text
                if (ScreenUtil.isRtl()) {
                    canvas.drawText(AppContextHolder.getInstance().getContext().getResources().getString(R.string.add_music), rect.right - textWidth - DensityUtil.dp2Px(2.0F) + getTextWidth(AppContextHolder.getInstance().getContext().getResources().getString(R.string.add_music), textPaint),
                            DensityUtil.dp2Px(19.3F), textPaint);
                } else {
                    // The label ends 4 dp before the strip's right edge, with the icon placed just
                    // left of it and centred vertically.
                    canvas.drawText(AppContextHolder.getInstance().getContext().getResources().getString(R.string.add_music), rect.right - textWidth - DensityUtil.dp2Px(4.0F),
                            DensityUtil.dp2Px(19.3F), textPaint);
                }

                // Add Music Icon
                canvas.drawBitmap(addMusicIcon,
                        rect.right - textWidth - addMusicIcon.getWidth() - DensityUtil.dp2Px(4.0F),
                        getHeight() / 2f - addMusicIcon.getHeight() / 2f, null);
            } else {
                editViewModel.setAddMusicVisible(true);
            }
        } else {
            // Mini music icon with its label
            if (miniMusicIcon == null) {
                // Decoded lazily on the first draw with music and registered in bitmaps so release
                // recycles it too.
                miniMusicIcon = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_mini_music);
                bitmaps.add(miniMusicIcon);
            }
            // The label starts 25 dp from the view's left edge, not from startX, so it stays at a
            // fixed spot.
            float left = DensityUtil.dp2Px(25.0F);

            String musicText = AppContextHolder.getInstance().getContext().getResources().getString(R.string.musiccollection);

            float textWidth = Math.abs(textPaint.measureText(musicText));

            // Picks the layout by whether icon, text and 20 dp of padding fit within the track's
            // real width; the shadow spans from 4 px left of the icon to 6 dp past the text, and 4
            // px beyond the icon vertically.
            if (miniMusicIcon.getWidth() + textWidth + DensityUtil.dp2Px(20.0F) <= getRealWidth()) {
                // Add Mini Music Icon
                canvas.drawRoundRect(left - 4.0F, DensityUtil.dp2Px(6.0F) - 4,
                        DensityUtil.dp2Px(6.0F) + (textWidth + left + miniMusicIcon.getWidth()),
                        DensityUtil.dp2Px(6.0F) + miniMusicIcon.getHeight() + 4,
                        DensityUtil.dp2Px(2.0F),
                        DensityUtil.dp2Px(2.0F),
                        shadowPaint);
                // Icon and text are drawn after the shadow so they sit on top of it; the text
                // starts 4 dp right of the icon, with its baseline 4 dp above the vertical middle.
                canvas.drawBitmap(miniMusicIcon, left, DensityUtil.dp2Px(6.0F), textPaint);
                Rect textBounds = new Rect();
                textPaint.getTextBounds(musicText, 0, musicText.length(), textBounds);
                if (ScreenUtil.isRtl()) {
                    textPaint.setTextScaleX(-1);
                    canvas.drawText(musicText, left + miniMusicIcon.getWidth() + DensityUtil.dp2Px(4.0F) + getTextWidth(musicText, textPaint),
                            getMeasuredHeight() / 2f - DensityUtil.dp2Px(4.0F), textPaint);
                } else {
                    textPaint.setTextScaleX(1);
                    canvas.drawText(musicText, left + miniMusicIcon.getWidth() + DensityUtil.dp2Px(4.0F),
                            getMeasuredHeight() / 2f - DensityUtil.dp2Px(4.0F), textPaint);
                }
            } else {
                // Here the shadow is assembled with AnimationUtils arithmetic; its right edge is
                // left + textWidth + icon width + 6 dp and its bottom is icon height + 6 dp + 4,
                // the same box as in the fitting branch.
                float floatRange = AnimationUtils.add(left, textWidth);
                float minWidth = AnimationUtils.add((float) miniMusicIcon.getWidth(),
                        (float) DensityUtil.dp2Px(6.0F));
                float minHeight = AnimationUtils.add(
                        AnimationUtils.add((float) miniMusicIcon.getHeight(),
                                (float) DensityUtil.dp2Px(6.0F)),
                        4.0F);
                // Add Mini Music Icon
                canvas.drawRoundRect(AnimationUtils.sub(left, 4.0F),
                        AnimationUtils.sub(DensityUtil.dp2Px(6.0F), 4.0F),
                        minWidth + floatRange,
                        minHeight,
                        DensityUtil.dp2Px(2.0F),
                        DensityUtil.dp2Px(2.0F),
                        shadowPaint);
                canvas.drawBitmap(miniMusicIcon, left, DensityUtil.dp2Px(6.0F), textPaint);
                if (ScreenUtil.isRtl()) {
                    textPaint.setTextScaleX(-1);
                    canvas.drawText(musicText, left + miniMusicIcon.getWidth() + DensityUtil.dp2Px(4.0F) + getTextWidth(musicText, textPaint),
                            getMeasuredHeight() / 2f - DensityUtil.dp2Px(4.0F), textPaint);
                } else {
                    textPaint.setTextScaleX(1);
                    canvas.drawText(musicText, left + miniMusicIcon.getWidth() + DensityUtil.dp2Px(4.0F),
                            getMeasuredHeight() / 2f - DensityUtil.dp2Px(4.0F), textPaint);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Passes 32 dp to setDimension after the default measure; the strip drawn in onDraw spans
        // 3 dp to 30 dp vertically.
        this.setDimension(DensityUtil.dp2Px(32.0F));
    }

    @Override
    boolean isSelectable() {
        return false;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Hiding the view lets the audio asset drop its invisible data through
        // unloadInvisibleAsset.
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            unloadInvisibleAsset();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // When the window is hidden, the add-music flag is cleared rather than left at whatever
        // onDraw last set.
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            editViewModel.setAddMusicVisible(false);
        }
    }

    public void initPaints() {
        // Each later paint is created by createStrokePaint from the one before it, so the order of
        // these blocks matters; each then sets its own color and style.
        wavePaint = new Paint();
        wavePaint.setAntiAlias(true);
        wavePaint.setColor(Color.parseColor("#42CABE"));
        wavePaint.setStyle(Paint.Style.FILL);

        // Track background
        borderPaint = TemplateUtils.createStrokePaint(wavePaint, 2);
        borderPaint.setColor(Color.parseColor("#1AFFFFFF"));
        borderPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        highlightPaint =
                TemplateUtils.createStrokePaint(borderPaint, 5);
        highlightPaint.setAntiAlias(true);
        highlightPaint.setStrokeCap(Paint.Cap.ROUND);
        highlightPaint.setColor(Color.parseColor("#FFD1A738"));
        highlightPaint.setStyle(Paint.Style.FILL);

        shadowPaint = TemplateUtils.createStrokePaint(highlightPaint,
                DensityUtil.dp2Px(4.0F));
        shadowPaint.setColor(Color.parseColor("#40000000"));
        shadowPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        textPaint =
                TemplateUtils.createStrokePaint(shadowPaint, 5);
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.parseColor("#FFFFFFFF"));
        textPaint.setTypeface(Typeface.create("Huawei-Sans", Typeface.NORMAL));
        textPaint.setTextSize(DensityUtil.dp2Px(9.0F));

        // The add icon is decoded once here and kept in bitmaps so release can recycle it.
        addMusicIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_add_music);
        bitmaps.add(addMusicIcon);
        // Called after wavePaint exists, since loadWaveAsset recolors it when music is found.
        loadWaveAsset();
        // Without music a click fires the add-music callback; with or without music it reports
        // track type 102 to the view model.
        setOnClickListener(v -> {
            if (!hasMusic && clickListener != null) clickListener.onClick();

            editViewModel.setClickedTrackType(102);
        });

        Handler handler = new Handler(Looper.getMainLooper());
        // A layout pass is requested again 200 ms later on the main thread.
        handler.postDelayed(() -> this.requestLayout(), 200);
        setViewUUID(TAG);
    }

    public void loadWaveAsset() {
        SmartLog.i(TAG, "setWaveAsset start");
        // Without a timeline nothing changes, including hasMusic and the zoom values.
        HVETimeLine timeLine = editViewModel.getTimeLine();
        if (timeLine == null) {
            return;
        }
        HVEAudioAsset hveAudioAsset = null;

        HVEAudioLane hveAudioLane = null;
        // Scans every lane; within a lane the first HVEAudioAsset wins and a later lane holding
        // one replaces the pick, so the result is the first audio asset of the last lane that has
        // any.
        List<HVEAudioLane> hveAudioLanes = timeLine.getAllAudioLane();
        Iterator<HVEAudioLane> hveAudioLaneIterator = hveAudioLanes.iterator();
        while (hveAudioLaneIterator.hasNext()) {
            hveAudioLane = hveAudioLaneIterator.next();
            List<HVEAsset> hveAssets = hveAudioLane.getAssets();
            Iterator<HVEAsset> hveAssetIterator = hveAssets.iterator();
            while (hveAssetIterator.hasNext()) {
                HVEAsset hveAsset = hveAssetIterator.next();
                if (hveAsset instanceof HVEAudioAsset) {
                    hveAudioAsset = (HVEAudioAsset) hveAsset;
                    break;
                }
            }
        }
        // Zoom level and step width come from the view model, defaulting to level 5 and 120 dp
        // when unset; getRealWidth depends on both.
        MutableLiveData<Integer> trackIndex = editViewModel.getZoomIndexLiveData();
        if (trackIndex != null) {
            Integer index = trackIndex.getValue();
            intervalLevel = index == null ? 5 : index;
        }
        MutableLiveData<Double> trackWidth = editViewModel.getPixelsPerUnitLiveData();
        if (trackWidth != null) {
            Double width = trackWidth.getValue();
            intervalWidth = width == null ? DensityUtil.dp2Px(120.0F) : width;
        }
        // Music was already shown and an asset still exists, so only speed, trim, timing and
        // volume data are reread.
        if (hasMusic && hveAudioAsset != null) {
            speed = hveAudioAsset.getSpeed() == 0 ? 1 : hveAudioAsset.getSpeed();
            trimIn = (long) (AnimationUtils.divWithScale(hveAudioAsset.getTrimIn(), speed, 5));
            startTime = hveAudioAsset.getStartTime();
            trackDuration = hveAudioAsset.getDuration();
            originLength = hveAudioAsset.getOriginLength();
            setAsset(hveAudioAsset);
            wavePaint.setColor(getResources().getColor(R.color.wave_color_5));
            this.loadAudioData(hveAudioAsset);
        } else {
            // No audio anywhere: the track takes the main lane's duration, or keeps its previous
            // one when there is no main lane.
            if (hveAudioAsset == null) {
                hasMusic = false;
                trackDuration = editViewModel.getMainLane() == null ? trackDuration : editViewModel.getMainLane().getDuration();
                startTime = 0;
                postInvalidate();
                return;
            }
            HuaweiVideoEditor editor = editViewModel.getEditor();
            // First detection of music: a separate asset is built from the same path, and
            // loadAudioData requests thumbnails through it.
            audioAsset = new HVEAudioAsset(new WeakReference<>(editor), hveAudioAsset.getPath());
            wavePaint.setColor(getResources().getColor(R.color.wave_color_5));
            hasMusic = true;
            speed = hveAudioAsset.getSpeed() == 0 ? 1 : hveAudioAsset.getSpeed();
            setAsset(hveAudioAsset);
            trimIn = (long) (AnimationUtils.divWithScale(hveAudioAsset.getTrimIn(), speed, 5));
            startTime = hveAudioAsset.getStartTime();
            trackDuration = hveAudioAsset.getDuration();
            originLength = hveAudioAsset.getOriginLength();
            setMaxCutTime(hveAudioAsset.getOriginLength());
            waveData.clear();
            this.loadAudioData(hveAudioAsset);
        }
    }

    public void unloadInvisibleAsset() {
        // The cast runs only after the type check confirms an audio asset.
        if (getAsset() != null && getAsset().getType() == HVEAsset.HVEAssetType.AUDIO) {
            ((HVEAudioAsset) getAsset()).unLoadInvisible();
        }
    }

    @Override
    public void setDragOffset(double dragDistance) {
        super.setDragOffset(dragDistance);
    }

    /**
     * Cleared after the first drawWave computes the amplitude bounds.
     */
    private boolean needsLimitRefresh = true;

    protected void drawWave(Canvas canvas, RectF rect) {
        waveStartX = startX + OFFSET_LEFT;
        final float viewCenterY = rect.centerY();
        float x1 = rect.left;
        float y1 = viewCenterY;
        // A center line spans the whole rect, so the track shows a line even with no volume
        // points.
        canvas.drawLine(x1, y1, rect.right, viewCenterY, wavePaint);

        Path upperPath = new Path();
        Path lowerPath = new Path();
        upperPath.moveTo(rect.left, viewCenterY);
        lowerPath.moveTo(rect.left, viewCenterY);

        float left = rect.left;
        if (needsLimitRefresh) {
            // Bounds sit 5% of centerY above and below it: with a rect from 9 to 90 px, centerY is
            // 49.5, upperBound 47.025 and lowerBound 51.975.
            upperBound = AnimationUtils.mul(0.95, viewCenterY);
            lowerBound = AnimationUtils.mul(1.05, viewCenterY);
            needsLimitRefresh = false;
        }
        // When volumeObjects is null, drawVolumes keeps the points of the previous draw.
        if (volumeObjects != null) {
            drawVolumes.clear();
            drawVolumes.addAll(volumeObjects);
        }
        // The X-coordinate of the last drawn volume point, starting at the track start.
        float lastXPos = getStartX();
        // Construct the upper and lower parts of the waveform.
        for (HVEAudioVolumeObject volume : drawVolumes) {
            if (volume == null) {
                continue;
            }
            // A point lies (time - trimIn) * pixelsPerMs right of waveStartX; with trimIn 1500,
            // time 2500 and 0.06 px per ms that is 60 px. Points past the right edge are skipped,
            // not ended on, so later points are still tested.
            if (waveStartX + (volume.getTime() - trimIn) * pixelsPerMs
                    <= startX + OFFSET_LEFT + getRealWidth()) {
                // Convert the timestamp to the X-coordinate of the view.
                float xPos = (float) (waveStartX + (volume.getTime() - trimIn) * pixelsPerMs);
                // Ensure that the X-coordinate does not go past the left border of the view.
                xPos = Math.max(left, xPos);
                // Draw a line to the current X-coordinate.
                upperPath.lineTo(xPos, (float) Math.min(
                        viewCenterY - getVolumeHeight(volume),
                        upperBound)); // Keep a minimal amplitude above the center line.
                lowerPath.lineTo(xPos, (float) Math.max(
                        viewCenterY + getVolumeHeight(volume),
                        lowerBound)); // Keep a minimal amplitude below the center line.
                lastXPos = xPos; // Update the last X-coordinate for the next iteration
            }
        }
        // Return to the center line, then draw a line to the right edge of the view
        upperPath.lineTo(lastXPos, viewCenterY);
        lowerPath.lineTo(lastXPos, viewCenterY);

        upperPath.lineTo(rect.right, viewCenterY);
        upperPath.close();

        lowerPath.lineTo(rect.right, viewCenterY);
        lowerPath.close();
        // Combining both upper and lower
        upperPath.addPath(lowerPath);
        // Draw the combined path
        canvas.drawPath(upperPath, wavePaint);
    }


    // Draws the rounded track background
    protected void drawBackground(Canvas canvas, RectF rect) {
        canvas.drawRoundRect(rect, DensityUtil.dp2Px(4.0F),
                DensityUtil.dp2Px(4.0F), borderPaint);
    }

    private List<HVEAudioVolumeObject> filterVolumes(
            final List<HVEAudioVolumeObject> hveAudioVolumeObjects,
            final long start, final long end) {
        // Null or empty input yields an immutable empty list.
        if (hveAudioVolumeObjects == null || hveAudioVolumeObjects.size() <= 0) {
            return Collections.emptyList();
        } else {
            // Iterates a snapshot, so changes to the source list, such as the waveData Vector,
            // during this pass do not affect it.
            CopyOnWriteArrayList<HVEAudioVolumeObject> hveAudioVolumeObjectArrayList =
                    new CopyOnWriteArrayList<>(hveAudioVolumeObjects);
            // Kept points must have strictly rising times; starting lastTimestamp at 0 also drops
            // any point at time 0, along with duplicates and points out of order.
            float lastTimestamp = 0;
            HVEAudioVolumeObject volume;
            List<HVEAudioVolumeObject> result = new ArrayList<>();
            for (int i = 0; i < hveAudioVolumeObjectArrayList.size(); i++) {
                volume = hveAudioVolumeObjectArrayList.get(i);
                // At a speed other than 1, each time is divided by speed into a new object,
                // leaving the source untouched; for example 4000 ms at speed 2 becomes 2000 ms,
                // kept only if that falls inside [start, end].
                if (speed != 1) {
                    if (volume != null) {
                        long timestamp = (long) (volume.getTime() / speed);
                        HVEAudioVolumeObject scaledVolume =
                                new HVEAudioVolumeObject(volume.getTime(), volume.getVolume(),
                                        volume.getMaxValue());
                        scaledVolume.setTime(timestamp);
                        if (timestamp >= start && timestamp <= end
                                && lastTimestamp < timestamp) {
                            result.add(scaledVolume);
                            lastTimestamp = timestamp;
                        }
                    }
                    continue;
                }
                // At speed 1 the original object is kept as it is.
                if (volume != null && volume.getTime() >= start && volume.getTime() <= end
                        && lastTimestamp < volume.getTime()) {
                    result.add(volume);
                    lastTimestamp = volume.getTime();
                }

            }
            return result;
        }

    }

    public interface ClickCallback {
        void onClick();
    }

    private void loadAudioData(final HVEAudioAsset asset) {
        SmartLog.i(TAG, "getAudioData start");
        if (asset == null) {
            return;
        }
        // startTime and lastVolumeTime take the time of the last volume point, or 0 when there are
        // none.
        audioList = asset.getAudioList();
        if (audioList.size() > 0) {
            startTime = lastVolumeTime =
                    audioList.get(audioList.size() - 1).getTime();
        } else {
            startTime = lastVolumeTime = 0L;
        }
        waveData.clear();
        waveData.addAll(audioList);
        if (waveData.size() > 0) {
            volumeObjects =
                    filterVolumes(waveData, trimIn, trimIn + getDuration());
            // Only the first point whose max value differs from 10000 sets maxVolumeBase; after
            // that the check fails.
            for (HVEAudioVolumeObject volume : volumeObjects) {
                if (maxVolumeBase == 0) {
                    maxVolumeBase = volume.getMaxValue() - 10000;
                }
            }
            postInvalidate();
        }

        // With under 100 ms between startTime and the source length, the asset's invisible data is
        // unloaded; otherwise thumbnails from startTime to originLength are requested through
        // audioAsset with a callback holding this view and the asset.
        if (asset.getOriginLength() - startTime < 100) {
            unloadInvisibleAsset();
        }
        if (asset.getOriginLength() - startTime >= 100) {
            audioAsset.getThumbNail(startTime, originLength,
                    new FirstFrameCallback(this, asset));
        }
    }

    @Override
    public void release() {
        super.release();
        // After the base release, the listed bitmaps are recycled and both icon fields are
        // cleared; onDraw then stops at its null-icon check.
        recycleBitmapList(bitmaps);
        if (miniMusicIcon != null) {
            miniMusicIcon = null;
        }
        if (addMusicIcon != null) {
            addMusicIcon = null;
        }
    }

}
