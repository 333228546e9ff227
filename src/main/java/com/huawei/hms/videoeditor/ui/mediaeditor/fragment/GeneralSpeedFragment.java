/*
 * Keeps the speed bar and the curve list in step with the selected clip. Bar progress p stands for
 * speed (p + 1) / 10. Both the bar and the list go through select, where position 0 means a plain
 * speed from the bar. Curves are paged into materialList after a fixed "none" entry. Applying a
 * curve is left to SpeedViewModel, whose applied event refreshes the edit state and the shown
 * speed. GeneralSpeedScrollListener and SpeedResultObserver are handed this fragment.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.fragment;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEVideoAsset;
import com.huawei.hms.videoeditor.sdk.lane.HVEVideoLane;
import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.base.fragment.BaseUiFragment;
import com.huawei.hms.videoeditor.ui.common.bean.MaterialBean;
import com.huawei.videoeditor.template.tool.support.SafeClickListener;
import com.huawei.videoeditor.template.tool.support.SpeedCurveAdapter;
import com.huawei.videoeditor.template.tool.support.SpeedViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Speed panel for the selected video clip: a plain speed (0.1x-10x) on a bar, or a speed curve from
 * the curve column, listed page by page after the "none" entry at position 0.
 */
public class GeneralSpeedFragment extends BaseUiFragment {
    /**
     * Column id given to loadMaterials for the curve list.
     */
    static final String CURVE_COLUMN = "110000000000000031";
    View scrollHintView;
    private View emptyView;
    private SeekBar speedBar;
    private TextView speedText;
    private RecyclerView curveList;
    /**
     * Holds the last value of the view model's has-more event, and is false until the first one
     * arrives.
     */
    boolean hasNextPage;
    boolean isFirstScreenExposed;
    /**
     * 0 means no curve. -1 means the clip has a curve that is not highlighted in the list. Any
     * other value is the list position last selected.
     */
    int selectedPosition;
    /**
     * 0 when the panel opens, so initData asks for the first page.
     */
    int currentPage;
    final List<MaterialBean> materialList = new ArrayList<>();
    SpeedViewModel speedViewModel;
    SpeedCurveAdapter speedAdapter;
    GeneralSpeedScrollListener scrollListener;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_general_speed;
    }

    @Override
    protected int getLayoutStyle() {
        return 7;
    }

    @Override
    protected void bindViews(View view) {
        scrollHintView = view.findViewById(R.id.iv_scroll_hint);
        emptyView = view.findViewById(R.id.tv_empty);
        speedBar = view.findViewById(R.id.sb_speed);
        speedText = view.findViewById(R.id.tv_speed);
        curveList = view.findViewById(R.id.rv_speed_curve);
        view.findViewById(R.id.iv_certain).setOnClickListener(new SafeClickListener(v -> {
            if (isActivityAlive()) {
                activity.onBackPressed();
            }
        }));
    }

    @Override
    protected void initViews() {
        // The "none" entry goes in before any page, so real curves sit at positions 1 and up,
        // matching select's rule that position 0 means a plain speed.
        MaterialBean none = new MaterialBean();
        none.setName(getString(R.string.speed_curve_none));
        materialList.add(none);
        speedAdapter = new SpeedCurveAdapter(activity, materialList);
        curveList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        curveList.setAdapter(speedAdapter);
        scrollListener = new GeneralSpeedScrollListener(this);
        curveList.addOnScrollListener(scrollListener);
        // A max of 99 gives 100 steps: progress 0 is 0.1x and progress 99 is 10x.
        speedBar.setMax(99);
    }

    @Override
    protected void initData() {
        speedViewModel = new ViewModelProvider(this, viewModelFactory).get(SpeedViewModel.class);
        HVEAsset asset = viewModel.getSelectedAsset();
        float speed = asset == null ? 1f : asset.getSpeed();
        // This reverses the bar mapping: speed 1.5 gives round(15) - 1 = 14. SeekBar clamps any
        // result outside 0 to 99.
        speedBar.setProgress(Math.round(speed * 10) - 1);
        showSpeed(speed);
        String curve = asset instanceof HVEVideoAsset ? ((HVEVideoAsset) asset).getCurveName() : null;
        // A clip without a curve highlights "none". A clip with a curve starts with nothing
        // highlighted, because the list is not loaded yet.
        selectedPosition = curve == null ? 0 : -1;
        speedAdapter.setSelectPosition(selectedPosition);
        speedViewModel.loadMaterials(CURVE_COLUMN, currentPage);
    }

    private void showSpeed(float speed) {
        speedText.setText(getString(R.string.speed_times, speed));
    }

    /** The video lane holding the selected clip; null when it is on none. */
    private HVEVideoLane selectedLane(HVEAsset asset) {
        // A null timeline or a null asset gives null, and select then does nothing.
        if (viewModel.getTimeLine() != null && asset != null) {
            for (HVEVideoLane lane : viewModel.getTimeLine().getAllVideoLane()) {
                if (lane.getAssets().contains(asset)) {
                    return lane;
                }
            }
        }
        return null;
    }

    @Override
    protected void initListeners() {
        speedBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // The label follows the drag step by step, but the speed is applied only on
                // release.
                showSpeed((progress + 1) / 10f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // Releasing the bar selects "none", which replaces any curve with the bar's speed.
                select(0);
            }
        });
        speedAdapter.setOnItemClickListener(this::select);
    }

    /** Position 0 plays the clip at the bar's speed; another applies that curve. */
    private void select(int position) {
        HVEAsset asset = viewModel.getSelectedAsset();
        HVEVideoLane lane = selectedLane(asset);
        if (lane == null) {
            return;
        }
        // Both the old and the new rows are redrawn so the highlight moves. When they are the
        // same, that row is simply redrawn twice.
        int last = selectedPosition;
        selectedPosition = position;
        speedAdapter.setSelectPosition(position);
        speedAdapter.notifyItemChanged(last);
        speedAdapter.notifyItemChanged(position);
        if (position == 0) {
            // Example: progress 14 gives 1.5x, set through the lane at the clip's index.
            lane.changeAssetSpeed(asset.getIndex(), (speedBar.getProgress() + 1) / 10f);
            viewModel.refreshEditState();
        } else {
            // The view model applies the curve. The applied observer then refreshes the state and
            // the label, so neither is done here.
            speedViewModel.applyCurve(lane, asset, materialList.get(position));
        }
    }

    void updateEmptyView() {
        emptyView.setVisibility(materialList.isEmpty() ? View.VISIBLE : View.GONE);
        curveList.setVisibility(materialList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void initObservers() {
        speedViewModel.getPageData().observe(getViewLifecycleOwner(), list -> {
            // Pages are appended after "none", so the positions already shown stay valid.
            materialList.addAll(list);
            speedAdapter.notifyDataSetChanged();
            updateEmptyView();
        });
        speedViewModel.getHasMore().observe(getViewLifecycleOwner(), more -> hasNextPage = more);
        speedViewModel.getResult().observe(getViewLifecycleOwner(), new SpeedResultObserver(this));
        speedViewModel.getApplied().observe(getViewLifecycleOwner(), name -> {
            viewModel.refreshEditState();
            // The speed shown after a curve is read back from the asset, not from the bar.
            showSpeed(viewModel.getSelectedAsset().getSpeed());
        });
    }
}
