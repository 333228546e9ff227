/*
 * Builds the full-screen play bar and wires each control to a listener object that receives this
 * view, so the package-private fields are the state those objects share. Its lifecycle matches the
 * editing bar. VideoClipsPlayFragment calls init with itself and the same MuteModel, drives
 * setPlaying and showTime for both bars together, and calls release in onDestroyView to drop the
 * volume listener registered in init.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.utils.ResourceManager;
import com.huawei.hms.videoeditor.ui.common.utils.TimeUtils;

/** The play bar of the full-screen preview: play/pause, mute, seek bar with time and length, back to editing. */
public class FullScreenPlayControlView extends FrameLayout {
    static final String TAG = "FullScreenPlayControlView";
    PlayControlListener playControlListener;
    boolean isPlaying;
    boolean wasPlaying;
    View playButton;
    View muteButton;
    View editButton;
    TextView currentTimeText;
    MuteModel muteModel;
    int volume;
    long defaultSpaceTime;
    private final TextView lengthText;
    private final SeekBar seekBar;
    private final ResourceManager.OnVolumeChangeListener volumeListener = new FullScreenVolumeListener(this);

    public FullScreenPlayControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_full_screen_play_control, this, true);
        playButton = findViewById(R.id.iv_full_play);
        muteButton = findViewById(R.id.iv_full_mute);
        editButton = findViewById(R.id.iv_full_edit);
        currentTimeText = findViewById(R.id.tv_full_current_time);
        lengthText = findViewById(R.id.tv_full_length);
        seekBar = findViewById(R.id.sb_full_play);
        playButton.setOnClickListener(new FullScreenPlayClickListener(this));
        muteButton.setOnClickListener(new FullScreenMuteClickListener(this));
        editButton.setOnClickListener(new FullScreenEditClickListener(this));
        seekBar.setOnSeekBarChangeListener(new FullScreenSeekBarListener(this));
    }

    void init(PlayControlListener listener, MuteModel muteModel) {
        playControlListener = listener;
        this.muteModel = muteModel;
        volume = ResourceManager.getInstance(getContext()).getVolume();
        ResourceManager.getInstance(getContext()).addVolumeListener(volumeListener);
    }

    void release() {
        ResourceManager.getInstance(getContext()).removeVolumeListener(volumeListener);
    }

    void setPlaying(boolean playing) {
        isPlaying = playing;
        playButton.setSelected(playing);
    }

    void showTime(long time, long length) {
        // Max is set before progress because SeekBar clamps progress to its current max. If the
        // length grows from 10000 to 20000 while the time is 15000, setting progress first would
        // leave it at 10000. Both values are narrowed from long to int.
        seekBar.setMax((int) length);
        seekBar.setProgress((int) time);
        currentTimeText.setText(TimeUtils.formatTime(time));
        lengthText.setText(TimeUtils.formatTime(length));
        // The shared MuteModel is read on every time update, so a mute changed from either bar
        // shows here at the next update. Before init the model is null and the button shows
        // unmuted.
        muteButton.setSelected(muteModel != null && muteModel.isMute());
    }
}
