/*
 * Maps a clip's volume to a 0-100 bar and back, with a volume of 1 shown as 100. initData reads
 * the volume, the label follows each step, and only the end of a drag writes the new value to the
 * clip. Only video and audio assets have a volume; for any other asset, or none, volume returns -1
 * and the bar is disabled. The operation id given to newInstance is recorded with the editor
 * operator before each write.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.fragment;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEAudioAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEVideoAsset;
import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.base.fragment.BaseUiFragment;
import com.huawei.videoeditor.template.tool.support.EditorOperator;

/**
 * Volume page: shows the selected clip's volume in percent (0-100) and sets it when a drag ends,
 * recording the operation id it was made with.
 */
public class VolumePanelFragment extends BaseUiFragment {
    private static final String OPERATION = "operation";
    private SeekBar seekBar;
    private TextView valueView;

    /**
     * Use this factory: onStopTrackingTouch reads the operation from the arguments, and a bare
     * constructor leaves them null.
     */
    public static VolumePanelFragment newInstance(int operation) {
        VolumePanelFragment fragment = new VolumePanelFragment();
        Bundle args = new Bundle();
        args.putInt(OPERATION, operation);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_volume_panel;
    }

    @Override
    protected int getLayoutStyle() {
        return 0;
    }

    @Override
    protected void bindViews(View view) {
        seekBar = view.findViewById(R.id.sb_volume);
        valueView = view.findViewById(R.id.tv_volume);
    }

    @Override
    protected void initViews() {
        seekBar.setMax(100);
    }

    /**
     * -1 marks an asset without a volume, and callers test for a negative value.
     */
    private float volume(HVEAsset asset) {
        if (asset instanceof HVEVideoAsset) {
            return ((HVEVideoAsset) asset).getVolume();
        }
        return asset instanceof HVEAudioAsset ? ((HVEAudioAsset) asset).getVolume() : -1;
    }

    @Override
    protected void initData() {
        float volume = volume(viewModel.getSelectedAsset());
        seekBar.setEnabled(volume >= 0);
        // A negative volume shows as 0. Otherwise 0.75 shows as 75, and the bar clamps anything
        // above 1 to 100.
        seekBar.setProgress(Math.round(Math.max(0, volume) * 100));
        valueView.setText(String.valueOf(seekBar.getProgress()));
    }

    @Override
    protected void initListeners() {
        // A drag on the bar is the bar's, not the pager's around it, as with the fade bars.
        seekBar.setOnTouchListener((bar, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // Returning false after this lets the SeekBar still handle the touch itself.
                bar.getParent().requestDisallowInterceptTouchEvent(true);
            }
            return false;
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                valueView.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                HVEAsset asset = viewModel.getSelectedAsset();
                HuaweiVideoEditor editor = viewModel.getEditor();
                // The selection is checked again here because it may have changed since initData.
                // An asset without a volume is left alone.
                if (editor == null || volume(asset) < 0) {
                    return;
                }
                EditorOperator.getInstance(editor).record(2, getArguments().getInt(OPERATION));
                // Example: progress 40 is written as a volume of 0.4.
                float volume = bar.getProgress() / 100f;
                // The volume(asset) test above ensures the asset is one of these two types, so the
                // cast in the else branch holds.
                if (asset instanceof HVEVideoAsset) {
                    ((HVEVideoAsset) asset).setVolume(volume);
                } else {
                    ((HVEAudioAsset) asset).setVolume(volume);
                }
            }
        });
    }

    @Override
    protected void initObservers() {
    }
}
