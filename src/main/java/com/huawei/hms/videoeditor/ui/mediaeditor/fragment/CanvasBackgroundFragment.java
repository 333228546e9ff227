/*
 * Shows three pickers for the selected clip's canvas: fixed colours, blur styles previewed on the
 * clip's own frame, and paged pictures from a material column. Each colour or blur choice builds
 * an HVECanvas and goes through applyCanvas. applyCanvas first clears the picture state and the
 * picture highlight, so a colour or blur always replaces a picture. Picture clicks, scrolling and
 * the frame request go to CanvasItemSelectListener, CanvasBackgroundScrollListener and
 * CanvasBackgroundImageCallback, each of which is handed this fragment.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEVisibleAsset;
import com.huawei.hms.videoeditor.sdk.bean.HVECanvas;
import com.huawei.hms.videoeditor.sdk.bean.HVEColor;
import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.base.fragment.BaseUiFragment;
import com.huawei.hms.videoeditor.ui.common.bean.MaterialBean;
import com.huawei.hms.videoeditor.ui.common.utils.ToastUtil;
import com.huawei.videoeditor.template.tool.support.CanvasViewModel;
import com.huawei.videoeditor.template.tool.support.ColorAdapter;
import com.huawei.videoeditor.template.tool.support.ImageFilterAdapter;
import com.huawei.videoeditor.template.tool.support.PictureAdapter;
import com.huawei.videoeditor.template.tool.support.SafeClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Canvas panel for the selected clip: what fills the frame around it, a colour, a blur style of its
 * own picture (the blur bar sets the strength) or a picture from the canvas column.
 */
public class CanvasBackgroundFragment extends BaseUiFragment {
    /**
     * Column id given to loadMaterials for the picture list.
     */
    static final String PICTURE_COLUMN = "110000000000000032";
    private static final List<Integer> COLORS = Arrays.asList(Color.BLACK, Color.WHITE, Color.RED, Color.GREEN,
        Color.BLUE, Color.YELLOW);
    CanvasViewModel canvasViewModel;
    PictureAdapter pictureAdapter;
    /**
     * The page-data observer appends one page at a time, and nothing here clears the list. The
     * downloaded observer reads it by position.
     */
    final List<MaterialBean> pictureList = new ArrayList<>();
    ColorAdapter colorAdapter;
    ImageFilterAdapter styleAdapter;
    View colorNoneView;
    View styleNoneView;
    View blurSeekBarLayout;
    private RecyclerView styleList;
    boolean isExposed;
    boolean isColorSelected;
    boolean pictureSelected;
    /**
     * Set to 1 after a colour tap and 2 after a blur style. It stays 0 until one of these happens.
     */
    int selectedType;
    /**
     * Holds -1 until a colour is tapped, then the position the colour listener reported.
     */
    int colorIndex = -1;
    String assetPath;
    String contentId;
    /**
     * selectedColor and selectedStyle are null until their taps set them, and resetColorState
     * clears both.
     */
    Integer selectedColor;
    Float selectedStyle;
    /**
     * Null when nothing is selected or the selection is not a visible asset. applyCanvas then
     * shows the failure toast instead of applying.
     */
    HVEVisibleAsset targetAsset;
    /**
     * One instance is shared by the picture adapter's clicks and the downloaded observer, so both
     * paths pick a picture the same way.
     */
    private final CanvasItemSelectListener itemSelectListener = new CanvasItemSelectListener(this);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_canvas_background;
    }

    @Override
    protected int getLayoutStyle() {
        return 0;
    }

    @Override
    protected void bindViews(View view) {
        colorNoneView = view.findViewById(R.id.v_color_none);
        styleNoneView = view.findViewById(R.id.v_style_none);
        blurSeekBarLayout = view.findViewById(R.id.layout_blur);
        styleList = view.findViewById(R.id.rv_style);
        RecyclerView colorList = view.findViewById(R.id.rv_color);
        RecyclerView pictures = view.findViewById(R.id.rv_picture);
        colorAdapter = new ColorAdapter(activity, COLORS, R.layout.item_canvas_color);
        colorList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        colorList.setAdapter(colorAdapter);
        styleList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        pictureAdapter = new PictureAdapter(activity, pictureList);
        pictures.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        pictures.setAdapter(pictureAdapter);
        pictures.addOnScrollListener(new CanvasBackgroundScrollListener(this));
        pictureAdapter.setOnItemClickListener(itemSelectListener);
        view.findViewById(R.id.iv_certain).setOnClickListener(new SafeClickListener(v -> {
            // The back press runs only while the activity is alive; otherwise the confirm tap does
            // nothing.
            if (isActivityAlive()) {
                activity.onBackPressed();
            }
        }));
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
        // Created with this fragment as owner, so it lives only as long as this fragment.
        canvasViewModel = new ViewModelProvider(this, viewModelFactory).get(CanvasViewModel.class);
        HVEAsset asset = viewModel.getSelectedAsset();
        targetAsset = asset instanceof HVEVisibleAsset ? (HVEVisibleAsset) asset : null;
        HuaweiVideoEditor editor = viewModel.getEditor();
        if (editor != null && targetAsset != null) {
            // The frame at the clip's start comes back through the callback. Until onBitmapLoaded
            // runs, the style list has no adapter and shows no blur choices.
            editor.getBitmapAtTime(targetAsset.getStartTime(), new CanvasBackgroundImageCallback(this));
        }
        canvasViewModel.loadMaterials(PICTURE_COLUMN, 0);
    }

    /** The clip's picture arrived: the blur styles show it. */
    void onBitmapLoaded(Bitmap bitmap) {
        // These are the blur strengths offered, passed to HVECanvas as floats. The blur bar
        // produces the same kind of value as progress / 10, so progress 15 gives 1.5.
        styleAdapter = new ImageFilterAdapter(activity, Arrays.asList(1f, 1.5f, 2f, 2.5f), R.layout.item_canvas_style, bitmap);
        styleAdapter.setListener(value -> {
            selectedType = 2;
            selectedStyle = value;
            applyCanvas(new HVECanvas(value));
            // The strength bar appears only after a style is chosen.
            blurSeekBarLayout.setVisibility(View.VISIBLE);
        });
        styleList.setAdapter(styleAdapter);
    }

    private void applyCanvas(HVECanvas canvas) {
        // Clears the chosen picture's path and id and removes the picture highlight before
        // applying, so only one kind of background stays selected.
        resetPictureState();
        int last = pictureAdapter.getSelectPosition();
        pictureAdapter.setSelectPosition(-1);
        pictureAdapter.notifyItemChanged(last);
        if (targetAsset == null) {
            onApplyFailed();
            return;
        }
        targetAsset.setCanvas(canvas);
        // refreshEditState is called only after the canvas is set on the asset.
        viewModel.refreshEditState();
    }

    @Override
    protected void initListeners() {
        colorAdapter.setColorListener((color, position) -> {
            isColorSelected = true;
            selectedType = 1;
            colorIndex = position;
            selectedColor = color;
            // An Android colour int packs alpha, red, green and blue into one value. It is split
            // into channels and passed in red, green, blue, alpha order; Color.RED gives 255, 0,
            // 0, 255.
            applyCanvas(new HVECanvas(new HVEColor(Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color))));
        });
        ((SeekBar) blurSeekBarLayout.findViewById(R.id.sb_blur)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // The blur is applied once, when the drag ends, not on every step. The strength is
                // progress / 10, so progress 20 gives 2.0.
                applyCanvas(new HVECanvas(bar.getProgress() / 10f));
            }
        });
    }

    void setPictureSelected(boolean selected) {
        pictureSelected = selected;
    }

    /**
     * Forgets the chosen picture's path and content id. applyCanvas calls this before every colour
     * or blur.
     */
    void resetPictureState() {
        assetPath = null;
        contentId = null;
    }

    /**
     * Counterpart of resetPictureState, for the colour and blur values.
     */
    void resetColorState() {
        selectedColor = null;
        selectedStyle = null;
    }

    void onApplyFailed() {
        ToastUtil.makeText(activity, getString(R.string.canvas_apply_failed), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void initObservers() {
        // Each page is appended to the end, so a page delivered twice would appear twice in the
        // list.
        canvasViewModel.getPageData().observe(getViewLifecycleOwner(), list -> {
            pictureList.addAll(list);
            pictureAdapter.notifyDataSetChanged();
        });
        // A downloaded picture is chosen as if tapped, from the selection it had before.
        canvasViewModel.getDownloaded().observe(getViewLifecycleOwner(), positions -> {
            // positions holds three indexes. [0] is the selection to restore. [1] and [2] are
            // passed to onItemClick, and [2] is also the pictureList index of the downloaded item.
            pictureAdapter.removeDownloadingMaterial(pictureList.get(positions[2]));
            pictureAdapter.setSelectPosition(positions[0]);
            itemSelectListener.onItemClick(positions[1], positions[2]);
        });
        canvasViewModel.getResult().observe(getViewLifecycleOwner(), message -> {
            ToastUtil.makeText(activity, message, Toast.LENGTH_SHORT).show();
        });
    }
}
