/*
 * Builds and refreshes the timeline's lane views from the project timeline each time either view
 * model reports a new play time. onTime gathers the lanes in a fixed order: video, sticker, then
 * effect lanes. shows checks whether the child views still match those lanes clip by clip, and
 * rebuild recreates them when they do not. Clips that are still shown but have changed times are
 * passed back through bind. The zoom index and pixels-per-unit live data are shared with the track
 * views, which take the width through onScaleChanged. Child i of this layout is always lane i of
 * that order, and the music lane is the last child.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.trackview.view;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.huawei.hms.videoeditor.sdk.HVETimeLine;
import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEStickerAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEWordAsset;
import com.huawei.hms.videoeditor.sdk.effect.HVEEffect;
import com.huawei.hms.videoeditor.sdk.lane.HVEAudioLane;
import com.huawei.hms.videoeditor.sdk.lane.HVEEffectLane;
import com.huawei.hms.videoeditor.sdk.lane.HVEStickerLane;
import com.huawei.hms.videoeditor.sdk.lane.HVEVideoLane;
import com.huawei.hms.videoeditor.ui.common.utils.DensityUtil;
import com.huawei.hms.videoeditor.ui.mediaeditor.menu.MenuViewModel;
import com.huawei.videoeditor.template.tool.support.EditViewModel;
import com.huawei.videoeditor.template.tool.support.ToolUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The editor's timeline: one TrackViewFrameLayout per lane of the project (video lanes, sticker and
 * text lanes, effect lanes), each holding the track view that fits each clip in lane order, then
 * the music track. It follows the play time and the zoom of the activity's EditViewModel: a time
 * whose timeline holds other clips than shown rebuilds the lanes (releasing the old views); moved
 * or trimmed clips are bound again. A pinch sets that zoom.
 */
public class TimelineView extends LinearLayout {
    /**
     * The default on-screen width of one time interval. zoom keeps the width between half and
     * twice this value, so with 120 dp it stays between 60 and 240 dp.
     */
    private static final double UNIT_WIDTH = DensityUtil.dp2Px(120);
    private final FragmentActivity activity;
    private final EditViewModel viewModel;
    private final ScaleGestureDetector scaleDetector;
    /**
     * Built from the uuid and duration of every audio clip, in order. It is compared on each time
     * update to decide whether the music waveform must be reloaded.
     */
    private String audioKey = "";
    /**
     * Stays null until the first rebuild, so the first onTime always fails shows and builds the
     * lanes.
     */
    private MusicCollectionTrackView music;

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The view must sit inside a FragmentActivity. Each ContextWrapper is unwrapped until one
        // is found, and a context that is not a ContextWrapper fails the cast.
        while (!(context instanceof FragmentActivity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        activity = (FragmentActivity) context;
        viewModel = new ViewModelProvider(activity).get(EditViewModel.class);
        viewModel.getCurrentTime().observe(activity, this::onTime);
        // Time updates from both the editor and the menu view models go through the same onTime
        // path.
        new ViewModelProvider(activity).get(MenuViewModel.class).getCurrentTime().observe(activity, this::onTime);
        // A new pixels-per-unit value, whether set by zoom or from elsewhere, is pushed to every
        // track view, including the music track.
        viewModel.getPixelsPerUnitLiveData().observe(activity, width -> {
            for (BaseTrackView view : tracks()) {
                view.onScaleChanged(width);
            }
        });
        viewModel.getSelectedUuid().observe(activity, uuid -> {
            for (BaseTrackView view : tracks()) {
                view.invalidate();
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor());
                return true;
            }
        });
    }

    /**
     * Widens (factor above 1) or narrows the clips: the pixels one interval spans, stepping to the
     * next shorter or longer interval of ToolUtils.getDurationForIndex (indexes 0 to 9) when an
     * interval would span more than twice or less than half its default width.
     */
    private void zoom(float factor) {
        // Starts from the current interval index and width. If no width has been set yet, the
        // default UNIT_WIDTH is used.
        int index = viewModel.getZoomIndexLiveData().getValue();
        Double width = viewModel.getPixelsPerUnitLiveData().getValue();
        double pixels = (width == null ? UNIT_WIDTH : width) * factor;
        // Example: if the width becomes 2.5 × UNIT_WIDTH at index 3, and interval 2 is half as
        // long as interval 3, the width becomes 1.25 × UNIT_WIDTH at index 2. The loop then stops
        // because that is no longer above twice the default.
        while (pixels > UNIT_WIDTH * 2 && index > 0) {
            pixels *= ToolUtils.getDurationForIndex(index - 1) / ToolUtils.getDurationForIndex(index);
            index--;
        }
        while (pixels < UNIT_WIDTH / 2 && index < 9) {
            pixels *= ToolUtils.getDurationForIndex(index + 1) / ToolUtils.getDurationForIndex(index);
            index++;
        }
        viewModel.getZoomIndexLiveData().setValue(index);
        // The loops stop at index 0 or 9, which can leave the width out of range, so it is clamped
        // to half to twice UNIT_WIDTH before being stored.
        viewModel.getPixelsPerUnitLiveData().setValue(Math.max(UNIT_WIDTH / 2, Math.min(UNIT_WIDTH * 2, pixels)));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The detector sees every event before children handle it, so a pinch is detected even
        // when a clip consumes the touch.
        scaleDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    /** A pinch in progress is the timeline's, not a clip's. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return scaleDetector.isInProgress();
    }

    /** Takes the touches no clip takes, so a pinch may start between clips. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    private void onTime(Long time) {
        HVETimeLine timeLine = viewModel.getTimeLine();
        if (timeLine == null || time == null) {
            return;
        }
        // The lane lists are built in video, sticker, effect order. This order must match
        // rebuild's child order, because views are found by index afterwards.
        List<List<Object>> lanes = new ArrayList<>();
        for (HVEVideoLane lane : timeLine.getAllVideoLane()) {
            lanes.add(new ArrayList<>(lane.getAssets()));
        }
        for (HVEStickerLane lane : timeLine.getAllStickerLane()) {
            lanes.add(new ArrayList<>(lane.getAssets()));
        }
        for (HVEEffectLane lane : timeLine.getAllEffectLane(HVEEffectLane.HVEEffectLaneType.EFFECT)) {
            lanes.add(new ArrayList<>(lane.getEffects()));
        }
        StringBuilder audio = new StringBuilder();
        for (HVEAudioLane lane : timeLine.getAllAudioLane()) {
            for (HVEAsset asset : lane.getAssets()) {
                audio.append(asset.getUuid()).append(asset.getDuration());
            }
        }
        // Views are recreated only when a lane's count or clip identities differ. Otherwise the
        // existing views are kept and only rebound below.
        if (!shows(lanes)) {
            rebuild(lanes);
        }
        for (int i = 0; i < lanes.size(); i++) {
            ViewGroup lane = (ViewGroup) getChildAt(i);
            for (int j = 0; j < lanes.get(i).size(); j++) {
                Object item = lanes.get(i).get(j);
                // The cast by index relies on shows or rebuild having just made lane i hold
                // exactly one view per clip, in order.
                BaseTrackView view = (BaseTrackView) lane.getChildAt(j);
                boolean isAsset = item instanceof HVEAsset;
                long start = isAsset ? ((HVEAsset) item).getStartTime() : ((HVEEffect) item).getStartTime();
                long length = isAsset ? ((HVEAsset) item).getDuration() : ((HVEEffect) item).getDuration();
                // A clip is rebound only when its start or duration no longer matches its view,
                // for example after a trim or a move on the same lane.
                if (view.getStartTime() != start || view.getDuration() != length) {
                    bind(view, item);
                }
            }
        }
        // The waveform reloads only when the audio clips' ids or durations change. Because rebuild
        // resets audioKey, a new music view always loads its waves once.
        if (!audio.toString().equals(audioKey)) {
            audioKey = audio.toString();
            music.loadWaveAsset();
        }
        // Every view, including the music track, gets the time after any rebuild or rebind, so new
        // views start at the current time.
        for (BaseTrackView view : tracks()) {
            view.onTimeChanged(time);
        }
    }

    /**
     * Assets are identified by uuid. Effects are identified by their identity hash in hex, so a
     * new HVEEffect object counts as a different clip even if its times are equal.
     */
    private static String id(Object item) {
        return item instanceof HVEAsset ? ((HVEAsset) item).getUuid()
            : Integer.toHexString(System.identityHashCode(item));
    }

    /** True when each lane shows each of its clips, in order. */
    private boolean shows(List<List<Object>> lanes) {
        // The expected child count is one more than the lane count because of the trailing music
        // lane. A null music view means nothing has been built yet.
        if (music == null || getChildCount() != lanes.size() + 1) {
            return false;
        }
        for (int i = 0; i < lanes.size(); i++) {
            ViewGroup lane = (ViewGroup) getChildAt(i);
            if (lane.getChildCount() != lanes.get(i).size()) {
                return false;
            }
            for (int j = 0; j < lane.getChildCount(); j++) {
                if (!id(lanes.get(i).get(j)).equals(((BaseTrackView) lane.getChildAt(j)).getViewUUID())) {
                    return false;
                }
            }
        }
        return true;
    }

    private void rebuild(List<List<Object>> lanes) {
        // The old views are released and cleared before being detached, so nothing from them
        // outlives the rebuild.
        for (BaseTrackView view : tracks()) {
            view.release();
            view.onCleared();
        }
        removeAllViews();
        for (List<Object> items : lanes) {
            TrackViewFrameLayout lane = new TrackViewFrameLayout(activity);
            for (Object item : items) {
                // Text and sticker assets get their own views and effects get SpecialTrackView.
                // The remaining assets get ImageTrackView on lane index 0 and PipTrackView on any
                // other lane.
                BaseTrackView view = item instanceof HVEWordAsset ? new TextTrackView(activity, viewModel)
                    : item instanceof HVEStickerAsset ? new StickerTrackView(activity, viewModel)
                    : item instanceof HVEEffect ? new SpecialTrackView(activity, viewModel)
                    : ((HVEAsset) item).getLaneIndex() == 0 ? new ImageTrackView(activity, viewModel)
                    : new PipTrackView(activity, viewModel);
                bind(view, item);
                lane.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
            addView(lane, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        music = new MusicCollectionTrackView(activity, viewModel, null);
        TrackViewFrameLayout lane = new TrackViewFrameLayout(activity);
        lane.addView(music, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(lane, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Cleared so that the audio check in the same onTime call sees a change and loads waves
        // into the new music view.
        audioKey = "";
    }

    private static void bind(BaseTrackView view, Object item) {
        // The view type chosen in rebuild decides the binding call. Any other view, PipTrackView
        // included, goes through setVideoAsset.
        if (view instanceof TextTrackView) {
            ((TextTrackView) view).bindTextAsset((HVEAsset) item);
        } else if (view instanceof StickerTrackView) {
            ((StickerTrackView) view).bindStickerAsset((HVEAsset) item);
        } else if (view instanceof SpecialTrackView) {
            ((SpecialTrackView) view).bindEffect((HVEEffect) item);
        } else {
            ((ImageTrackView) view).setVideoAsset((HVEAsset) item);
        }
    }

    /** The first part's track view shows it and adds the second part's view after it. */
    public void splitAsset(HVEAsset first, HVEAsset second) {
        // Only the first view whose uuid matches the first part handles the split. If no view
        // matches, nothing happens.
        for (BaseTrackView view : tracks()) {
            if (first.getUuid().equals(view.getViewUUID())) {
                view.splitAsset(first, second);
                return;
            }
        }
    }

    /**
     * Builds a new flat list of every lane's views, lane by lane and then in child order, with the
     * music view last.
     */
    List<BaseTrackView> tracks() {
        List<BaseTrackView> views = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            ViewGroup lane = (ViewGroup) getChildAt(i);
            for (int j = 0; j < lane.getChildCount(); j++) {
                views.add((BaseTrackView) lane.getChildAt(j));
            }
        }
        return views;
    }
}
