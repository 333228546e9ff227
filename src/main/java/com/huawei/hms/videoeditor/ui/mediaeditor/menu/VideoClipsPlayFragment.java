/*
 * Joins the editor to the preview once both exist, then keeps both play bars and the shared
 * MenuViewModel in step. Play time arrives by three routes: the screen view model's observer, the
 * editor's progress callback, and seeks. All three go through showTime, which updates both bars
 * and republishes the time. Requests from the bars come back through the PlayControlListener
 * methods. The stop, finish and failure callbacks reset both play buttons.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.menu;

import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProvider;

import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEVideoAsset;
import com.huawei.hms.videoeditor.sdk.lane.HVEVideoLane;
import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.base.fragment.BaseUiFragment;

/**
 * The editor's preview: shows the editor's display and drives it from the two play bars (the
 * editing one and the full-screen one); publishes the play time and the full-screen flag.
 */
public class VideoClipsPlayFragment extends BaseUiFragment implements PlayControlListener,
    HuaweiVideoEditor.PlayCallback {
    private final MuteModel muteModel = new MuteModel();
    private HuaweiVideoEditor editor;
    /**
     * Set on the first successful attach, so the display and the play callback are given to the
     * editor only once.
     */
    private boolean attached;
    private boolean materialMode;
    private LinearLayout display;
    private DefaultPlayControlView defaultControl;
    private FullScreenPlayControlView fullControl;
    private MenuViewModel menuViewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_clips_play;
    }

    @Override
    protected int getLayoutStyle() {
        return 0;
    }

    @Override
    protected void bindViews(View view) {
        display = view.findViewById(R.id.video_content_layout);
        defaultControl = view.findViewById(R.id.default_play_control);
        fullControl = view.findViewById(R.id.full_play_control);
    }

    @Override
    protected void initViews() {
        menuViewModel = new ViewModelProvider(activity).get(MenuViewModel.class);
        defaultControl.init(this, muteModel);
        fullControl.init(this, muteModel);
        attach();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initObservers() {
        viewModel.getCurrentTime().observe(getViewLifecycleOwner(), this::showTime);
    }

    /** May come before the view exists; the display is set up once both are there. */
    public void setEditor(HuaweiVideoEditor editor) {
        this.editor = editor;
        attach();
    }

    /** True when the editor was opened with picked media, false for a draft. */
    public void setMaterialMode(boolean materialMode) {
        this.materialMode = materialMode;
    }

    private void attach() {
        // Called from both setEditor and initViews. Whichever call comes second finds the editor
        // and the display set; the earlier call returns here.
        if (attached || editor == null || display == null) {
            return;
        }
        attached = true;
        editor.setDisplay(display);
        editor.setPlayCallback(this);
        defaultControl.editor = editor;
        // Shows the editor's current time at once rather than waiting for the first progress
        // callback.
        showTime(editor.getTimeLine().getCurrentTime());
    }

    private void showTime(long time) {
        // Time can arrive before the editor is set or before the views are bound; such updates are
        // dropped.
        if (editor == null || defaultControl == null) {
            return;
        }
        long length = editor.getTimeLine().getEndTime();
        defaultControl.showTime(time, length);
        fullControl.showTime(time, length);
        menuViewModel.getCurrentTime().setValue(time);
    }

    private void setPlaying(boolean playing) {
        defaultControl.setPlaying(playing);
        fullControl.setPlaying(playing);
    }

    @Override
    public void onPlayStateChanged(boolean playing) {
        if (editor == null) {
            return;
        }
        setPlaying(playing);
        if (playing) {
            long end = editor.getTimeLine().getEndTime();
            long start = editor.getTimeLine().getCurrentTime();
            // A play from the end restarts at 0. With end 10000 and current 10000 it plays 0 to
            // 10000; with current 4000 it plays 4000 to 10000.
            editor.playTimeLine(start >= end ? 0 : start, end);
        } else {
            editor.pauseTimeLine();
        }
    }

    @Override
    public void onMuteChanged(boolean mute) {
        if (editor == null) {
            return;
        }
        // Only video assets on video lanes are muted or unmuted; assets on other lanes keep their
        // state.
        for (HVEVideoLane lane : editor.getTimeLine().getAllVideoLane()) {
            for (HVEAsset asset : lane.getAssets()) {
                if (asset instanceof HVEVideoAsset) {
                    ((HVEVideoAsset) asset).setMuteState(mute);
                }
            }
        }
    }

    @Override
    public void onSeek(int time) {
        if (editor != null) {
            editor.seekTimeLine(time);
            // The time shown is read back from the timeline after the seek, not taken from the
            // requested value.
            showTime(editor.getTimeLine().getCurrentTime());
        }
    }

    @Override
    public void onFullScreen(boolean fullScreen) {
        defaultControl.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
        // Exactly one bar is visible at a time, and the flag is published to MenuViewModel for its
        // observers.
        fullControl.setVisibility(fullScreen ? View.VISIBLE : View.GONE);
        menuViewModel.getFoldScreenState().setValue(fullScreen);
    }

    @Override
    public void onEditClick() {
        onFullScreen(false);
    }

    @Override
    public void onPlayProgress(long time) {
        showTime(time);
    }

    @Override
    public void onPlayStopped() {
        setPlaying(false);
    }

    @Override
    public void onPlayFinished() {
        setPlaying(false);
    }

    @Override
    public void onPlayFailed() {
        setPlaying(false);
    }

    @Override
    public void onDestroyView() {
        // Removes the volume listeners that both bars registered in init, before the views go
        // away.
        defaultControl.release();
        fullControl.release();
        super.onDestroyView();
    }
}
