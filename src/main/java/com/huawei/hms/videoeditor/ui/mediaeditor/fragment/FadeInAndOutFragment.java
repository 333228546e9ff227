/*
 * Edits the fade-in and fade-out lengths of the selected audio asset with two seek bars whose
 * steps are tenths of a second. initData reads the stored fade times in milliseconds and the asset
 * duration, then sets each bar's range, position and seconds label. initListeners keeps
 * fadeInSeconds and fadeOutSeconds in step with the bars, and installs nothing when initData found
 * no audio asset. When a drag ends, the seek bar listeners call applyFadeTimes, which writes both
 * values back to the asset and replays it. The view model's fade-panel flag is raised in bindViews
 * and lowered in onDestroy.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.hms.videoeditor.commonutils.SmartLog;
import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEAudioAsset;
import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.EditorManager;
import com.huawei.hms.videoeditor.ui.common.base.fragment.BaseUiFragment;
import com.huawei.hms.videoeditor.ui.common.utils.AnimationUtils;
import com.huawei.hms.videoeditor.ui.common.utils.LanguageUtils;
import com.huawei.hms.videoeditor.ui.common.utils.ScreenUtil;
import com.huawei.hms.videoeditor.ui.common.utils.SizeUtils;
import com.huawei.hms.videoeditor.ui.common.view.EditorTextView;
import com.huawei.hms.videoeditor.ui.mediaeditor.preview.view.MySeekBar;
import com.huawei.videoeditor.template.tool.support.EditorOperator;

import java.text.NumberFormat;

public class FadeInAndOutFragment extends BaseUiFragment {

    /**
     * Seconds shown by each bar, set from the stored times in initData and from progress / 10.0
     * while dragging; applyFadeTimes reads these fields, not the bars.
     */
    private float fadeInSeconds = 0, fadeOutSeconds = 0;

    private HVEAudioAsset selectedAsset = null;

    private int fadeInTime, fadeOutTime;

    private long durationMs;

    private MySeekBar seekBarIn;

    private MySeekBar seekBarOut;

    private TextView tvTimeIn;

    private TextView tvTimeOut;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fade_in_and_out;
    }

    @Override
    protected void bindViews(View view) {
        ConstraintLayout seekBarLayout = view.findViewById(R.id.seek_bar_layout);
        AppCompatTextView tvIn = (EditorTextView) view.findViewById(R.id.tv_in);
        AppCompatTextView tvOut = (EditorTextView) view.findViewById(R.id.tv_out);
        seekBarIn = view.findViewById(R.id.sb_items_in);
        seekBarOut = view.findViewById(R.id.sb_items_out);

        // In right-to-left layouts, the bar row and both labels are mirrored with scaleX -1; the
        // else branch sets 1 so the views are not left mirrored.
        if (ScreenUtil.isRtl()) {
            seekBarLayout.setScaleX(-1);
            tvIn.setScaleX(-1);
            tvOut.setScaleX(-1);
        } else {
            seekBarLayout.setScaleX(1);
            tvIn.setScaleX(1);
            tvOut.setScaleX(1);
        }

        tvTimeIn = view.findViewById(R.id.tv_time_in);
        tvTimeOut = view.findViewById(R.id.tv_time_out);

        ConstraintLayout.LayoutParams paramsIn;
        ConstraintLayout.LayoutParams paramsOut;
        // Compact languages get 36 dp label widths and all others 64 dp, each with a 16 dp start
        // margin.
        if (LanguageUtils.isCompactLanguage()) {
            paramsIn = new ConstraintLayout.LayoutParams(SizeUtils.dp2Px(context, 36.0f),
                ViewGroup.LayoutParams.WRAP_CONTENT);
            paramsOut = new ConstraintLayout.LayoutParams(SizeUtils.dp2Px(context, 36.0f),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            paramsIn = new ConstraintLayout.LayoutParams(SizeUtils.dp2Px(context, 64.0f),
                ViewGroup.LayoutParams.WRAP_CONTENT);
            paramsOut = new ConstraintLayout.LayoutParams(SizeUtils.dp2Px(context, 64.0f),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        paramsIn.setMargins(SizeUtils.dp2Px(context, 16.0f), 0, 0, 0);
        paramsOut.setMargins(SizeUtils.dp2Px(context, 16.0f), 0, 0, 0);

        // 0 is ConstraintLayout's PARENT_ID, so each label starts at the parent's start edge, with
        // its bottom lined up with its own seek bar.
        paramsIn.startToStart = 0;
        paramsOut.startToStart = 0;

        paramsIn.bottomToBottom = R.id.sb_items_in;
        paramsOut.bottomToBottom = R.id.sb_items_out;

        tvIn.setLayoutParams(paramsIn);
        tvOut.setLayoutParams(paramsOut);

        viewModel.setFadePanelShowing(true);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
        HVEAsset asset = viewModel.getSelectedAsset();
        if (asset == null) {
            SmartLog.i("FadeInAndOutFragment", "asset is null");
            return;
        }
        if (asset.getType() == HVEAsset.HVEAssetType.AUDIO) {
            selectedAsset = (HVEAudioAsset) asset;
        }
        if (selectedAsset == null) {
            SmartLog.i("FadeInAndOutFragment", "selectedAsset is null");
            return;
        }
        fadeInTime = selectedAsset.getFadeInTime();
        fadeOutTime = selectedAsset.getFadeOutTime();

        durationMs = viewModel.getSelectedAssetDuration();
        // Max progress counts 0.1 s steps, capped at half the duration: an 8000 ms clip gives 8000
        // * 10 / 2000 = 40 steps, or 4.0 s. Above 20000 ms the cap is 100 steps (10 s), which
        // equals the formula at 20000 ms. At 200 ms or less the bar gets one step instead of the 0
        // the formula would give below 200 ms.
        if (durationMs > 20000) {
            seekBarIn.setMaxProgress(100);
            seekBarOut.setMaxProgress(100);
        } else if (durationMs > 200) {
            seekBarIn.setMaxProgress((int) ((durationMs * 10) / 2000));
            seekBarOut.setMaxProgress((int) ((durationMs * 10) / 2000));
        } else {
            seekBarIn.setMaxProgress(1);
            seekBarOut.setMaxProgress(1);
        }
        seekBarIn.setMinProgress(0);
        seekBarIn.setAnchorProgress(0);
        // fadeInTime / 100 turns milliseconds into 0.1 s steps by integer division; for example,
        // 1550 ms becomes 15.
        seekBarIn.setProgress(fadeInTime / 100);
        float fadeInLimit = AnimationUtils.divide(durationMs, 2000, 1);
        fadeInSeconds = AnimationUtils.divide(fadeInTime, 1000, 1);
        // getQuantityString picks the plural form from the whole seconds, so 1.5 s uses the form
        // for quantity 1, while the shown number keeps its decimal.
        tvTimeIn.setText(activity.getResources()
            .getQuantityString(R.plurals.seconds_time, (int) fadeInSeconds,
                NumberFormat.getInstance().format(fadeInSeconds)));
        // A stored fade longer than half the clip is shown at the half-duration position and
        // label; only the bar and label are clamped, and fadeInSeconds keeps the stored value
        // until the bar reports a change.
        if (fadeInTime > durationMs / 2) {
            seekBarIn.setProgress((int) ((durationMs * 10) / 2000));
            tvTimeIn.setText(activity.getResources()
                .getQuantityString(R.plurals.seconds_time, (int) fadeInLimit,
                    NumberFormat.getInstance().format(fadeInLimit)));
        }

        seekBarOut.setMinProgress(0);
        seekBarOut.setAnchorProgress(0);
        seekBarOut.setProgress(fadeOutTime / 100);
        fadeOutSeconds = AnimationUtils.divide(fadeOutTime, 1000, 1);
        tvTimeOut.setText(activity.getResources()
            .getQuantityString(R.plurals.seconds_time, (int) fadeOutSeconds, NumberFormat.getInstance().format(fadeOutSeconds)));
        // The fade-out label reuses fadeInLimit because both limits are the same half of
        // durationMs.
        if (fadeOutTime > durationMs / 2) {
            seekBarOut.setProgress((int) ((durationMs * 10) / 2000));
            tvTimeOut.setText(activity.getResources()
                .getQuantityString(R.plurals.seconds_time, (int) fadeInLimit,
                    NumberFormat.getInstance().format(fadeInLimit)));
        }

    }

    @Override
    protected void initListeners() {
        if (selectedAsset == null) {
            return;
        }
        seekBarIn.setOnProgressChangedListener((progress) -> {
            // Progress is in tenths, so 23 becomes 2.3 s; the same text also feeds the view
            // model's progress tip.
            fadeInSeconds = (float) (progress / 10.0);
            String time = activity.getResources()
                .getQuantityString(R.plurals.seconds_time, (int) fadeInSeconds,
                    NumberFormat.getInstance().format(fadeInSeconds));
            tvTimeIn.setText(time);
            viewModel.setProgressTip(time);
        });
        // A finished drag on either bar calls applyFadeTimes, so both fade values are written each
        // time.
        seekBarIn.setcSeekBarListener(new FadeInSeekBarListener(this));
        // While the bar is touched, the tip shows the bare number without the plural wording;
        // releasing it sets the tip to an empty string.
        seekBarIn.setcTouchListener((enable) -> viewModel.setProgressTip(enable ? NumberFormat.getInstance().format(fadeInSeconds) : ""));
        seekBarOut.setcSeekBarListener(new FadeOutSeekBarListener(this));
        seekBarOut.setOnProgressChangedListener((progress) -> {
            fadeOutSeconds = (float) (progress / 10.0);
            String time = activity.getResources()
                .getQuantityString(R.plurals.seconds_time, (int) fadeOutSeconds,
                    NumberFormat.getInstance().format(fadeOutSeconds));
            tvTimeOut.setText(time);
            viewModel.setProgressTip(time);
        });
        seekBarOut.setcTouchListener((enable) -> viewModel.setProgressTip(enable ? NumberFormat.getInstance().format(fadeOutSeconds) : ""));
    }

    public void applyFadeTimes() {
        // Seconds go back to milliseconds, truncated by the int cast.
        int fadeInTime = (int) (fadeInSeconds * 1000);
        int fadeOutTime = (int) (fadeOutSeconds * 1000);
        HVEAsset asset = viewModel.getSelectedAsset();
        // Returns without changes unless the view model still selects an audio asset whose lane
        // exists on the timeline, an editor is available, and initData found an audio asset.
        if (asset != null && asset.getType() == HVEAsset.HVEAssetType.AUDIO && viewModel.getTimeLine() != null) {
            if (viewModel.getTimeLine().getAudioLane(((HVEAudioAsset) asset).getLaneIndex()) == null) {
                return;
            }
            HuaweiVideoEditor editor = EditorManager.getInstance().getEditor(activity);
            if (editor == null) {
                return;
            }
            if (selectedAsset == null) {
                return;
            }
            // The operation is recorded before either fade value changes.
            EditorOperator.getInstance(editor).record(2, 10051);
            selectedAsset.setFadeInTime(fadeInTime);
            selectedAsset.setFadeOutTime(fadeOutTime);
            // The fade values go to the asset captured in initData, while the uuid stored back is
            // that of the asset the view model selects now.
            viewModel.setSelectedUuid(asset.getUuid());
            // Playback starts only from the seek's completion callback, so the replay of the
            // asset's start-to-end span begins once the timeline sits at its start.
            editor.seekTimeLine(selectedAsset.getStartTime(), () -> editor.playTimeLine(selectedAsset.getStartTime(), selectedAsset.getEndTime()));
        }
    }

    @Override
    protected void initObservers() {
    }

    @Override
    protected int getLayoutStyle() {
        return 7;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the value is already in place when the base class's
        // onCreate runs.
        navigationBarColorRes = R.color.color_20;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // With no view model, only the base teardown runs; otherwise the fade-panel flag raised in
        // bindViews is cleared and the view model is told the panel is gone, both before
        // super.onDestroy.
        if (viewModel == null) {
            super.onDestroy();
            return;
        }
        viewModel.setFadePanelShowing(false);
        viewModel.onPanelDestroyed();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the fragment pauses timeline playback, including a replay started by
        // applyFadeTimes; with no editor it only logs.
        HuaweiVideoEditor editor = viewModel.getEditor();
        if (editor == null) {
            SmartLog.i("FadeInAndOutFragment", "editor is null");
            return;
        }
        editor.pauseTimeLine();
    }
}
