/*
 * Builds the editing play bar from its layout and keeps it in step with the preview.
 * VideoClipsPlayFragment calls init with itself as the PlayControlListener and with the shared
 * MuteModel, then feeds play state through setPlaying and time through showTime, and calls release
 * when its view is destroyed. Each click goes to a listener object that receives this view, so the
 * package-private fields are what those objects can read and change. init registers a volume
 * listener with the ResourceManager singleton and release removes that same object, so the two
 * calls come in pairs.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.utils.ResourceManager;
import com.huawei.hms.videoeditor.ui.common.utils.TimeUtils;

/** The play bar under the preview while editing: play/pause, time and length, full screen. */
public class DefaultPlayControlView extends FrameLayout {
    PlayControlListener playControlListener;
    boolean isPlaying;
    /**
     * Set by VideoClipsPlayFragment once its editor is attached; it is null until then.
     */
    HuaweiVideoEditor editor;
    View playButton;
    MuteModel muteModel;
    int volume;
    private final TextView timeText;
    private final ResourceManager.OnVolumeChangeListener volumeListener = new DefaultVolumeListener(this);

    public DefaultPlayControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_default_play_control, this, true);
        playButton = findViewById(R.id.iv_play);
        timeText = findViewById(R.id.tv_play_time);
        playButton.setOnClickListener(new DefaultPlayClickListener(this));
        findViewById(R.id.iv_full_screen).setOnClickListener(new DefaultFullScreenClickListener(this));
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
        timeText.setText(TimeUtils.formatTime(time) + "/" + TimeUtils.formatTime(length));
    }
}
