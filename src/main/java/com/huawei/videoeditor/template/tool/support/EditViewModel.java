/*
 * Holds one HuaweiVideoEditor and the LiveData that the tool screens observe: play time, selected
 * asset uuid, zoom, playback state and panel flags. Most calls do nothing or return null until
 * setEditor has been called. Seeks and timeline refreshes publish the timeline's current time into
 * currentTime, which is how views learn that something changed. cutAsset and splitAsset work
 * through the asset's video lane and first check that the asset is on it.
 */
package com.huawei.videoeditor.template.tool.support;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.huawei.hms.videoeditor.sdk.HVETimeLine;
import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.lane.HVELane;
import com.huawei.hms.videoeditor.sdk.lane.HVEAudioLane;
import com.huawei.hms.videoeditor.sdk.lane.HVEVideoLane;

/** State shared by the fragments of one tool activity: the drafts flag, and in the editor its editor and play time. */
public class EditViewModel extends AndroidViewModel {
    /**
     * Starts true, so the first call of needRefreshDrafts returns true and every later call
     * returns false.
     */
    private boolean refreshDrafts = true;
    private HuaweiVideoEditor editor;
    private String coverPath;
    private final MutableLiveData<Long> currentTime = new MutableLiveData<>();
    private final MutableLiveData<String> selectedUuid = new MutableLiveData<>();

    public EditViewModel(@NonNull Application application) {
        super(application);
    }

    /** True once per activity: the first drafts view in it loads the drafts. */
    public boolean needRefreshDrafts() {
        // The flag is read and then cleared, so two views asking in turn get true and then false.
        boolean refresh = refreshDrafts;
        refreshDrafts = false;
        return refresh;
    }

    public void setEditor(HuaweiVideoEditor editor) {
        this.editor = editor;
    }

    public HuaweiVideoEditor getEditor() {
        return editor;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getCoverPath() {
        return coverPath;
    }

    /** The editor's time (ms) after each seek and each change of the timeline. */
    public MutableLiveData<Long> getCurrentTime() {
        return currentTime;
    }

    public MutableLiveData<String> getSelectedUuid() {
        return selectedUuid;
    }

    public void setSelectedUuid(String uuid) {
        // setValue must run on the main thread; getSelectedAsset reads this uuid back to find the
        // asset.
        selectedUuid.setValue(uuid);
    }

    /** Tells the views the timeline changed: the time is published again with the new length. */
    public void refreshEditState() {
        if (editor != null) {
            // setValue notifies observers even when the time is unchanged, which is what makes
            // them redraw after a timeline change.
            currentTime.setValue(editor.getTimeLine().getCurrentTime());
        }
    }

    public void seekTo(long time) {
        if (editor != null) {
            editor.seekTimeLine(time);
            // The time published is read back from the timeline after the seek, so observers see
            // the time the timeline holds rather than the requested value.
            currentTime.setValue(editor.getTimeLine().getCurrentTime());
        }
    }

    public HVEVideoLane getMainLane() {
        // Lane 0 is taken as the main lane; the result is null while there is no editor.
        return editor == null ? null : editor.getTimeLine().getVideoLane(0);
    }

    /**
     * Zoom starts at index 5, and pixelsPerUnit holds no value until a view sets one.
     */
    private final MutableLiveData<Integer> zoomIndex = new MutableLiveData<>(5);
    private final MutableLiveData<Double> pixelsPerUnit = new MutableLiveData<>();
    private final MutableLiveData<Integer> clickedTrackType = new MutableLiveData<>();
    private final MutableLiveData<Boolean> transitionChanged = new MutableLiveData<>(false);
    private final MutableLiveData<PlaybackState> playbackState = new MutableLiveData<>();
    private final MutableLiveData<Long> shownDuration = new MutableLiveData<>();
    private final MutableLiveData<Boolean> addMusicVisible = new MutableLiveData<>(false);

    /** Timeline zoom: the index of the time one interval spans (ToolUtils.getDurationForIndex). */
    public MutableLiveData<Integer> getZoomIndexLiveData() {
        return zoomIndex;
    }

    /** Timeline zoom: pixels one interval spans. */
    public MutableLiveData<Double> getPixelsPerUnitLiveData() {
        return pixelsPerUnit;
    }

    public void setClickedTrackType(int type) {
        clickedTrackType.setValue(type);
    }

    /** Transition length (ms) at an end of the main-lane asset; the stand-in timeline holds no transitions. */
    public long getTransitionDuration(int assetIndex, String end, boolean pip) {
        return 0;
    }

    public MutableLiveData<Boolean> getTransitionChanged() {
        return transitionChanged;
    }

    public MutableLiveData<PlaybackState> getPlaybackState() {
        return playbackState;
    }

    /** The length of the clip under the playhead, as its track shows it. */
    public void updateDuration(long duration) {
        shownDuration.setValue(duration);
    }

    public void setAddMusicVisible(boolean visible) {
        addMusicVisible.setValue(visible);
    }
    private final MutableLiveData<String> progressTip = new MutableLiveData<>();
    private boolean fadePanelShowing;

    public HVETimeLine getTimeLine() {
        return editor == null ? null : editor.getTimeLine();
    }

    /**
     * Trims the video-lane asset by offset timeline ms more (negative: less) at its start (sign 1) or
     * end (sign -1), through its lane; false when the lane refuses.
     */
    public boolean cutAsset(HVEAsset asset, long offset, int sign) {
        // The lane is found by the asset's own lane index; an asset that is no longer on that lane
        // is refused rather than trimmed at a stale index.
        HVEVideoLane lane = editor == null ? null : editor.getTimeLine().getVideoLane(asset.getLaneIndex());
        if (lane == null || !lane.getAssets().contains(asset)) {
            return false;
        }
        // offset is multiplied by the asset's speed before it goes to the lane: at speed 2.0 an
        // offset of 500 passes (long) 1000. Sign 1 selects TRIM_IN, and any other value selects
        // TRIM_OUT.
        return lane.cutAsset(asset.getIndex(), (long) (offset * asset.getSpeed()),
            sign == 1 ? HVELane.HVETrimType.TRIM_IN : HVELane.HVETrimType.TRIM_OUT);
    }

    /**
     * Splits the video-lane asset at the play time through its lane: the second part, or null when
     * the time is not inside it.
     */
    public HVEAsset splitAsset(HVEAsset asset) {
        HVEVideoLane lane = editor == null ? null : editor.getTimeLine().getVideoLane(asset.getLaneIndex());
        if (lane == null || !lane.getAssets().contains(asset)) {
            return null;
        }
        // The split point is the timeline's current time at the moment of the call, so a seekTo
        // beforehand moves where the asset is split.
        return lane.splitAsset(asset.getIndex(), editor.getTimeLine().getCurrentTime());
    }

    /** The asset whose uuid is selected, on a video or audio lane; null if none. */
    public HVEAsset getSelectedAsset() {
        String uuid = selectedUuid.getValue();
        if (editor == null || uuid == null) {
            return null;
        }
        // Assets of all video lanes are gathered first, then those of all audio lanes, and the
        // first uuid match wins, so a video asset is found before an audio one.
        java.util.List<HVEAsset> all = new java.util.ArrayList<>();
        for (HVEVideoLane lane : editor.getTimeLine().getAllVideoLane()) {
            all.addAll(lane.getAssets());
        }
        for (HVEAudioLane lane : editor.getTimeLine().getAllAudioLane()) {
            all.addAll(lane.getAssets());
        }
        for (HVEAsset asset : all) {
            if (uuid.equals(asset.getUuid())) {
                return asset;
            }
        }
        return null;
    }

    public long getSelectedAssetDuration() {
        HVEAsset asset = getSelectedAsset();
        // Returns 0 both when nothing is selected and when the uuid matches no asset.
        return asset == null ? 0 : asset.getDuration();
    }

    public void setProgressTip(String tip) {
        progressTip.setValue(tip);
    }

    public void setFadePanelShowing(boolean showing) {
        fadePanelShowing = showing;
    }

    /** A closed panel may have changed the timeline: the views read it again. */
    public void onPanelDestroyed() {
        refreshEditState();
    }

    private boolean editPanelShowing;
    private boolean editState;

    /** Whether an edit panel is open over the screen's main fragment (back closes it first). */
    public boolean isEditPanelShowing() {
        return editPanelShowing;
    }

    public void setEditPanelShowing(boolean showing) {
        editPanelShowing = showing;
    }

    public void setEditState(boolean editing) {
        editState = editing;
    }
}
