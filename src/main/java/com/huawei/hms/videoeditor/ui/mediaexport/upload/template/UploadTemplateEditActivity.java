/*
 * Screen where the user picks which assets of an editor project stay replaceable before going on
 * to the upload screen. onCreate resolves the editor from the intent's uuid and loads its project,
 * and loadAssets splits the lane assets into videoResources, wordResources and allAssets, with
 * everything selected at the start. A replace-mode flag in TemplateViewModel drives two steps:
 * false shows the video list and true the word list, with ReplaceModeObserver swapping the panels.
 * The next button either enters the word step or fills the static exportAssets list, saves the
 * project and starts TemplateTutorialsUploadActivity.
 */
package com.huawei.hms.videoeditor.ui.mediaexport.upload.template;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hms.videoeditor.commonutils.SmartLog;
import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.sdk.bean.HVEVisibleFormatBean;
import com.huawei.hms.videoeditor.sdk.materials.network.response.TemplateResource;
import com.huawei.hms.videoeditor.sdk.store.file.bean.project.HVEDataAsset;
import com.huawei.hms.videoeditor.sdk.store.file.bean.project.HVEDataLane;
import com.huawei.hms.videoeditor.sdk.store.file.bean.project.HVEDataProject;
import com.huawei.hms.videoeditor.sdk.util.HVEUtil;
import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.base.activity.BaseUiActivity;
import com.huawei.hms.videoeditor.ui.common.bean.MaterialsConstant;
import com.huawei.hms.videoeditor.ui.common.utils.ActivityTracker;
import com.huawei.hms.videoeditor.ui.common.utils.DensityUtil;
import com.huawei.hms.videoeditor.ui.common.utils.SharedPreferencesUtil;
import com.huawei.hms.videoeditor.ui.common.utils.ScreenUtil;
import com.huawei.videoeditor.template.tool.support.SafeClickListener;
import com.huawei.hms.videoeditor.ui.common.view.decoration.manager.linear.FilterLinearLayoutManager;
import com.huawei.hms.videoeditor.ui.mediaexport.upload.TemplateTutorialsUploadActivity;
import com.huawei.hms.videoeditor.ui.mediaexport.upload.adapter.UploadReplaceResourceAdapter;
import com.huawei.hms.videoeditor.ui.mediaexport.upload.adapter.UploadReplaceWordAdapter;
import com.huawei.hms.videoeditor.ui.mediaexport.upload.bean.TemplateListBean;
import com.huawei.hms.videoeditor.ui.mediaexport.upload.template.fragment.PreviewAndPlayFragment;
import com.huawei.hms.videoeditor.ui.mediaexport.upload.utils.EditorProjectLoader;
import com.huawei.hms.videoeditor.ui.mediaexport.upload.utils.TemplateListUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.videoeditor.template.tool.support.GridSpaceDecoration;
import com.huawei.videoeditor.template.tool.support.TemplateUploadViewModel;
import com.huawei.videoeditor.template.tool.support.TemplateViewModel;
import com.huawei.videoeditor.template.tool.support.ToolUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

public class UploadTemplateEditActivity extends BaseUiActivity {
    private static final String TAG = "UploadTemplateEditActivity";
    private ImageView backIcon;
    private TextView titleText;
    /**
     * These package-private views and lists are read and changed directly by ReplaceModeObserver
     * and the click listener classes in this package.
     */
    TextView nextStepText;
    TextView selectAllText;
    TextView videoSelectCountText;
    TextView wordSelectCountText;


    private HuaweiVideoEditor editor;
    private TemplateUploadViewModel materialsViewModel;
    /**
     * Holds the project loaded in onCreate; loadAssets does nothing while its project or timeline
     * is null.
     */
    private final TemplateResource templateResource = new TemplateResource();
    TemplateViewModel viewModel;
    /**
     * Assets that TemplateListUtil.collectRest picks from both built lists; they are appended to
     * exportAssets after the two selection lists.
     */
    private final List<TemplateListBean> allAssets = new ArrayList<>();
    final List<TemplateListBean> videoResources = new ArrayList<>();
    final List<TemplateListBean> wordResources = new ArrayList<>();
    /**
     * Comes from the intent's video_path extra, is replaced by a stored replace_cover_path when
     * one exists at the final next press, and is passed to the next screen and to
     * ScreenUtil.release in onDestroy.
     */
    private String videoPath;

    /**
     * Public and static so that another screen can read it without an instance; each onCreate
     * resets it to a new empty list, and each final next press rebuilds it.
     */
    public static List<TemplateListBean> exportAssets;

    UploadReplaceResourceAdapter resourceAdapter;
    UploadReplaceWordAdapter wordAdapter;

    /**
     * Static so that ReplaceModeObserver can reach them through the class; each onCreate replaces
     * them with new lists, and the adapters' selection callbacks later replace them with the list
     * the adapter passes in.
     */
    static List<TemplateListBean> selectedResources;
    static List<TemplateListBean> selectedWords;
    ConstraintLayout chooseVideoLayout;
    ConstraintLayout chooseWordLayout;
    /**
     * True while the word list is shown; the next button sets it, and both the back icon and the
     * system back key clear it.
     */
    boolean inWordStep = false;
    /**
     * Set by loadAssets; when false, next skips the word step and goes straight to export.
     */
    private boolean hasWordAssets = false;

    @Override
    public void onBackPressed() {
        // System back first leaves the word step, in the same way as the back icon, and only a
        // second press closes the screen.
        if (inWordStep) {
            inWordStep = false;
            viewModel.setReplaceMode(false);
            return;
        }
        super.onBackPressed();
    }

    //初始化入口
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_template_edit);
        // 创建PreviewAndPlayFragment的实例
        PreviewAndPlayFragment previewFragment = new PreviewAndPlayFragment();
        // 获取FragmentManager
        FragmentManager fragmentManager = getSupportFragmentManager();
        // 开始一个事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 将fragment添加到容器视图中
        // A recreated screen gets its preview back from the saved state, so only a first creation adds one.
        if (savedInstanceState == null) {
            transaction.add(R.id.fragment_container, previewFragment);
        }
        // 提交事务
        transaction.commit();


        backIcon = findViewById(R.id.iv_back);
        titleText = findViewById(R.id.tv_title);
        nextStepText = findViewById(R.id.tv_next);
        selectAllText = findViewById(R.id.material_select_all);
        videoSelectCountText = findViewById(R.id.select_src);
        wordSelectCountText = findViewById(R.id.select_word);
        chooseVideoLayout = findViewById(R.id.layout_choose_video);
        chooseWordLayout = findViewById(R.id.layout_choose_word);

        // Both adapters must exist before loadAssets runs, because loadAssets calls methods on
        // each of them without a null check.
        initResourceList();
        initWordList();
        // Re-applies the layout's own title so the width rules in setTitleText shrink or ellipsize
        // it.
        setTitleText(titleText.getText().toString());

        // factory is inherited from the base activity; both view models are scoped to this
        // activity.
        viewModel = new ViewModelProvider(this, factory).get(TemplateViewModel.class);
        materialsViewModel = new ViewModelProvider(this, factory).get(TemplateUploadViewModel.class);
        materialsViewModel.init(this, MaterialsConstant.DEFAULT_UPLOAD_MATERIALS_PATH);

        ActivityTracker.getInstance().addActivity(this);

        //获取传递进来的模板素材
        if (editor == null) {
            String uuid = null;
            // A failure while reading the extra is logged and treated as no uuid.
            try {
                uuid = getIntent().getStringExtra("editor_uuid");
            } catch (Exception exception) {
                SmartLog.e(TAG, "get intent EDITOR_UUID  error");
            }
            if (!TextUtils.isEmpty(uuid)) {
                editor = HuaweiVideoEditor.getInstance(uuid);
                if (editor != null) {
                    // The project is loaded by the editor's project id and is what loadAssets
                    // walks.
                    HVEDataProject project = EditorProjectLoader.load(editor.getProjectId());
                    templateResource.setProject(project);
                }
            }
        }
        Intent intent = new SafeIntent(getIntent());
        videoPath = intent.getStringExtra("video_path");
        // The static lists are replaced with fresh ones before loadAssets fills them, so
        // selections from an earlier instance are not carried over.
        selectedResources = new ArrayList<>();
        selectedWords = new ArrayList<>();
        exportAssets = new ArrayList<>();
        SharedPreferencesUtil preferences = SharedPreferencesUtil.getInstance("template_data_sp");
        //清除上次选择
        preferences.clear();
        // Runs after the views, adapters and static lists exist, which loadAssets needs.
        loadAssets();

        // Each later setReplaceMode call re-renders the panels through this observer.
        viewModel.getReplaceMode().observe(this, new ReplaceModeObserver(this));

        bindClickListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoResources.clear();
        allAssets.clear();
        selectedResources.clear();
        selectedWords.clear();
        // videoPath may by now be the cover path swapped in by the last next press.
        ScreenUtil.release(this, videoPath);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SmartLog.d(TAG, "onResume");
    }

    /**
     * Rebuilds every asset list from the project's timeline lanes. Each lane's assets become
     * TemplateListBean items that carry the lane type, cover URI, order inside the lane, lane
     * index and a per-type lane counter. Assets of type 105 go to the word list and all others to
     * the main list. Afterwards both selection lists hold every item, select-all is on, both
     * adapters are refreshed, and each count label shows n of n.
     */
    final void loadAssets() {
        HVEDataProject project = templateResource.getProject();
        if (project == null || project.getTimeline() == null) {
            return;
        }
        List<HVEDataLane> laneList = project.getTimeline().getAssetLaneList();
        if (laneList == null) {
            SmartLog.i(TAG, "laneList is null");
            return;
        }

        List<TemplateListBean> templateList = new ArrayList<>();
        List<TemplateListBean> templateWordList = new ArrayList<>();
        // Per-type lane counters, bumped after each lane of type 1, 2 and 0 respectively; the
        // switch below picks one by asset type. Example: lanes of types 0, 1, 1 give an asset of
        // type 104 on the third lane a laneOrderByType of 1. A lane whose asset list is null is
        // skipped without counting.
        int audioIndex = 0;
        int imageVideoIndex = 0;
        int effectIndex = 0;
        for (int laneIndex = 0; laneIndex < laneList.size(); laneIndex++) {
            HVEDataLane dataLane = laneList.get(laneIndex);
            List<HVEDataAsset> hveDataAssetList = dataLane.getAssetList();
            if (hveDataAssetList == null) {
                continue;
            }
            // Only the first lane's asset list is handed to the word adapter.
            if (wordAdapter != null && laneIndex == 0) {
                wordAdapter.setAssets(hveDataAssetList);
            }
            for (int assetIndex = 0; assetIndex < hveDataAssetList.size(); assetIndex++) {
                String url;
                HVEDataAsset asset = hveDataAssetList.get(assetIndex);
                TemplateListBean templateListBean = new TemplateListBean();
                // Types 104, 101 and 103 take their duration from the media file: the full length
                // minus trimOut and trimIn. For example, length 10000 with trimIn 1000 and trimOut
                // 2000 gives 7000. If the file's properties can't be read, the duration is left
                // unset.
                if (asset.getType() == 104 || asset.getType() == 101 || asset.getType() == 103) {
                    url = asset.getUri();
                    HVEVisibleFormatBean propertiesBean = HVEUtil.getVideoProperty(asset.getUri());
                    if (propertiesBean != null) {
                        templateListBean.setDuration(propertiesBean.getDuration() - asset.getTrimOut() - asset.getTrimIn());
                    }
                } else if (asset.getType() == 102) {
                    url = asset.getUri();
                    templateListBean.setDuration(asset.getEndTime() - asset.getStartTime());
                } else if (asset.getType() == 105) {
                    url = asset.getUri();
                    templateListBean.setDuration(asset.getEndTime() - asset.getStartTime());
                } else {
                    // Any other type gets an empty URL, and the check below drops it, like any
                    // asset whose URI is empty, so such assets never reach any list.
                    url = "";
                }
                if (TextUtils.isEmpty(url)) {
                    continue;
                }
                templateListBean.setLaneType(dataLane.getType());
                templateListBean.setCoverPath(url);
                templateListBean.setAsset(asset);
                templateListBean.setOrder(assetIndex);
                templateListBean.setDataLane(dataLane);
                templateListBean.setLaneIndex(laneIndex);

                // Types 102, 104 and 105 start selected and type 103 unselected, while 101 keeps
                // the bean's default. The counter chosen follows the asset type, not the lane
                // type.
                switch (asset.getType()) {
                    case 102:
                    case 104:
                        templateListBean.setSelect(true);
                        templateListBean.setLaneOrderByType(audioIndex);
                        break;
                    case 101:
                        templateListBean.setLaneOrderByType(imageVideoIndex);
                        break;
                    case 103:
                        templateListBean.setSelect(false);
                        templateListBean.setLaneOrderByType(effectIndex);
                        break;
                    case 105:
                        templateListBean.setSelect(true);
                        templateListBean.setLaneOrderByType(effectIndex);
                        break;
                    default:
                        break;
                }
                // 类型101的素材不可编辑，其余素材在没有云端ID时可编辑
                if (asset.getType() == 101) {
                    templateListBean.setAssetEditable(false);
                } else {
                    templateListBean.setAssetEditable(TextUtils.isEmpty(asset.getCloudId()));
                }
                // Type 105 assets go to the word list whatever lane they sit on.
                if (asset.getType() == 105) {
                    templateWordList.add(templateListBean);
                } else {
                    templateList.add(templateListBean);
                }
            }
            if (dataLane.getType() == 1) {
                audioIndex++;
            } else if (dataLane.getType() == 2) {
                effectIndex++;
            } else if (dataLane.getType() == 0) {
                imageVideoIndex++;
            }
        }
        // The next button reads this to decide whether a word step exists.
        hasWordAssets = !ToolUtils.isCollectionEmpty(templateWordList);
        SmartLog.i(TAG, "templateList  " + templateList.toString());
        SmartLog.i(TAG, "templateWordList  " + templateWordList.toString());
        videoResources.clear();
        // videoResources keeps only main-list items on lanes of type 1 that are editable, ordered
        // by TemplateListUtil.arrange; selectedResources then starts out holding all of them.
        videoResources.addAll(TemplateListUtil.arrange(
                templateList.stream().filter(bean -> bean.getLaneType() == 1 && bean.isAssetEditable()).collect(Collectors.toList())));
        selectedResources.clear();
        selectedResources.addAll(videoResources);
        wordResources.clear();
        // Word items go through prepareWords before ordering, and all of them start in
        // selectedWords.
        wordResources.addAll(TemplateListUtil.arrange(TemplateListUtil.prepareWords(templateWordList)));
        selectedWords.clear();
        selectedWords.addAll(wordResources);

        allAssets.clear();
        allAssets.addAll(TemplateListUtil.collectRest(templateList));
        allAssets.addAll(TemplateListUtil.collectRest(templateWordList));

        // Everything starts selected, so the toggle is on and shows the upload_select_all_no text.
        selectAllText.setText(getString(R.string.upload_select_all_no));
        selectAllText.setSelected(true);

        //初始化选择列表
        resourceAdapter.setSelectedList(videoResources);
        resourceAdapter.notifyDataSetChanged();
        wordAdapter.setSelectedList(wordResources);
        wordAdapter.notifyDataSetChanged();

        // The format string receives the selected count and then the total, both equal here; for
        // example, 4 items fill in 4 and 4.
        String videoCountText = String.format(Locale.ROOT, getResources().getString(R.string.select_upload_media__has_select), videoResources.size(),
                videoResources.size());

        videoSelectCountText.setText(ToolUtils.colorDigitsAndSlash(videoCountText, getResources().getColor(R.color.color_text_second_level), getResources().getColor(R.color.white)));

        String wordCountText = String.format(Locale.ROOT, getResources().getString(R.string.select_upload_media__has_select), wordResources.size(),
                wordResources.size());

        wordSelectCountText.setText(ToolUtils.colorDigitsAndSlash(wordCountText, getResources().getColor(R.color.color_text_second_level), getResources().getColor(R.color.white)));
    }

    private void bindClickListeners() {
        // Back goes through BackClickListener; next and select-all are wrapped in
        // SafeClickListener.
        backIcon.setOnClickListener(new BackClickListener(this));
        nextStepText.setOnClickListener(new SafeClickListener(view -> {
            // With word assets, the first press enters the word step through replace mode, and the
            // observer swaps the panels. Without word assets, or once in the word step, the press
            // exports, but only while select-all is visible and an editor was resolved.
            if (hasWordAssets && !inWordStep) {
                inWordStep = true;
                viewModel.setReplaceMode(true);
            } else if (selectAllText.getVisibility() == View.VISIBLE && editor != null) {
                // Rebuilt on each press, in the order videoResources, wordResources, allAssets.
                exportAssets.clear();
                exportAssets.addAll(videoResources);
                exportAssets.addAll(wordResources);
                exportAssets.addAll(allAssets);
                // editor is only set in onCreate when the uuid resolves; without it the press ends
                // in the else branch below. The project is saved before the next screen starts.
                HuaweiVideoEditor.getInstance(editor.getUuid());
                HuaweiVideoEditor.getInstance(editor.getUuid()).saveProject();
                Intent intent = new Intent(this, TemplateTutorialsUploadActivity.class);
                intent.putExtra("editor_uuid", editor.getUuid());

                // A cover path saved under replace_cover_path overrides videoPath for the next
                // screen; onCreate cleared these preferences, so only a path stored during this
                // screen's life counts.
                SharedPreferencesUtil preferences = SharedPreferencesUtil.getInstance("template_data_sp");
                String coverPath = preferences.getString("replace_cover_path", "");
                if (!TextUtils.isEmpty(coverPath)) {
                    videoPath = coverPath;
                }
                intent.putExtra("video_path", videoPath);
                startActivity(intent);
            } else {
                SmartLog.i(TAG, "mNextStepTv else");
            }
        }));
        // Select-all taps are handled by SelectAllClickListener, which works on this activity's
        // fields.
        selectAllText.setOnClickListener(new SafeClickListener(new SelectAllClickListener(this)));
    }

    //初始化素材列表
    private void initResourceList() {
        // Builds the horizontal video list; the adapter is given the videoResources list itself,
        // which loadAssets later refills in place before calling notifyDataSetChanged.
        RecyclerView rvReplaceMaterial = findViewById(R.id.rv_replace_material);
        resourceAdapter = new UploadReplaceResourceAdapter(this, videoResources);
        if (videoResources.size() >= 5) {
            rvReplaceMaterial.setForegroundGravity(Gravity.LEFT);
        } else {
            rvReplaceMaterial.setForegroundGravity(Gravity.CENTER);
        }
        FilterLinearLayoutManager linearLayoutManager = new FilterLinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        GridSpaceDecoration gridSpaceDecoration = new GridSpaceDecoration(DensityUtil.dp2Px(this, 4), DensityUtil.dp2Px(this, 4), ContextCompat.getColor(this, R.color.black));
        rvReplaceMaterial.addItemDecoration(gridSpaceDecoration);
        rvReplaceMaterial.setLayoutManager(linearLayoutManager);
        rvReplaceMaterial.setAdapter(resourceAdapter);

        // Called by the adapter after a tap, with its current selection and the tapped index;
        // selectedResources is replaced by that list from then on.
        resourceAdapter.setSelectionListener((selectedItems, index) -> {
            if (videoResources == null || videoResources.size() == 0) {
                SmartLog.e(TAG, "onItemClick error: item count less than 0");
                return;
            }
            selectedResources = selectedItems;
            // Flips the select flag of the tapped bean.
            TemplateListBean itemBean = videoResources.get(index);
            if (itemBean.isSelect()) {
                itemBean.setSelect(false);
                videoResources.get(index).setSelect(false);
            } else {
                itemBean.setSelect(true);
                videoResources.get(index).setSelect(true);
            }

            if (selectedItems != null) {
                // Select-all follows the count and is on only when every video item is chosen.
                selectAllText.setSelected(selectedItems.size() == videoResources.size());
            }

            // When select-all is on, next is enabled here, and the zero check below decides the
            // final state.
            if (selectAllText.isSelected()) {
                nextStepText.setAlpha(1);
                nextStepText.setEnabled(true);
                selectAllText.setText(R.string.upload_select_all_no);
            } else {
                selectAllText.setText(R.string.upload_select_all);
            }

            // Zero chosen dims next to 0.4 and disables it, and any other count enables it; a null
            // selection takes the else branch.
            if (selectedItems != null && selectedItems.size() == 0) {
                nextStepText.setAlpha(0.4f);
                nextStepText.setEnabled(false);
            } else {
                nextStepText.setAlpha(1);
                nextStepText.setEnabled(true);
            }
            resourceAdapter.notifyItemChanged(index);
            // The label shows selected of total, for example 2 and 5 after deselecting three of
            // five items; a null selection counts as 0.
            String text = String.format(Locale.ROOT, getResources().getString(R.string.select_upload_media__has_select), selectedResources != null ? selectedResources.size() : 0,
                    videoResources.size());
            videoSelectCountText.setText(ToolUtils.colorDigitsAndSlash(text, getResources().getColor(R.color.color_text_second_level), getResources().getColor(R.color.white)));
        });
    }

    private void initWordList() {
        // Builds the horizontal word list over wordResources, in the same way as the video list
        // but with a plain LinearLayoutManager.
        RecyclerView rvReplaceWord = findViewById(R.id.rv_replace_word);
        wordAdapter = new UploadReplaceWordAdapter(this, wordResources);
        if (videoResources.size() >= 5) {
            rvReplaceWord.setForegroundGravity(Gravity.LEFT);
        } else {
            rvReplaceWord.setForegroundGravity(Gravity.CENTER);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        GridSpaceDecoration gridSpaceDecoration = new GridSpaceDecoration(DensityUtil.dp2Px(this, 4), DensityUtil.dp2Px(this, 4), ContextCompat.getColor(this, R.color.black));
        rvReplaceWord.addItemDecoration(gridSpaceDecoration);
        rvReplaceWord.setLayoutManager(linearLayoutManager);
        rvReplaceWord.setAdapter(wordAdapter);
        // Like the video callback, it replaces selectedWords with the adapter's list and updates
        // select-all and the count label, but it never touches the next button, so next stays as
        // the observer left it.
        wordAdapter.setSelectionListener((selectedItems, index) -> {
            if (wordResources == null || wordResources.size() == 0) {
                SmartLog.e(TAG, "onItemClick error: item count less than 0");
                return;
            }
            selectedWords = selectedItems;
            TemplateListBean itemBean = wordResources.get(index);
            if (itemBean.isSelect()) {
                itemBean.setSelect(false);
                wordResources.get(index).setSelect(false);
            } else {
                itemBean.setSelect(true);
                wordResources.get(index).setSelect(true);
            }

            if (selectedItems != null) {
                selectAllText.setSelected(selectedItems.size() == wordResources.size());
            }

            if (selectAllText.isSelected()) {
                selectAllText.setText(R.string.upload_select_all_no);
            } else {
                selectAllText.setText(R.string.upload_select_all);
            }
            wordAdapter.notifyItemChanged(index);
            String text = String.format(Locale.ROOT, getResources().getString(R.string.select_upload_media__has_select), selectedWords != null ? selectedWords.size() : 0,
                    wordResources.size());
            wordSelectCountText.setText(ToolUtils.colorDigits(text, getResources().getColor(R.color.color_text_second_level)));
        });
    }

    /**
     * Fits the title into 248 dp. Text measured wider than that drops to 14 sp, and it is measured
     * again at the new size: if it is still wider than twice the limit, it gets an end ellipsis.
     * For example, with a 600 px limit, a title measuring 700 px shrinks, and it is cut only if it
     * still measures over 1200 px. Empty text or a missing view is ignored.
     */
    final void setTitleText(String text) {
        if (!TextUtils.isEmpty(text) && titleText != null) {
            int maxWidth = DensityUtil.dp2Px(248);
            TextPaint textPaint = titleText.getPaint();
            if (maxWidth < (int) textPaint.measureText(text)) {
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                if (maxWidth * 2 < (int) textPaint.measureText(text)) {
                    titleText.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                }
            }
            titleText.setText(text);
        }
    }
}
