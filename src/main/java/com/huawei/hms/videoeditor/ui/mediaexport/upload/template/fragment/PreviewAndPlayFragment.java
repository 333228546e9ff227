/*
 * Previews the timeline of an existing editor, found by the "editor_uuid" intent extra. The
 * fragment loads the project only to read its duration and registers itself as the editor's play
 * callback. Play and pause requests go through sendPlaybackMessage to PlaybackHandler. Editor
 * callbacks, the seek listener and the helper tasks share the package-private fields playing,
 * paused, currentPosition and seeking. bindViews must run before initViews and initListeners,
 * which use the bound views.
 */
package com.huawei.hms.videoeditor.ui.mediaexport.upload.template.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.huawei.hms.videoeditor.commonutils.SmartLog;
import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.sdk.materials.network.response.TemplateResource;
import com.huawei.hms.videoeditor.sdk.store.file.bean.project.HVEDataProject;
import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.base.fragment.BaseUiFragment;
import com.huawei.videoeditor.template.tool.support.SafeClickListener;
import com.huawei.hms.videoeditor.ui.mediaexport.upload.utils.EditorProjectLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 体验播放Fragment
 */
public class PreviewAndPlayFragment extends BaseUiFragment implements HuaweiVideoEditor.PlayCallback {
    ImageView playStateView;
    TextView runningTimeView;
    TextView totalTimeView;
    SeekBar seekBar;         // 进度条
    HuaweiVideoEditor editor;
    LinearLayout contentLayout;

    // True while the user is dragging the seek bar
    boolean seeking;

    /**
     * Set true by each accepted progress tick; set false on stop, finish, failure and onPause.
     */
    boolean playing;

    /**
     * While true, ProgressUpdateTask drops progress ticks.
     */
    boolean paused; // 点击暂停播放
    /**
     * Last known timeline time in milliseconds; also the seek bar's progress value.
     */
    long currentPosition = 0; // 当前位置
    /**
     * Holds the loaded project so its timeline duration can be read.
     */
    final TemplateResource templateResource = new TemplateResource();

    private final Handler handler = new PlaybackHandler(this);

    /**
     * Pauses the editor and records the paused state. The play icon is shown even when there is no
     * editor.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (editor != null) {
            SmartLog.e("PreviewAndPlayFragment", "mEditor is not null.");
            editor.pauseTimeLine();
            paused = true;
            playing = false;
        }
        playStateView.setVisibility(View.VISIBLE);
        if (seekBar != null) {
            seekBar.setProgress((int) (currentPosition));
        }
    }

    @Override
    public void onPlayFailed() {
        // Sending true sends the handler down its pause branch, which shows the play icon.
        playing = false;
        sendPlaybackMessage(true, currentPosition);
    }

    @Override
    public void onPlayFinished() {
        // The callback may arrive off the UI thread. Playback rewinds to 0, and because playing is
        // now false the message carries true, so the handler pauses at the start instead of
        // playing again.
        activity.runOnUiThread(() -> {
            playing = false;
            currentPosition = 0;
            if (editor != null) {
                editor.seekTimeLine(currentPosition);
            }
            seekBar.setProgress((int) (currentPosition));
            sendPlaybackMessage(!playing, currentPosition);
        });
    }

    @Override
    public void onPlayProgress(long time) {
        // Each progress time is captured in its own task and applied on the UI thread.
        activity.runOnUiThread(new ProgressUpdateTask(this, time));
    }

    @Override
    public void onPlayStopped() {
        playing = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing paused lets progress ticks update the UI again.
        paused = false;
        if (editor != null) {
            currentPosition = 0;
            // The display is attached only when the layout has no child, so returning to the
            // fragment does not attach it twice.
            if (contentLayout.getChildCount() == 0) {
                editor.setDisplay(contentLayout);
                editor.setSurfaceCallback(new SurfaceStateCallback(this));
            }
            editor.setPlayCallback(this);
        }
        if (seekBar != null) {
            seekBar.setProgress((int) (currentPosition));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_upload_preview_and_play;
    }

    @Override
    protected int getLayoutStyle() {
        return 0;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
        contentLayout.setOnClickListener(new SafeClickListener(new PlayToggleClickListener(this)));

        // One-element holder for whether playback was running when a drag started; written in
        // onStartTrackingTouch and read in onStopTrackingTouch.
        final boolean[] wasPlaying = new boolean[1];

        seekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this, wasPlaying));
    }

    @Override
    protected void initObservers() {
    }

    @Override
    protected void initViews() {
        // If reading the intent fails, editorId stays null and no editor is set, so the editor
        // null checks elsewhere skip playback.
        String editorId = null;
        try {
            editorId = activity.getIntent().getStringExtra("editor_uuid");
        } catch (Exception e) {
            SmartLog.e("PreviewAndPlayFragment", "get intent EDITOR_UUID  error");
        }
        if (!TextUtils.isEmpty(editorId)) {
            editor = HuaweiVideoEditor.getInstance(editorId);
            if (editor != null) {
                HVEDataProject project = EditorProjectLoader.load(editor.getProjectId());
                templateResource.setProject(project);
                activity.runOnUiThread(new DurationUpdateTask(this));
                editor.setPlayCallback(this);
                if (editor.getTimeLine() != null) {
                    // Sending false makes the handler seek to 0 and start playback as soon as the
                    // view opens.
                    sendPlaybackMessage(false, 0);
                }
            }
        }
    }

    @Override
    protected void bindViews(View view) {
        contentLayout = view.findViewById(R.id.video_content_layout);
        playStateView = view.findViewById(R.id.img_video_play_state);
        runningTimeView = view.findViewById(R.id.tv_top_running_time);
        totalTimeView = view.findViewById(R.id.tv_top_total_time);
        seekBar = view.findViewById(R.id.seek_bar_video);
    }

    /**
     * Only minutes and seconds are printed. Adding 8 whole hours before formatting in GMT+0 leaves
     * them unchanged, so 75000 ms gives 01:15 and 3660000 ms gives 01:00.
     */
    String formatTime(long timeMs) {
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss", Locale.getDefault());
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        // offset of 8 hours (28800000 ms) before formatting as mm:ss
        Date date = new Date(timeMs + 28800000L);
        formatter.format(date);
        return formatter.format(date);
    }

    /**
     * Posts the request to the handler instead of acting directly. isPlaying is the current state,
     * and currentTime is stored as an int.
     */
    final void sendPlaybackMessage(boolean isPlaying, long currentTime) {
        Message msg = new Message();
        msg.what = 65568;

        Bundle bundle = new Bundle();
        bundle.putInt("currentTime", (int) currentTime);
        bundle.putBoolean("isPlaying", isPlaying);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }
}
