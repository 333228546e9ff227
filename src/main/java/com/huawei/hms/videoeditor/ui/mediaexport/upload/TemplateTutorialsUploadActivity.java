/*
 * Lets the user give the edited project a title, description, tags, cover and sound option, then
 * packs it as a template and uploads it. onCreate restores the draft that onBackPressed saved,
 * loads the project of the editor named in the intent and builds a list of replaceable assets.
 * initObservers starts poster extraction and subscribes to the view model's upload-info,
 * upload-result and error streams. startTemplateUpload leads into createTemplate, which writes the
 * JSON files, copies the poster and preview video and zips them under tempDir/<projectId> on a
 * background task; its success listener checks sizes, hashes the zip and requests upload info. The
 * upload-info observer then calls uploadTemplate to send the zip through TemplateUploader, and
 * handleUploadResponse reports the result. The fields coverPath, posterName and cancelUpload are
 * shared across these steps.
 */
package com.huawei.hms.videoeditor.ui.mediaexport.upload;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.videoeditor.common.agc.HVEApplication;
import com.huawei.hms.videoeditor.commonutils.SmartLog;
import com.huawei.hms.videoeditor.sdk.HVETimeLine;
import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.sdk.bean.HVEVisibleFormatBean;
import com.huawei.hms.videoeditor.sdk.materials.network.response.DescMultiLang;
import com.huawei.hms.videoeditor.sdk.materials.network.response.TemplateResource;
import com.huawei.hms.videoeditor.sdk.store.file.bean.project.HVEDataAsset;
import com.huawei.hms.videoeditor.sdk.store.file.bean.project.HVEDataEffect;
import com.huawei.hms.videoeditor.sdk.store.file.bean.project.HVEDataLane;
import com.huawei.hms.videoeditor.sdk.store.file.bean.project.HVEDataProject;
import com.huawei.hms.videoeditor.sdk.store.file.bean.template.HVEDataTemplateProperty;
import com.huawei.hms.videoeditor.sdk.store.file.bean.template.HVEEditableElement;
import com.huawei.hms.videoeditor.sdk.util.HVEUtil;
import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.ActivityStack;
import com.huawei.hms.videoeditor.ui.common.base.activity.BaseUiActivity;
import com.huawei.hms.videoeditor.ui.common.bean.MaterialsConstant;
import com.huawei.hms.videoeditor.ui.common.bean.MediaData;
import com.huawei.hms.videoeditor.ui.common.utils.ActivityTracker;
import com.huawei.hms.videoeditor.ui.common.utils.DensityUtil;
import com.huawei.hms.videoeditor.ui.common.utils.SharedPreferencesUtil;
import com.huawei.hms.videoeditor.ui.common.utils.LanguageUtils;
import com.huawei.hms.videoeditor.ui.common.utils.MaxLengthFilter;
import com.huawei.hms.videoeditor.ui.common.utils.ScreenUtil;
import com.huawei.hms.videoeditor.ui.common.utils.ToastUtil;
import com.huawei.hms.videoeditor.ui.common.utils.GravityToastUtil;
import com.huawei.videoeditor.template.tool.support.SafeClickListener;
import com.huawei.hms.videoeditor.ui.mediaeditor.upload.CoverSetActivity;
import com.huawei.hms.videoeditor.ui.mediaexport.upload.bean.TemplateInfo;
import com.huawei.hms.videoeditor.ui.mediaexport.upload.bean.TemplateListBean;
import com.huawei.hms.videoeditor.ui.mediaexport.upload.dialog.ContractFlowLayout;
import com.huawei.hms.videoeditor.ui.mediaexport.upload.dialog.UploadProgressDialog;
import com.huawei.hms.videoeditor.ui.mediaexport.upload.network.response.FileUploadInfo;
import com.huawei.hms.videoeditor.ui.mediaexport.upload.network.response.MaterialUploadResp;
import com.huawei.hms.videoeditor.ui.mediaexport.upload.network.response.TagInfo;
import com.huawei.hms.videoeditor.ui.mediaexport.upload.template.UploadTemplateEditActivity;
import com.huawei.hms.videoeditor.ui.mediaexport.upload.utils.EditorProjectLoader;
import com.huawei.hms.videoeditor.ui.mediaexport.upload.utils.FileUtil;
import com.huawei.hms.videoeditor.ui.mediaexport.upload.utils.SignatureUtils;
import com.huawei.hms.videoeditor.ui.mediaexport.upload.utils.SoftKeyboardHelper;
import com.huawei.hms.videoeditor.ui.mediaexport.upload.utils.TemplateListUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.videoeditor.template.tool.support.TemplateUploader;
import com.huawei.videoeditor.template.tool.support.TemplateUploadViewModel;
import com.huawei.videoeditor.template.tool.support.TipDialog;
import com.huawei.videoeditor.template.tool.support.ToolUtils;
import com.huawei.videoeditor.template.tool.support.UploadCallback;
import com.huawei.videoeditor.template.tool.support.UploadRequest;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

/**
 * Registers itself as the focus listener of the title and description inputs and as a global
 * layout listener on both, so focus styling follows both focus changes and the keyboard opening or
 * closing.
 */
public class TemplateTutorialsUploadActivity extends BaseUiActivity implements View.OnFocusChangeListener, ViewTreeObserver.OnGlobalLayoutListener {

    private ImageView coverImage;

    /**
     * Submit card; setSubmitEnabled only changes its alpha, so whether a tap proceeds is decided
     * inside SubmitClickListener rather than by the card being disabled.
     */
    CardView addCard;

    private TextView addText;

    /**
     * Holds the views of tagViews; after each change the whole list is handed over again with
     * setView and a layout pass is requested.
     */
    private ContractFlowLayout tagFlowLayout;

    /**
     * Text field for a new tag, capped at 10 characters by initTagInput and cleared after each tag
     * is added.
     */
    EditText tagInput;

    /**
     * Tag entry area; hidden when the title field gains focus.
     */
    View tagLayout;

    private View titleBar;

    private ConstraintLayout describeLayout;

    private TextView titleCount;

    private ImageView certainButton;

    private TextView describeCount;

    ConstraintLayout materialLayout;

    /**
     * Background mask hidden together with tagLayout when the title field gains focus.
     */
    FrameLayout maskLayout;

    private TemplateListUtil templateHelper;

    /**
     * Sound option; its checked state is saved with the draft and passed inverted as the second
     * flag of buildTemplateResource.
     */
    SwitchCompat soundSwitch;

    private TextView soundTitle;

    private TextView soundDesc;

    /**
     * Agreement tick kept as the view's selected state; updateSubmitState requires it and the
     * draft stores it.
     */
    ImageView checkbox;

    TextInputEditText descriptionInput;

    TextInputEditText titleInput;

    private TextView titleView;

    private ImageView backButton;

    /**
     * Project id taken from the intent's editor; createTemplate reloads the project by this id so
     * the package reflects its latest saved state.
     */
    private String projectId;

    /**
     * Source file from the intent extra video_path; used for the first poster, the cover screen's
     * media data and the copied preview.mp4.
     */
    private String videoPath;

    /**
     * Tags the user has added, newest first; entry k matches tagViews index k+1 because the
     * add-tag button sits at index 0 of tagViews.
     */
    final List<TagInfo> tagInfos = new ArrayList<>();

    private SoftKeyboardHelper keyboardHelper;

    /**
     * Current cover file; set by poster extraction, by the cover screen result and by
     * loadCoverImage, and preferred over the project's cover asset whenever it exists on disk.
     */
    private String coverPath;

    /**
     * projectTempDir/asset/image/; assigned inside createTemplate before saveCoverAsset copies the
     * poster there.
     */
    private String assetDir;

    /**
     * Working root for templates, DEFAULT_UPLOAD_MATERIALS_PATH/template; each project is packed
     * inside tempDir/<projectId>.
     */
    private String tempDir;

    /**
     * Set when the add-tag button is tapped and cleared when the title field gains focus.
     */
    boolean isAddTagMode;

    /**
     * Starts as poster and becomes poster plus the cover's extension in saveCoverAsset, e.g.
     * poster.jpg; the zip, size checks, aspect ratio and file cleanup all read this field.
     */
    private String posterName = "poster";

    /**
     * Editor named by the intent's editor_uuid; supplies the project id and feeds
     * computeTemplateVersion.
     */
    private HuaweiVideoEditor editor;

    /**
     * Editor returned by the cover screen; its uuid and cover type are sent back to that screen,
     * and it is stopped in onDestroy.
     */
    private HuaweiVideoEditor coverEditor;

    /**
     * Server upload info kept by uploadTemplate so handleUploadResponse can report the file id.
     */
    FileUploadInfo uploadResponse;

    /**
     * Value 1 makes the upload-result observer ignore results; handleUploadResponse sets 0 on
     * success.
     */
    int uploadStatus;

    /**
     * Set by cancelTemplateUpload and reset by startTemplateUpload; checked before requesting
     * upload info, in the upload-info observer and just before the file transfer.
     */
    boolean cancelUpload;

    /**
     * Uri of the project's cover asset before it is copied, passed to the cover screen as
     * coverOriPath.
     */
    private String coverOriPath;

    /**
     * Upload type sent with startUpload; createTemplate's success listener sets it to 13 before
     * each request.
     */
    private int uploadType = 13;

    /**
     * Replaceable assets found in onCreate, filtered and grouped, followed by the lane templates
     * built from the unfiltered list.
     */
    private final List<TemplateListBean> templateList = new ArrayList<>();

    /**
     * Copy of UploadTemplateEditActivity.exportAssets taken in onCreate; this is the list
     * createTemplate builds the template from.
     */
    private final List<TemplateListBean> templateListTemp = new ArrayList<>();

    /**
     * Holds the project being packed; its project is replaced in onCreate and again at each
     * createTemplate call.
     */
    final TemplateResource templateResource = new TemplateResource();

    TemplateUploadViewModel viewModel;

    /**
     * Progress dialog created in initObservers; bindListeners and the upload steps assume it
     * already exists.
     */
    UploadProgressDialog uploadDialog;

    /**
     * Last tip dialog shown for a size or poster format error; kept so a configuration change can
     * lay it out again.
     */
    TipDialog errorDialog;

    /**
     * Views handed to tagFlowLayout: the add-tag button first, tag views in the middle newest
     * first, and the end item last.
     */
    private final List<View> tagViews = new ArrayList<>();

    /**
     * Tags picked for upload, at most three, in the order they were picked; joined with commas
     * into the TemplateInfo tags.
     */
    List<String> selectedTags = new ArrayList<>();

    /**
     * One callback instance passed to every TemplateUploader.upload call.
     */
    private final UploadCallback uploadCallback = new TemplateUploadCallback(this);

    /**
     * When a tap lands outside the focused text field, focus is dropped and the keyboard hidden
     * before the event is dispatched normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View v = getCurrentFocus();
        if (v instanceof TextInputEditText) {
            Rect outRect = new Rect();
            v.getGlobalVisibleRect(outRect);
            // The raw touch coordinates are compared with the field's global visible rectangle; a
            // tap inside the field keeps focus and the keyboard.
            if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                v.clearFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
        // Every path ends here, so the tap that dismissed the keyboard still reaches the view it
        // landed on.
        return super.dispatchTouchEvent(event);
    }

    /**
     * Handles only request code 2000, the one used when opening CoverSetActivity from the cover
     * image; a cancelled result or missing data keeps the current cover.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 2000 || resultCode != RESULT_OK || null == data) {
            return;
        }
        coverPath = data.getStringExtra("coverPath");
        // The chosen cover path is also stored under replace_cover_path in template_data_sp.
        SharedPreferencesUtil.getInstance("template_data_sp").put("replace_cover_path", coverPath);
        String uuid = data.getStringExtra("editor_uuid");
        // A missing uuid keeps the previous cover editor.
        if (!TextUtils.isEmpty(uuid)) {
            coverEditor = HuaweiVideoEditor.getInstance(uuid);
        }
        // refreshCover shows coverPath when that file exists and otherwise falls back to the
        // project's cover asset.
        refreshCover();
    }

    /**
     * Saves the form as a draft that onCreate reads back: title, description, tag list, selected
     * tags, sound switch and agreement tick, all in template_data_sp.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (SharedPreferencesUtil.getInstance("template_data_sp") == null) {
            return;
        }
        // An empty title or description does not overwrite a previously saved value, so the old
        // draft text stays stored when the field is empty.
        Editable titleEdit = titleInput.getText();
        if (titleEdit != null) {
            String title = titleEdit.toString();
            if (!TextUtils.isEmpty(title)) {
                SharedPreferencesUtil.getInstance("template_data_sp")
                        .put("template_data_title_sp", title);
            }
        }
        Editable describeEdit = descriptionInput.getText();
        if (describeEdit != null) {
            String describe = describeEdit.toString();
            if (!TextUtils.isEmpty(describe)) {
                SharedPreferencesUtil.getInstance("template_data_sp")
                        .put("template_data_des_sp", describe);
            }
        }
        // Tags are stored as a JSON array in tagInfos order, newest first; e.g. tags added as a
        // then b are saved as ["b","a"].
        List<String> list = new ArrayList<>();
        for (TagInfo info : tagInfos) {
            list.add(info.getTag());
        }
        Gson gson = new Gson();
        String tag = gson.toJson(list);
        // Selected tags are stored separately so onCreate can restore which tag views are
        // selected.
        String check = gson.toJson(selectedTags);
        SharedPreferencesUtil.getInstance("template_data_sp")
                .put("template_data_tag_sp", tag);
        SharedPreferencesUtil.getInstance("template_data_sp")
                .put("template_data_tag_select_sp", check);
        if (null != soundSwitch) {
            SharedPreferencesUtil.getInstance("template_data_sp")
                    .put("template_data_switch_sound_sp", soundSwitch.isChecked());
        }
        if (null != checkbox) {
            SharedPreferencesUtil.getInstance("template_data_sp")
                    .put("template_data_check_sp", checkbox.isSelected());
        }
    }

    /**
     * Lets an open progress or tip dialog recompute its window layout after rotation or a size
     * change.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (uploadDialog != null && uploadDialog.isShowing()) {
            uploadDialog.updateWindowLayout();
        }
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.applyWindowLayout();
        }
    }

    /**
     * Binds the views, restores the draft, loads the editor's project and builds the asset list,
     * prepares the working folders, then starts observers and listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_tutorial_upload);
        backButton = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_title);
        titleBar = findViewById(R.id.view_title);

        titleCount = findViewById(R.id.number_title);
        describeLayout = findViewById(R.id.cl_module_describe);
        titleInput = findViewById(R.id.et_module_title);
        describeCount = findViewById(R.id.number_describe);
        descriptionInput = findViewById(R.id.et_module_describe);
        // Draft values written by onBackPressed; the empty default leaves the fields blank.
        String savedTitle = SharedPreferencesUtil.getInstance("template_data_sp")
                .get("template_data_title_sp", "");
        String describe =
                SharedPreferencesUtil.getInstance("template_data_sp").get("template_data_des_sp", "");
        titleInput.setText(savedTitle);
        descriptionInput.setText(describe);
        if (!TextUtils.isEmpty(savedTitle)) {
            updateTitleCount(titleInput.length());
        }
        if (!TextUtils.isEmpty(describe)) {
            updateDescriptionCount(descriptionInput.length());
        }
        coverImage = findViewById(R.id.cover_image);
        addCard = findViewById(R.id.card_add);
        addText = findViewById(R.id.tv_add);
        // addCard must be found first; the card starts dimmed until updateSubmitState enables it.
        setSubmitEnabled(false);
        tagFlowLayout = findViewById(R.id.fl_tag);
        // Creates the add-tag button and end item, which must be in tagViews before any addTag
        // call inserts between them.
        initTagLayout();
        soundTitle = findViewById(R.id.tv_material_sound_title);
        soundDesc = findViewById(R.id.tv_material_sound_des);
        soundSwitch = findViewById(R.id.switch_sound);
        tagInput = findViewById(R.id.edit_tag);
        tagLayout = findViewById(R.id.tag_layout);

        materialLayout = findViewById(R.id.materiallayout);

        certainButton = findViewById(R.id.certain);
        checkbox = findViewById(R.id.checkbox);
        maskLayout = findViewById(R.id.background_mask);

        describeCount.setTextColor(getColor(R.color.color_fff_40));
        updateDescriptionCount(descriptionInput.length());
        updateTitleCount(titleInput.length());

        // The description box background is a GradientDrawable; it starts with the unfocused 1 px
        // stroke that updateDescriptionFocus restores.
        GradientDrawable back = (GradientDrawable) describeLayout.getBackground();
        back.setStroke(1, getColor(R.color.color_fff_09));

        // Both inputs register this activity, so onGlobalLayout runs on their layout passes,
        // including when the keyboard opens or closes.
        titleInput.getViewTreeObserver().addOnGlobalLayoutListener(this);
        descriptionInput.getViewTreeObserver().addOnGlobalLayoutListener(this);
        templateHelper = new TemplateListUtil();
        videoPath = new SafeIntent(getIntent()).getStringExtra("video_path");
        ActivityTracker.getInstance().addActivity(this);
        keyboardHelper = new SoftKeyboardHelper(TemplateTutorialsUploadActivity.this);
        // The view model supplies tag refreshes, poster generation, upload info, upload start and
        // status reporting.
        viewModel = new ViewModelProvider(this, factory).get(TemplateUploadViewModel.class);

        // The project is loaded only when the intent names an editor; without one,
        // templateResource has no project and no asset list is built.
        if (editor == null) {
            String editorUuid = null;
            try {
                editorUuid = getIntent().getStringExtra("editor_uuid");
            } catch (Exception e) {
                SmartLog.e("transfer", "get intent EDITOR_UUID Upload error");
            }

            if (!TextUtils.isEmpty(editorUuid)) {
                editor = HuaweiVideoEditor.getInstance(editorUuid);
                if (editor != null) {
                    projectId = editor.getProjectId();
                    // The project is read back by id through EditorProjectLoader and becomes the
                    // template resource's project.
                    HVEDataProject newProject = EditorProjectLoader.load(projectId);
                    templateResource.setProject(newProject);
                }

                if (templateResource.getProject() != null && templateResource.getProject().getTimeline() != null) {
                    List<HVEDataLane> laneList = templateResource.getProject().getTimeline().getAssetLaneList();
                    if (laneList == null) {
                        SmartLog.i("transfer", "laneList is null");
                    } else {
                        // Each counter holds the number of earlier lanes of one lane type: lane
                        // type 0 for videoRepNum, 1 for imageRepNo and 2 for audioRepNo.
                        List<TemplateListBean> templateListsTemp = new ArrayList<>();
                        int videoRepNum = 0;
                        int audioRepNo = 0;
                        int imageRepNo = 0;
                        for (int i = 0; i < laneList.size(); i++) {
                            HVEDataLane lane = laneList.get(i);
                            boolean isEmpty = false;
                            List<HVEDataAsset> assets = lane.getAssetList();
                            // Only a null asset list skips the counters for this lane; an empty or
                            // fully skipped list still counts.
                            if (assets == null) {
                                isEmpty = true;
                            } else {
                                for (int j = 0; j < assets.size(); j++) {
                                    HVEDataAsset asset = assets.get(j);
                                    // Only types 101, 102, 104 and 105 take the asset uri as cover
                                    // path; other types keep an empty path and are skipped.
                                    String coverPath = "";
                                    if (asset.getType() == 104 || asset.getType() == 101) {
                                        coverPath = asset.getUri();
                                    } else if (asset.getType() == 102) {
                                        coverPath = asset.getUri();
                                    } else if (asset.getType() == 105) {
                                        coverPath = asset.getUri();
                                    }
                                    if (TextUtils.isEmpty(coverPath)) {
                                        continue;
                                    }
                                    TemplateListBean templateListBean = new TemplateListBean();
                                    templateListBean.setLaneType(lane.getType());
                                    templateListBean.setCoverPath(coverPath);
                                    templateListBean.setAsset(asset);
                                    // Order is the asset's index inside its lane, counting skipped
                                    // assets, and laneIndex is the lane's index in the timeline.
                                    templateListBean.setOrder(j);
                                    templateListBean.setDataLane(lane);
                                    templateListBean.setLaneIndex(i);
                                    // The lane order is picked by asset type from the lane
                                    // counters; e.g. with lanes of type 0, 1, 0, a type 101 asset
                                    // in the third lane gets videoRepNum 1. Type 105 gets no lane
                                    // order here.
                                    switch (asset.getType()) {
                                        case 101:
                                            templateListBean.setLaneOrderByType(videoRepNum);
                                            break;
                                        case 102:
                                        case 104:
                                            templateListBean.setLaneOrderByType(imageRepNo);
                                            break;
                                        case 103:
                                            templateListBean.setLaneOrderByType(audioRepNo);
                                            break;
                                        default:
                                            break;
                                    }
                                    // Type 101 assets are never editable; other types are editable
                                    // only when they carry no cloud id.
                                    if (asset.getType() == 101) {
                                        templateListBean.setAssetEditable(false);
                                    } else {
                                        templateListBean.setAssetEditable(TextUtils.isEmpty(asset.getCloudId()));
                                    }
                                    templateListsTemp.add(templateListBean);
                                }
                            }
                            if (isEmpty) {
                                continue;
                            }
                            // Counters rise after the lane's assets are read, so assets in a lane
                            // see only the lanes before it.
                            if (lane.getType() == 1) {
                                imageRepNo++;
                            } else if (lane.getType() == 0) {
                                videoRepNum++;
                            } else if (lane.getType() == 2) {
                                audioRepNo++;
                            }
                        }
                        SmartLog.d("transfer",
                            new StringBuilder().append("templateList  ").append(templateListsTemp.toString()).toString());

                        // The filtered list is grouped and added first, then collectLaneTemplates
                        // adds entries built from the unfiltered list.
                        List<TemplateListBean> templates = TemplateListUtil.filterTemplates(templateListsTemp);
                        List<TemplateListBean> groupedTemplates = TemplateListUtil.groupTemplates(templates);
                        templateList.addAll(groupedTemplates);
                        templateList.addAll(TemplateListUtil.collectLaneTemplates(templateListsTemp));
                    }
                }
            }
        }
        // Working folders for packing; testEffect/zip/ is created under tempDir as well.
        tempDir = MaterialsConstant.DEFAULT_UPLOAD_MATERIALS_PATH + File.separator + "template";
        String tempEffectDir = tempDir + File.separator + "testEffect/";
        TemplateListUtil.createDirectory(tempDir);
        TemplateListUtil.createDirectory(tempEffectDir + "zip/");

        soundTitle.setVisibility(View.VISIBLE);
        soundDesc.setVisibility(View.VISIBLE);
        soundSwitch.setVisibility(View.VISIBLE);
        // The sound switch, tags, selected tags and agreement tick are restored from the same
        // draft store; the sound switch defaults to off.
        soundSwitch.setChecked(
                SharedPreferencesUtil.getInstance("template_data_sp").get("template_data_switch_sound_sp", false));
        // Tags are saved newest first; adding them oldest first restores that order.
        String[] tags = new Gson().fromJson(
                SharedPreferencesUtil.getInstance("template_data_sp").get("template_data_tag_sp", "[]"), String[].class);
        for (int i = tags.length - 1; i >= 0; i--) {
            addTag(tags[i]);
        }
        selectedTags.addAll(Arrays.asList(new Gson().fromJson(
                SharedPreferencesUtil.getInstance("template_data_sp").get("template_data_tag_select_sp", "[]"), String[].class)));
        // Tag views sit at index i+1 because index 0 is the add-tag button, and tags[i] is the
        // newest-first entry that ended at that position.
        for (int i = 0; i < tags.length; i++) {
            tagViews.get(i + 1).setSelected(selectedTags.contains(tags[i]));
        }
        checkbox.setSelected(SharedPreferencesUtil.getInstance("template_data_sp").get("template_data_check_sp", false));
        // Recomputes the dimmed state from the restored title, description and tick.
        updateSubmitState();
        titleView.setText(getString(R.string.release_template_text));
        // Replaceable assets prepared by UploadTemplateEditActivity through its static
        // exportAssets; nothing is copied when that is null.
        if (UploadTemplateEditActivity.exportAssets != null) {
            templateListTemp.addAll(UploadTemplateEditActivity.exportAssets);
        }
        SmartLog.i("transfer",
            new StringBuilder().append("mTemplateListsTemp size is : ").append(templateListTemp.size()).toString());
        // initObservers must run first: it creates uploadDialog, which bindListeners gives an exit
        // listener.
        initObservers();
        bindListeners();
    }

    /**
     * Only the cover editor received back from the cover screen is paused and stopped here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (coverEditor != null) {
            coverEditor.pauseTimeLine();
            coverEditor.stopEditor();
        }
    }

    /**
     * Routes focus changes of the two inputs to their styling methods; other views are ignored.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        int viewId = view.getId();
        if (viewId == R.id.et_module_title) {
            updateTitleFocus(hasFocus);
        } else if (viewId == R.id.et_module_describe) {
            updateDescriptionFocus(hasFocus);
        }
    }

    /**
     * Infers keyboard visibility from how much of the decor view the visible frame leaves
     * uncovered, and applies it to whichever input has focus.
     */
    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int screenHeight = getWindow().getDecorView().getHeight();
        // E.g. a decor height of 2400 with a visible bottom of 1400 gives 1000, more than 2400/3 =
        // 800, so the keyboard counts as open; a gap of 100 does not.
        int heightDiff = screenHeight - r.bottom;
        // The soft keyboard is treated as open when it hides more than a third of the window
        boolean isKeyboardOpen = heightDiff > screenHeight / 3;
        // The cursor and focus styling follow the keyboard, so closing the keyboard restyles the
        // field as unfocused even while it keeps focus.
        View currentFocus = getWindow().getDecorView().findFocus();
        if (currentFocus instanceof TextInputEditText) {
            if (currentFocus.getId() == R.id.et_module_title) {
                titleInput.setCursorVisible(isKeyboardOpen);
                updateTitleFocus(isKeyboardOpen);
            } else if (currentFocus.getId() == R.id.et_module_describe) {
                descriptionInput.setCursorVisible(isKeyboardOpen);
                updateDescriptionFocus(isKeyboardOpen);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Adds one tag view and its TagInfo; a tag equal to an existing one, compared
     * case-sensitively, only shows a toast.
     */
    private void addTag(final String tag) {
        boolean isExist = false;
        for (TagInfo temp : tagInfos) {
            if (temp.getTag().equals(tag)) {
                isExist = true;
                break;
            }
        }
        if (isExist) {
            GravityToastUtil.getInstance()
                    .show(TemplateTutorialsUploadActivity.this, getString(R.string.tag_isExist), 0,
                            Gravity.CENTER);
            return;
        }
        TextView view = (TextView) LayoutInflater.from(this).inflate(R.layout.type_item, tagFlowLayout, false);
        view.setText(String.format("#%s", tag));
        // Index 1 puts the newest tag right after the add-tag button and keeps the end item last;
        // tagInfos takes it at index 0, so both lists stay newest first.
        tagViews.add(1, view);

        TagInfo tagInfo = new TagInfo();
        tagInfo.setTag(tag);
        tagInfos.add(0, tagInfo);

        // Tapping a tag toggles its selection; the lambda captures the tag text, which is what
        // selectedTags stores and removes.
        view.setOnClickListener(v -> {
            if (v.isSelected()) {
                v.setSelected(false);
                selectedTags.remove(tag);
            } else {
                // At most three tags can be selected; a fourth tap shows the mosttag message and
                // leaves that tag unselected.
                if (selectedTags.size() >= 3) {
                    GravityToastUtil.getInstance()
                            .show(this, String.format(Locale.ROOT, getString(R.string.mosttag), 3),
                                    0, Gravity.CENTER);
                    return;
                }
                v.setSelected(true);
                selectedTags.add(tag);
            }
        });
        // The flow layout gets the whole view list again and lays it out anew.
        tagFlowLayout.setView(tagViews);
        tagFlowLayout.requestLayout();
        // The input is cleared for the next tag, also when the tag came from the saved draft.
        tagInput.setText("");
        // The view model is asked to refresh tags after each addition.
        viewModel.refreshTags(this);
    }

    /**
     * Wires the click, text and focus listeners; needs uploadDialog from initObservers.
     */
    private void bindListeners() {
        backButton.setOnClickListener(new SaveDraftClickListener(this));
        uploadDialog.setListener(new ExitDialogListener(this));
        // Title is limited to 10 characters and description to 64, the same limits the counters
        // display; the lambdas show upload_material_info_max when the limit is hit.
        titleInput.setFilters(new InputFilter[]{
                new MaxLengthFilter(10, () ->
                        GravityToastUtil.getInstance().show(this, getString(R.string.upload_material_info_max), 0,
                                Gravity.CENTER))});
        titleInput.addTextChangedListener(new TitleTextWatcher(this));
        descriptionInput.setFilters(new InputFilter[]{
                new MaxLengthFilter(64, () -> GravityToastUtil.getInstance()
                        .show(this, getString(R.string.upload_material_info_max), 0, Gravity.CENTER))});
        descriptionInput.addTextChangedListener(new DescriptionTextWatcher(this));
        // Opens CoverSetActivity with the source media described as one MediaData item, the
        // current cover type, the original cover uri and a cover path.
        coverImage.setOnClickListener(new SafeClickListener(view -> {
            Intent intent = new Intent(TemplateTutorialsUploadActivity.this, CoverSetActivity.class);
            final String path = videoPath;
            BitmapFactory.Options bounds;
            // The source counts as an image only when it is a legal image and its bounds decode,
            // meaning neither width nor height is -1.
            final boolean isImage = HVEUtil.isLegalImage(path) && (bounds = ScreenUtil.getImageOptions(path)).outWidth != -1
                    && bounds.outHeight != -1;
            MediaData mediaData = null;
            // A video takes width, height and duration from HVEUtil.getVideoProperty and type 1;
            // when that returns null, the list still gets a null item.
            if (!isImage) {
                HVEVisibleFormatBean hveVisibleFormatBean = HVEUtil.getVideoProperty(path);
                if (hveVisibleFormatBean == null) {
                    mediaData = null;
                } else {
                    mediaData = new MediaData();
                    mediaData.setPath(path);
                    mediaData.setWidth(hveVisibleFormatBean.getWidth());
                    mediaData.setHeight(hveVisibleFormatBean.getHeight());
                    mediaData.setType(1);
                    mediaData.setDuration(hveVisibleFormatBean.getDuration());
                }
            } else {
                // An image gets its decoded size, type 0 and a fixed duration of 3000.
                mediaData = new MediaData();
                BitmapFactory.Options options = ScreenUtil.getImageOptions(path);
                mediaData.setWidth(options.outWidth);
                mediaData.setHeight(options.outHeight);
                mediaData.setDuration(3000L);
                mediaData.setType(0);
                mediaData.setPath(path);
            }
            ArrayList<MediaData> mediaDataList = new ArrayList<>();
            mediaDataList.add(mediaData);
            intent.putParcelableArrayListExtra("select_result", mediaDataList);
            // With a cover editor that has a timeline, its uuid and cover type are passed on;
            // otherwise the cover type defaults to FROM_VIDEO.
            if (coverEditor != null && coverEditor.getTimeLine() != null) {
                intent.putExtra("editor_uuid", coverEditor.getUuid());
                intent.putExtra("coverType", coverEditor.getTimeLine().getCoverType());
            } else {
                intent.putExtra("coverType", HVETimeLine.HVECoverType.FROM_VIDEO);
            }
            intent.putExtra("coverOriPath", this.coverOriPath);
            // A cover that is a legal image is passed as is; otherwise the screen gets
            // tempDir/poster.png, the file name extractPoster asks generatePoster to write.
            if (HVEUtil.isLegalImage(coverPath)) {
                intent.putExtra("coverPath", coverPath);
            } else {
                String posterImagePath = tempDir + File.separator + "poster.png";
                intent.putExtra("coverPath", posterImagePath);
            }
            // Request code 2000 is the one onActivityResult accepts.
            startActivityForResult(intent, 2000);
        }));
        // Submit and tag-confirm clicks go through SafeClickListener wrappers; their work is in
        // SubmitClickListener and AddTagClickListener.
        addCard.setOnClickListener(new SafeClickListener(new SubmitClickListener(this)));
        certainButton.setOnClickListener(new SafeClickListener(new AddTagClickListener(this)));
        // Toggling the tick immediately reevaluates whether submit looks enabled.
        checkbox.setOnClickListener(v -> {
            v.setSelected(!v.isSelected());
            updateSubmitState();
        });
        // Taps on the material area go to ClearFocusClickListener.
        materialLayout.setOnClickListener(new ClearFocusClickListener(this));
        titleInput.setOnFocusChangeListener(this);
        descriptionInput.setOnFocusChangeListener(this);
        // Caps tag input at 10 characters and consumes the Enter key.
        initTagInput();
        // Keyboard visibility changes are reported to KeyboardVisibilityListener.
        keyboardHelper.setListener(new KeyboardVisibilityListener(TemplateTutorialsUploadActivity.this));
    }

    /**
     * Seeds tagViews with the add-tag button at index 0 and the end item after it; addTag relies
     * on this layout.
     */
    private void initTagLayout() {
        ImageView addTagView = (ImageView) LayoutInflater.from(this).inflate(R.layout.add_tag, tagFlowLayout, false);
        // The add-tag button enters add-tag mode and asks the view model to refresh tags.
        addTagView.setOnClickListener(v -> {
            isAddTagMode = true;
            viewModel.refreshTags(TemplateTutorialsUploadActivity.this);
        });
        tagViews.add(addTagView);

        RelativeLayout end = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.last_item, tagFlowLayout, false);

        tagViews.add(end);
        tagFlowLayout.setView(tagViews);

    }

    /**
     * Shows the source file as the cover at once, then generates poster.png in tempDir off the
     * main thread and shows it once written.
     */
    private void extractPoster() {
        loadCoverImage(videoPath);
        Tasks.callInBackground(() -> {
            try {
                File coverFile = viewModel.generatePoster(videoPath, tempDir, 2600,
                        "poster.png", 1);
                if (coverFile.exists()) {
                    coverPath = coverFile.getCanonicalPath();
                    // coverPath is set on the worker thread and the view is refreshed on the UI
                    // thread; a missing file leaves the cover unchanged.
                    runOnUiThread(() -> refreshCover());
                }
            } catch (IOException e) {
                // An IO error is only logged; the cover keeps whatever was shown before.
                SmartLog.e("transfer", "get poster failed");
            }
            return null;
        });
    }

    /**
     * Sets texts, creates the progress dialog, starts poster extraction and subscribes to upload
     * info, upload result and errors for this activity's lifecycle.
     */
    private void initObservers() {
        titleInput.setHint(getString(R.string.et_material_title));
        descriptionInput.setHint(getString(R.string.et_module_template_description));
        addText.setText(getString(R.string.export_template));
        uploadDialog = new UploadProgressDialog(this, getString(R.string.template_uploading));

        extractPoster();

        // Upload info answers the size and hash request made after packing; it is dropped once the
        // user has cancelled.
        viewModel.getUploadInfoLiveData().observe(this, fileUploadInfo -> {
            if (cancelUpload) {
                return;
            }
            int maxFlag = 0;
            String fileId = null;
            if (null != fileUploadInfo) {
                maxFlag = fileUploadInfo.getMaxUploadNum();
                fileId = fileUploadInfo.getFileId();
            }
            // A non-zero max upload number together with a blank file id stops the flow: the
            // progress dialog closes and ShowMaxNumberDialogTask runs.
            if (maxFlag != 0 && ToolUtils.isWhitespaceOnly(fileId)) {
                if (uploadDialog != null && !isFinishing()) {
                    uploadDialog.dismiss();
                }
                runOnUiThread(new ShowMaxNumberDialogTask(this));
            } else {
                // Otherwise the zip under tempDir/<projectId> is sent; a null info reaches here
                // with maxFlag 0 and is then rejected by uploadTemplate's checks.
                uploadTemplate(tempDir + File.separator + templateResource.getProject().getId(), fileUploadInfo);
            }
        });

        viewModel.getUploadResultLiveData().observe(this, fileUploadResult -> {
            SmartLog.i("transfer", "FileUploadResult success.");
            // Results are ignored while uploadStatus is 1; otherwise the dialog closes and
            // UploadSuccessRunnable runs.
            if (uploadStatus == 1) {
                return;
            }
            if (uploadDialog.isShowing()) {
                uploadDialog.dismiss();
            }
            runOnUiThread(new UploadSuccessRunnable(this));
        });

        viewModel.getErrorLiveData().observe(this, errorMsg -> {
            // Error 10007 only closes the progress dialog; every other code goes to
            // showErrorDialog.
            if (errorMsg.equals("10007")) {
                if (uploadDialog != null && uploadDialog.isShowing()) {
                    uploadDialog.dismiss();
                }
            } else {
                showErrorDialog(errorMsg);
            }
        });
    }

    /**
     * Progress is reset in every case, but the cancel flag, TemplateUploader.cancel and the toast
     * happen only while the progress dialog is showing.
     */
    final void cancelTemplateUpload() {
        uploadDialog.setProgress(0);
        if (uploadDialog.isShowing()) {
            cancelUpload = true;
            uploadDialog.dismiss();
            TemplateUploader.cancel();
            GravityToastUtil.getInstance()
                    .show(this, " " + getString(R.string.cancel_upload) + " ", 0, Gravity.CENTER);
        }
    }

    /**
     * Prefers coverPath when that file exists; otherwise copies the first cover-lane asset of type
     * 102 into tempDir/<projectId> and shows the copy.
     */
    private void refreshCover() {
        if (!TextUtils.isEmpty(coverPath) && new File(coverPath).exists()) {
            loadCoverImage(coverPath);
        } else {
            HVEDataAsset coverAsset = null;
            HVEDataProject dataProject = templateResource.getProject();
            if (dataProject != null && dataProject.getTimeline() != null) {
                HVEDataLane lane = dataProject.getTimeline().getVideoCoverLane();
                // Without a project, timeline, cover-lane asset or a type 102 first asset, the
                // cover is left as is.
                if (lane != null && lane.getAssetList().size() != 0) {
                    List<HVEDataAsset> assetList = lane.getAssetList();
                    if (assetList != null && assetList.size() != 0) {
                        HVEDataAsset asset = assetList.get(0);
                        if (asset != null && asset.getType() == 102) {
                            coverAsset = asset;
                        }
                    }
                }
            }
            if (coverAsset == null) {
                return;
            }
            String posterPath = coverAsset.getUri();
            // The original uri is kept for the cover screen before the copy is made.
            coverOriPath = posterPath;
            // The extension keeps its dot; with posterName still poster, a uri ending in cover.jpg
            // gives .jpg and the target tempDir/<projectId>/poster.jpg.
            String coverType = ToolUtils.substringFrom(posterPath, posterPath.lastIndexOf("."));
            String nPosterUri = tempDir + File.separator + templateResource.getProject().getId() + File.separator;
            nPosterUri += posterName + coverType;
            TemplateListUtil.createDirectory(tempDir + File.separator + templateResource.getProject().getId());
            // The copy is shown only when copying succeeds; loadCoverImage then records it as
            // coverPath.
            if (TemplateListUtil.copyFile(posterPath, nPosterUri)) {
                loadCoverImage(nPosterUri);
            }
            if (editor == null) {
                return;
            }
            editor.getTimeLine();
        }
    }

    /**
     * Tag text over 10 characters shows label_text_too_long.
     */
    private void initTagInput() {
        tagInput.setFilters(new InputFilter[]{
                new MaxLengthFilter(10, () -> GravityToastUtil.getInstance().show(this, getString(R.string.label_text_too_long), 0,
                        Gravity.CENTER))});
        // An Enter key event is consumed so it does nothing in the tag field; other editor actions
        // fall through.
        tagInput.setOnEditorActionListener((v, i, keyEvent) -> {
            if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                return true;
            }
            return false;
        });
    }

    /**
     * Does nothing once the activity is finishing; otherwise closes the progress dialog, logs the
     * raw message and shows a localized toast.
     */
    private void showErrorDialog(String errorMsg) {
        if (isFinishing()) {
            return;
        }

        if (uploadDialog != null && uploadDialog.isShowing()) {
            uploadDialog.dismiss();
        }
        SmartLog.d("transfer", errorMsg);
        // Only 10003 and 10008 map to their own texts; any other message, including the
        // descriptive strings from createTemplate, shows service_illegal, so that text appears
        // only in the log.
        ToastUtil.makeText(this, errorMsg.equals("10003") ?
                ToolUtils.getContextString(this, R.string.upload_limit) : errorMsg.equals("10008")
                ? ToolUtils.getContextString(this, R.string.motion_photo_system_busy) : ToolUtils.getContextString(this,
                R.string.service_illegal), Toast.LENGTH_LONG).show();
    }

    /**
     * Finishes this screen and the editing, export and clips screens by the names ActivityStack
     * tracks them under.
     */
    final void closeRelatedActivities() {
        ActivityStack.getInstance().finishActivity("TemplateTutorialsUploadActivity");
        ActivityStack.getInstance().finishActivity("UploadTemplateEditActivity");
        ActivityStack.getInstance().finishActivity("ExportActivity");
        ActivityStack.getInstance().finishActivity("VideoClipsActivity");
    }

    /**
     * Trims the tag text; an empty or all-space entry shows text_empty instead of adding a tag.
     */
    final void addTagFromInput() {
        String tag = tagInput.getText().toString().trim();
        if (TextUtils.isEmpty(tag)) {
            ToastUtil.makeText(this, getResources().getString(R.string.text_empty)).show();
        } else {
            addTag(tag);
        }
    }

    /**
     * Only the alpha changes: 1.0 when enabled, 0.4 when not.
     */
    final void setSubmitEnabled(boolean enable) {
        addCard.setAlpha(enable ? 1.0f : 0.4f);
    }

    /**
     * Shows the typed count against the 10-character cap with default-locale digits, e.g. 7
     * becomes 7/10.
     */
    void updateTitleCount(int count) {
        titleCount.setText(String.format(Locale.ROOT, NumberFormat.getInstance().format(count) + "/"
                + NumberFormat.getInstance().format(10L)));
    }

    /**
     * Clears any earlier cancel, refuses projects with more than 40 resource ids, and otherwise
     * shows the progress dialog and starts packing.
     */
    final void startTemplateUpload() {
        cancelUpload = false;
        // E.g. 41 resource ids show the max_resource plural toast and nothing is packed; 40 go
        // through.
        if (HVEUtil.getDataProjectResourceId(templateResource.getProject()).size() > 40) {
            ToastUtil.makeText(this, getResources().getQuantityString(R.plurals.max_resource, 40, 40),
                    Toast.LENGTH_LONG).show();
        } else {
            if (uploadDialog != null && !isFinishing()) {
                uploadDialog.show();
            }
            createTemplate();
        }
    }

    /**
     * Submit is enabled only when both title and description contain something other than
     * whitespace and the agreement box is ticked.
     */
    final void updateSubmitState() {
        if (titleInput.getText() != null && descriptionInput.getText() != null
                && !ToolUtils.isWhitespaceOnly(titleInput.getText().toString())
                && !ToolUtils.isWhitespaceOnly(descriptionInput.getText().toString()) && checkbox.isSelected()) {
            setSubmitEnabled(true);
        } else {
            setSubmitEnabled(false);
        }
    }

    /**
     * Unfocused restores the 1 px stroke and dim count colour; focused only refreshes the count
     * and, unlike the title, leaves the tag area visible.
     */
    public void updateDescriptionFocus(boolean hasFocus) {
        if (!hasFocus) {
            describeCount.setTextColor(getColor(R.color.color_fff_40));
            GradientDrawable back = (GradientDrawable) describeLayout.getBackground();
            back.setStroke(1, getColor(R.color.color_fff_09));
        } else {
            String input = "";
            if (descriptionInput != null) {
                Editable editable = descriptionInput.getText();
                if (editable != null) {
                    input = editable.toString();
                }
            }
            updateDescriptionCount(input.length());
        }
    }

    /**
     * Closes the progress dialog and shows result_illegal unless the activity is finishing.
     */
    private void showResultIllegalDialog() {
        if (isFinishing()) {
            return;
        }
        if (uploadDialog != null && uploadDialog.isShowing()) {
            uploadDialog.dismiss();
        }
        ToastUtil.makeText(this, ToolUtils.getContextString(this, R.string.result_illegal), Toast.LENGTH_LONG).show();
    }

    /**
     * Reloads the project, clears old files in its folder and packs the template on a background
     * task; the success listener validates the package and requests upload info, the failure
     * listener reports and cleans up.
     */
    final void createTemplate() {
        HVEDataProject dataProject = EditorProjectLoader.load(projectId);
        templateResource.setProject(dataProject);
        final String projectTempDir = tempDir + File.separator + templateResource.getProject().getId();
        // Clearing keeps files whose names contain posterName, so a cover copied there earlier
        // survives.
        deleteTempFiles(projectTempDir);
        Gson gson = new Gson();
        // Early returns below complete the task normally with a message, so the success listener
        // still runs; it stops when the package zip is missing.
        Tasks.callInBackground(() -> {
            HVEDataProject project = templateResource.getProject();
            List<TemplateListBean> templateList = templateListTemp;
            if (project == null || project.getTimeline() == null) {
                runOnUiThread(() -> showErrorDialog("generateTemplate project or project.getTimeline() is null "));
                return "project is null";
            }
            List<HVEEditableElement> elements = new ArrayList<>();
            // assetDir must be set before saveCoverAsset, which copies the poster into it.
            assetDir =
                    new StringBuilder().append(projectTempDir).append(File.separator).append("asset/image/").toString();
            String zipMaterialFile =
                    new StringBuilder().append(projectTempDir).append(File.separator).append("config.zip").toString();
            if (!TemplateListUtil.createDirectory(projectTempDir)) {
                SmartLog.e("transfer", "create file" + projectTempDir + " fail");
                runOnUiThread(() -> showErrorDialog("generateTemplate projectTempDir file isnot exist"));
                return "create file" + projectTempDir + "fail";
            }
            // True means the cover lane has no asset; the user has already been told, and packing
            // stops.
            boolean isNoPoster = saveCoverAsset(projectTempDir, project);
            if (isNoPoster) {
                runOnUiThread(() -> showErrorDialog("generateTemplate saveCover"));
                return "";
            }
            // Builds the normalized project and template property from the exported asset list,
            // with the sound switch passed inverted.
            TemplateResource templateResourceNormal =
                    templateHelper.buildTemplateResource(false, !soundSwitch.isChecked(), true, project,
                            templateList, projectTempDir);
            if (templateResourceNormal.getProject() == null) {
                runOnUiThread(() -> showErrorDialog("generateTemplate templateResourceNormal.getProject() is null"));
                return "";
            }
            if (null != templateResourceNormal.getTemplateProperty()) {
                elements = templateResourceNormal.getTemplateProperty().getEditableElements();
            }
            HVEDataTemplateProperty templateProperty = templateResourceNormal.getTemplateProperty();
            // Blocks this worker until the version computed from the editor and the editable
            // elements is ready.
            String templateVersion = TemplateListUtil.computeTemplateVersion(editor, elements).get();
            // The json url <id>/<id>.json matches where the project JSON is written further down.
            String jsonUrl = templateResourceNormal.getProject().getId()
                    + File.separator
                    + templateResourceNormal.getProject().getId()
                    + ".json";
            templateProperty.setJsonUrl(jsonUrl);
            templateProperty.setTemplateVersion(templateVersion);
            templateProperty.setType(0);
            templateResourceNormal.setTemplateProperty(templateProperty);
            TemplateInfo templateInfo = new TemplateInfo();
            // A missing description is only logged; packing continues with whatever text exists.
            if (null == descriptionInput || TextUtils.isEmpty(descriptionInput.getText())) {
                SmartLog.e("transfer", "etTemplateDescribe is null or input description is null");
            }
            if (null != descriptionInput) {
                Editable descriptionText = descriptionInput.getText();
                if (null != descriptionInput.getText()) {
                    templateInfo.setDescription(descriptionText.toString());
                    List<DescMultiLang> descMultiLangs = new ArrayList<>();
                    DescMultiLang descMultiLang = new DescMultiLang();
                    descMultiLang.setLang(LanguageUtils.getLanguageTag());
                    descMultiLang.setValue(descriptionText.toString());
                    descMultiLangs.add(descMultiLang);
                    templateInfo.setDescMultilang(descMultiLangs);
                }
            }
            if (null == titleInput || TextUtils.isEmpty(titleInput.getText())) {
                SmartLog.e("transfer", "etTemplateName is null or input title is null");
            } else {
                Editable nameText = titleInput.getText();
                if (null != nameText) {
                    // The element name joins the language tag and title with a comma, e.g. en and
                    // Trip give en,Trip.
                    templateInfo.setElementName(LanguageUtils.getLanguageTag() + "," + nameText.toString());
                }
            }
            // Segment types and durations walk the same elements with the same filter, so entry i
            // of each list describes the same segment; type 104 stores its duration and 102 stores
            // 0.
            ArrayList<Integer> segmentTypes = new ArrayList<>();
            for (HVEEditableElement editableElement : templateProperty.getEditableElements()) {
                if (104 == editableElement.getAssetType()) {
                    segmentTypes.add(TemplateInfo.TYPE_ASSET_VIDEO);
                } else if (102 == editableElement.getAssetType()) {
                    segmentTypes.add(TemplateInfo.TYPE_ASSET_IMAGE);
                }
            }
            templateInfo.setSegmentTypes(segmentTypes);
            ArrayList<Long> segmentDurations = new ArrayList<>();
            for (HVEEditableElement editableElement : templateProperty.getEditableElements()) {
                if (104 == editableElement.getAssetType()) {
                    segmentDurations.add((long) editableElement.getDuration());
                } else if (102 == editableElement.getAssetType()) {
                    segmentDurations.add(0L);
                }
            }
            templateInfo.setSegmentDurations(segmentDurations);
            // Selected tags become one comma list: a and b build ,a,b and the leading comma is
            // dropped to give a,b; no tags give an empty string.
            StringBuilder tagString = new StringBuilder();
            for (String tag : selectedTags) {
                 tagString.append(",").append(tag);
            }
            String res = tagString.toString();
            if (res.length() > 0) {
               res = ToolUtils.substringFrom(res, 1);
            }
            SmartLog.d("transfer","tagString " + (res));
            templateInfo.setTags(res);
            templateInfo.setCopyrightRegion(LanguageUtils.getCopyrightRegion());
            templateInfo.setCopyrightStartTime(null);
            templateInfo.setCopyrightEndTime(null);
            // Aspect ratio is read from the poster copied into assetDir and written as
            // width*height, e.g. 1080*1920.
            BitmapFactory.Options options = ScreenUtil.getImageOptions(assetDir + posterName);
            templateInfo.setAspectRatio(new StringBuilder().append(options.outWidth)
                .append("*")
                .append(options.outHeight)
                .toString());
            // The segment count counts elements of type 102 or 104, matching the segment list
            // sizes.
            List<HVEEditableElement> templateElements = templateProperty.getEditableElements();
            List<HVEEditableElement> tableElements = new ArrayList<>();
            for (HVEEditableElement editableElement : templateElements) {
                if (editableElement.getAssetType() != 102) {
                    if (editableElement.getAssetType() != 104) {
                        continue;
                    }
                }
                tableElements.add(editableElement);
            }
            templateInfo.setSegments(tableElements.size());
            HVEDataProject normalProject = templateResourceNormal.getProject();
            // Collects every cloud id used by asset lanes, their assets and asset effects, lane
            // effects and effect lanes.
            List<String> cloudIds = new ArrayList<>();
            if (normalProject == null) {
                com.huawei.hms.videoeditor.sdk.util.SmartLog.e("transfer", "input dataProject is null");
            } else {
                List<HVEDataLane> dataLanes = normalProject.getTimeline().getAssetLaneList();
                for (HVEDataLane dataLane : dataLanes) {
                    if (dataLane.getAssetList() != null) {
                        for (HVEDataAsset dataAsset : dataLane.getAssetList()) {
                            for (HVEDataEffect dataEffect : dataAsset.getEffectList()) {
                                if (!TextUtils.isEmpty(dataEffect.getOptions().getEffectId())) {
                                    cloudIds.add(dataEffect.getOptions().getEffectId());
                                }
                            }
                            if (!TextUtils.isEmpty(dataAsset.getCloudId())) {
                                cloudIds.add(dataAsset.getCloudId());
                            }
                            if (dataAsset.getStyle() != null && !TextUtils.isEmpty(dataAsset.getStyle().getCloudId())) {
                                cloudIds.add(dataAsset.getStyle().getCloudId());
                            }
                            if (!TextUtils.isEmpty(dataAsset.getEnterAnimationCloudId())) {
                                cloudIds.add(dataAsset.getEnterAnimationCloudId());
                            }
                            if (!TextUtils.isEmpty(dataAsset.getLeaveAnimationCloudId())) {
                                cloudIds.add(dataAsset.getLeaveAnimationCloudId());
                            }
                            if (!TextUtils.isEmpty(dataAsset.getLoopAnimationCloudId())) {
                                cloudIds.add(dataAsset.getLoopAnimationCloudId());
                            }
                            if (!TextUtils.isEmpty(dataAsset.getBubbleCloudId())) {
                                cloudIds.add(dataAsset.getBubbleCloudId());
                            }
                            if (!TextUtils.isEmpty(dataAsset.getFlowerCloudId())) {
                                cloudIds.add(dataAsset.getFlowerCloudId());
                            }
                            if (!TextUtils.isEmpty(dataAsset.getTemplateCloudId())) {
                                cloudIds.add(dataAsset.getTemplateCloudId());
                            }
                            if (dataAsset.getCanvas() != null && !TextUtils.isEmpty(dataAsset.getCanvas().getCloudId())) {
                                cloudIds.add(dataAsset.getCanvas().getCloudId());
                            }
                        }
                    }
                    if (dataLane.getEffectList() != null) {
                        for (HVEDataEffect dataEffect : dataLane.getEffectList()) {
                            if (!TextUtils.isEmpty(dataEffect.getOptions().getEffectId())) {
                                cloudIds.add(dataEffect.getOptions().getEffectId());
                            }
                        }
                    }
                }
                if (normalProject.getTimeline().getEffectLaneList() != null) {
                    for (HVEDataLane lane : normalProject.getTimeline().getEffectLaneList()) {
                        List<HVEDataEffect> dataEffects = lane.getEffectList();
                        for (HVEDataEffect dataEffect : dataEffects) {
                            if (!TextUtils.isEmpty(dataEffect.getOptions().getEffectId())) {
                                cloudIds.add(dataEffect.getOptions().getEffectId());
                            }
                        }
                    }
                }
                // The TreeSet removes duplicates and sorts, e.g. b, a, b becomes a, b.
                TreeSet<String> ts = new TreeSet<>(cloudIds);
                cloudIds = new ArrayList<>(ts);
            }
            templateInfo.setMaterialsList(cloudIds);
            // Three JSON files are written as UTF-8: the project to <id>/<id>.json, the template
            // property to template.json and the info to info.json in the project folder.
            String infoJson = gson.toJson(templateInfo);
            String projectJson = gson.toJson(templateResourceNormal.getProject());
            String templateJson = gson.toJson(templateResourceNormal.getTemplateProperty());

            byte[] projectBytes = projectJson.getBytes(StandardCharsets.UTF_8);
            ByteArrayInputStream projectInputStream = new ByteArrayInputStream(projectBytes);
            byte[] templateBytes = templateJson.getBytes(StandardCharsets.UTF_8);
            ByteArrayInputStream templateInputStream = new ByteArrayInputStream(templateBytes);
            byte[] infoBytes = infoJson.getBytes(StandardCharsets.UTF_8);
            ByteArrayInputStream infoInputStream = new ByteArrayInputStream(infoBytes);

            String filePath = new StringBuilder().append(projectTempDir)
                    .append(File.separator)
                    .append(templateResourceNormal.getProject().getId())
                    .append(File.separator)
                    .toString();
            String templatePath =
                    new StringBuilder().append(projectTempDir).append(File.separator).append("").toString();
            String infoPath = new StringBuilder().append(projectTempDir).append(File.separator).append("").toString();
            TemplateListUtil.createDirectory(filePath);
            TemplateListUtil.createDirectory(templatePath);
            TemplateListUtil.createDirectory(infoPath);

            String fileName =
                    new StringBuilder().append(templateResourceNormal.getProject().getId()).append(".json").toString();
            File projectJsonFile = new File(filePath, fileName);
            File templateJsonFile = new File(templatePath, "template.json");
            File infoFile = new File(infoPath, "info.json");

            if (!TextUtils.isEmpty(null)) {
                Charset charset = StandardCharsets.UTF_8;
                throw null;
            }
            // A write failure fails the task, so no incomplete package is zipped or uploaded.
            try {
                ScreenUtil.writeToFile(projectJsonFile, projectInputStream);
                ScreenUtil.writeToFile(templateJsonFile, templateInputStream);
                ScreenUtil.writeToFile(infoFile, infoInputStream);
            } catch (IOException e) {
                SmartLog.e("transfer", new StringBuilder().append("write json error: ").append(e.getMessage()).toString());
                throw e;
            }
            // info.json is also copied to tempDir/save/info.json.
            String assetInfoPath = new StringBuilder().append(tempDir)
                    .append(File.separator)
                    .append("save")
                    .toString() + File.separator + "info.json";
            File assetFile = new File(assetInfoPath);
            if (infoFile.exists()) {
                ScreenUtil.copyFile(infoFile, assetFile, 1024);
            }
            // The preview cover copy gets a time-stamped file name, so each run records a distinct
            // TEMPLATE_UPLOAD_PREVIEW_PATH.
            String previewCoverPath = tempDir
                    + File.separator
                    + "save"
                    + File.separator
                    + File.separator
                    + "poster.png?token"
                    + System.currentTimeMillis();
            File coverFile = new File(previewCoverPath);
            // Only an existing cover file is copied; an empty coverPath maps to an empty path,
            // which does not exist.
            File resCoverFile = new File(TextUtils.isEmpty(coverPath) ? "" : coverPath);
            if (resCoverFile.exists() && resCoverFile.isFile()) {
                ScreenUtil.copyFile(resCoverFile, coverFile, 1024);
                SharedPreferencesUtil.getInstance("TEMPLATE_UPLOAD")
                        .put("TEMPLATE_UPLOAD_PREVIEW_PATH", previewCoverPath);
            }
            File sourceFile;
            String previewVideoPath;
            String poster;
            poster = posterName;
            // The source is copied to preview.mp4 before zipping because the outer zip includes
            // it.
            try {
                sourceFile = new File(videoPath);
                previewVideoPath = projectTempDir + File.separator + "preview.mp4";
                ScreenUtil.copyFile(sourceFile, new File(previewVideoPath), 1024);
                SharedPreferencesUtil.getInstance("TEMPLATE_UPLOAD")
                        .put("TEMPLATE_UPLOAD_VIDEO_PATH",
                                projectTempDir + File.separator + "preview.mp4");
                // Builds config.zip and then <id>.zip; an IO error here is reported, but the task
                // still returns, and the success listener then finds no zip if none was produced.
                zipTemplateFiles(projectTempDir, zipMaterialFile, poster, infoFile);
            } catch (IOException ioException) {
                showErrorDialog("zipMaterialFile ioException >>" + ioException.getMessage());
                SmartLog.e("transfer", ioException.getMessage());
            }
            return templateJson;
        }).addOnSuccessListener(resultName -> {
            // Runs after packing; each check that fails shows its own dialog and skips the checks
            // after it.
            SmartLog.i("transfer", "create template success: " + resultName);
            String materialFilePath =
                    new StringBuilder().append(projectTempDir).append(File.separator).toString();
            // Without <id>.zip nothing is uploaded, which is how aborted packing ends without a
            // request.
            File projectFile = new File(materialFilePath + templateResource.getProject().getId() + ".zip");
            if (!projectFile.exists()) {
                SmartLog.e("transfer", "materials zip is not exit");
                return;
            }
            boolean isFileMatch = true;
            uploadType = 13;
            String posterPath =
                    new StringBuilder().append(projectTempDir).append(File.separator).append(posterName).toString();
            // Limits: config.zip and <id>.zip must be between 1 and 100 units, the poster between
            // 1 and 1 unit; checkFileSize sets the unit.
            long configSize =
                    FileUtil.getSize(new StringBuilder().append(projectTempDir).append(File.separator).append("config.zip").toString(), 2);
            if (checkFileSize(configSize, 1, 100L, R.string.upload_error_config_zip)) {
                isFileMatch = false;
            } else {
                long materialSize = FileUtil.getSize(new StringBuilder().append(projectTempDir).append(File.separator).append(templateResource.getProject().getId()).append(".zip").toString(), 2);
                if (checkFileSize(materialSize, 1, 100L, R.string.upload_error_materials_zip)) {
                    isFileMatch = false;
                } else {
                    long posterSize = FileUtil.getSize(posterPath, 2);
                    if (checkFileSize(posterSize, 1, 1L, R.string.upload_error_poster)) {
                        isFileMatch = false;
                    } else {
                        // The poster extension is taken after the last dot and checked
                        // case-insensitively; gif, jpg, png and jpeg pass, while e.g. poster.webp
                        // shows the format error naming webp.
                        String posterType = ToolUtils.substringFrom(posterPath, posterPath.lastIndexOf(".") + 1);
                        int formatErrorRes = R.string.upload_error_poster_format;
                        switch (posterType.toLowerCase(Locale.ENGLISH)) {
                            case "gif":
                            case "jpg":
                            case "png":
                            case "jpeg":
                                break;
                            default:
                                errorDialog = new TipDialog(this, getResources().getString(formatErrorRes, posterType));
                                if (uploadDialog != null) {
                                    uploadDialog.dismiss();
                                }
                                errorDialog.showSized();
                                isFileMatch = false;
                                break;
                        }
                    }
                }
            }
            if (!isFileMatch) {
                SmartLog.w("transfer", "TEMPLATE file info is not math");
            } else {
                // A failed length read leaves the size at 0, which is still sent.
                long resourceSize = 0;
                try {
                    resourceSize = ScreenUtil.getFileLength(projectFile.getCanonicalPath());
                } catch (IOException e) {
                    SmartLog.e("transfer", "getFileSize error");
                }
                // The SHA-256 of the zip and its size go to startUpload; the answer arrives in the
                // upload-info observer.
                String fileSha256 = SignatureUtils.getFileSignature(projectFile, SignatureUtils.TypeEnum.SHA256);
                // Cancel is checked once more after hashing, the last point before the request.
                if (cancelUpload) {
                    SmartLog.i("transfer", "isCancelUpload true");
                    return;
                }
                SmartLog.d("transfer", "resourceSize ===" + resourceSize);
                viewModel.startUpload(String.valueOf(resourceSize), fileSha256, uploadType);
            }
        }).addOnFailureListener(e -> {
            // A thrown error, such as a JSON write failure, is shown and logged, and the project
            // folder is cleared except for poster files.
            showErrorDialog("generateTemplate is failer>>>" + e.getMessage());
            SmartLog.e("transfer", new StringBuilder().append("create template fail: ").append(e.getMessage())
                .toString());
            deleteTempFiles(projectTempDir);
        });
    }

    /**
     * Shows a local file in the cover view with centre crop and 4 dp rounded corners; empty paths,
     * missing files and a finishing or destroyed activity are skipped.
     */
    private void loadCoverImage(String url) {
        if (TextUtils.isEmpty(url)) {
            SmartLog.e("transfer", "path is null");
            return;
        }
        if (!new File(url).exists()) {
            SmartLog.e("transfer", "path is not exit");
            return;
        }
        if (isFinishing() || isDestroyed()) {
            SmartLog.i("transfer", "TemplateTutorialsUploadActivity is destroy , can not load image");
            return;
        }
        // Both caches are skipped, so a file rewritten at the same path, such as poster.png, is
        // decoded again.
        Glide.with(this)
                .load(ScreenUtil.toFileUri(url))
                .apply(new RequestOptions().transform(new MultiTransformation<>(new CenterCrop(),
                        new RoundedCorners(DensityUtil.dpToPx(this, 4.0F)))))
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(coverImage);
        // Only image files become coverPath; loading the source video leaves coverPath alone.
        if (HVEUtil.isLegalImage(url)) {
            coverPath = url;
        }
    }

    /**
     * Unfocused dims the count and sets the title bar to white at 0.09 alpha; focused refreshes
     * the count and closes tag entry by hiding the tag area and mask.
     */
    public void updateTitleFocus(boolean hasFocus) {
        if (!hasFocus) {
            titleCount.setTextColor(getColor(R.color.color_fff_40));
            titleBar.setBackgroundColor(getColor(R.color.white));
            titleBar.setAlpha(0.09f);
        } else {
            String input = "";
            if (titleInput != null) {
                Editable editable = titleInput.getText();
                if (editable != null) {
                    input = editable.toString();
                }
            }
            updateTitleCount(input.length());
            isAddTagMode = false;
            tagLayout.setVisibility(View.INVISIBLE);
            maskLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns true only when the cover lane has no assets, which aborts packing after a toast;
     * otherwise copies the cover into the package and returns false.
     */
    private boolean saveCoverAsset(String projectTempDir, HVEDataProject dataProject) {
        HVEDataLane videoCoverLane = dataProject.getTimeline().getVideoCoverLane();
        if (videoCoverLane == null || videoCoverLane.getAssetList().size() <= 0) {
            runOnUiThread(() -> {
                if (uploadDialog != null && !isFinishing()) {
                    uploadDialog.dismiss();
                }
                ToastUtil.makeText(TemplateTutorialsUploadActivity.this, getString(R.string.nocover), Toast.LENGTH_SHORT).show();
            });
            return true;
        }
        List<HVEDataAsset> assets = videoCoverLane.getAssetList();
        if (assets == null || assets.size() == 0) {
            runOnUiThread(() -> {
                if (uploadDialog != null && !isFinishing()) {
                    uploadDialog.dismiss();
                }
                ToastUtil.makeText(TemplateTutorialsUploadActivity.this, getString(R.string.nocover), Toast.LENGTH_SHORT).show();
            });
            return true;
        }
        // Only a first asset of type 102 is packed; any other type returns false with no poster
        // copied.
        HVEDataAsset posterAsset = assets.get(0);
        if (posterAsset != null && posterAsset.getType() == 102) {
            String posterPath = posterAsset.getUri();
            // A user-chosen cover that exists on disk replaces the project's own cover image.
            if (!TextUtils.isEmpty(coverPath) && new File(coverPath).exists()) {
                posterPath = coverPath;
            }
            if (!TextUtils.isEmpty(posterPath)) {
                String coverType = ToolUtils.substringFrom(posterPath, posterPath.lastIndexOf("."));
                posterName = "poster";
                // posterName takes the source extension, e.g. cover.png makes poster.png; later
                // steps read this field.
                posterName = new StringBuilder().append(posterName).append(coverType).toString();
                TemplateListUtil.createDirectory(assetDir);
                TemplateListUtil.copyFile(posterPath, assetDir + posterName);
                // The asset uri becomes relative to the package, so the serialized project points
                // at the copy inside it.
                posterAsset.setUri("asset/image/" + posterName);
                File destFile = new File(assetDir + posterName);
                File sourceFile = new File(new StringBuilder().append(projectTempDir).append(File.separator).
                        append(posterName).toString());
                // A second copy goes to the project folder root, where the zip step and the size
                // and format checks look for it.
                ScreenUtil.copyFile(destFile, sourceFile, 1024);
                SmartLog.d("transfer",
                        new StringBuilder().append("save poster image success: asset/image/").append(posterName)
                                .toString());
            } else {
                SmartLog.e("transfer", " save poster image fail");
            }
        }
        return false;
    }

    /**
     * Returns true when the size is out of range and shows a tip dialog naming the limit; returns
     * false when it fits.
     */
    private boolean checkFileSize(long contentLength, int minSize, long maxSize, int id) {
        // One unit is 1,048,576 bytes up to SDK 24 and 1,000,000 above it, e.g. a 100-unit cap is
        // 100,000,000 bytes on newer systems.
        long bytesPerUnit = 1048576;
        if (Build.VERSION.SDK_INT > 24) {
            bytesPerUnit = 1000000;
        }
        // A size below minSize fails as well as one above the cap.
        if (contentLength < minSize || contentLength > maxSize * bytesPerUnit) {
            errorDialog = new TipDialog(this,
                    getResources().getString(id, Formatter.formatFileSize(TemplateTutorialsUploadActivity.this,
                            maxSize * bytesPerUnit)));
            if (uploadDialog != null) {
                uploadDialog.dismiss();
            }
            errorDialog.showSized();
            return true;
        }
        return false;
    }

    /**
     * Builds config.zip from the project folder's top-level entries except the poster and preview,
     * then <id>.zip from config.zip, info.json, the poster and preview.mp4.
     */
    private void zipTemplateFiles(String projectTempDir, String zipMaterialFile, String posterName, File jsonFile)
            throws IOException {
        File projectDir = new File(projectTempDir);
        if (!projectDir.exists()) {
            return;
        }
        File configZip = new File(zipMaterialFile);
        // Any old config.zip is removed before listing, so the new archive cannot contain an old
        // one.
        if (configZip.exists()) {
            ScreenUtil.deleteFile(this, configZip.getCanonicalPath());
        }
        File[] fileUpload = projectDir.listFiles();
        if (fileUpload == null) {
            showErrorDialog("jsonZipFile 》》 fileUpload is null");
            SmartLog.e("transfer", "zip file is empty");
            return;
        }
        List<String> files = new ArrayList<>();
        // Entries whose full path contains poster or preview.mp4 are left out of config.zip
        // because they go into the outer zip.
        for (File file : fileUpload) {
            if (!file.getCanonicalPath().contains("poster") && !file.getCanonicalPath()
                    .contains("preview.mp4")) {
                files.add(file.getCanonicalPath());
            }
        }
        // The outer zip is made only when config.zip was built.
        if (ScreenUtil.zipFiles(files, zipMaterialFile)) {
            List<String> newFiles = new ArrayList<>();
            newFiles.add(zipMaterialFile);
            File posterFile = new File(
                    new StringBuilder().append(projectTempDir).append(File.separator).append(posterName).toString());
            newFiles.add(jsonFile.getCanonicalPath());
            newFiles.add(posterFile.getCanonicalPath());
            File previewFile = new File(new StringBuilder().append(projectTempDir).append(File.separator)
                    .append("preview.mp4")
                    .toString());
            newFiles.add(previewFile.getCanonicalPath());
            ScreenUtil.zipFiles(newFiles,
                    new StringBuilder().append(projectTempDir)
                            .append(File.separator)
                            .append(templateResource.getProject().getId())
                            .append(".zip")
                            .toString());
        }
    }

    /**
     * Deletes a single file, or the direct children of a folder, while keeping anything whose name
     * contains posterName; a missing path is ignored.
     */
    private void deleteTempFiles(String tempFile) {
        File localFile = new File(tempFile);
        if (!localFile.exists()) {
            SmartLog.i("transfer", "deleteTempFile not exit");
            return;
        }
        if (localFile.getName().contains(posterName)) {
            SmartLog.i("transfer", "deleteTempFile is poster, return");
            return;
        }
        try {
            if (localFile.isDirectory()) {
                File[] files = localFile.listFiles();
                if (files == null || files.length == 0) {
                    return;
                }
                // Children are deleted one by one so poster files can be kept.
                for (File file : files) {
                    if (file.getName().contains(posterName)) {
                        continue;
                    }
                    ScreenUtil.deleteFile(this, file.getCanonicalPath());
                }

            } else {
                ScreenUtil.deleteFile(this, localFile.getCanonicalPath());
            }
            SmartLog.i("transfer", "deleteTempFile success: ");
        } catch (IOException e) {
            SmartLog.e("transfer", e.getMessage());
        }
    }

    /**
     * Sends <id>.zip to the url from the upload info; both paths must lie under the app's private
     * files folder, otherwise it returns without uploading.
     */
    private void uploadTemplate(String projectTempDir, FileUploadInfo uploadResponse) {
        SmartLog.i("transfer", "start uploadTemplate");
        String previewVideoPath =
                new StringBuilder().append(projectTempDir).append(File.separator).append("preview.mp4").toString();
        String privatePath = HVEApplication.getInstance().getAppContext().getFilesDir().getAbsolutePath();
        File outFile = null;
        // preview.mp4 is copied again from the source before the transfer.
        if (previewVideoPath.startsWith(privatePath)) {
            ScreenUtil.copyFile(new File(videoPath), new File(previewVideoPath), 1024);
            SmartLog.i("transfer", "copy previewVideoPath end");
            String modulePath = projectTempDir
                    + File.separator
                    + templateResource.getProject().getId()
                    + ".zip";
            if (modulePath.startsWith(privatePath)) {
                outFile = new File(modulePath);
            }
        }
        if (outFile == null) {
            return;
        }
        String canonicalPath = null;
        try {
            canonicalPath = outFile.getCanonicalPath();
        } catch (IOException e) {
            SmartLog.e("transfer", "file not found");
        }
        // A missing zip, an unresolved path, null info or a url the view model rejects shows
        // result_illegal instead of uploading.
        if (!outFile.exists() || TextUtils.isEmpty(canonicalPath) || uploadResponse == null || !viewModel.isValidUrl(uploadResponse.getUrl())) {
            runOnUiThread(this::showResultIllegalDialog);
            return;
        }
        // The request carries the one zip path plus the url, headers, file id and method exactly
        // as the server sent them.
        UploadRequest uploadRequest = new UploadRequest();
        List<String> paths = new ArrayList<>();
        paths.add(canonicalPath);
        uploadRequest.setFilePaths(paths);
        uploadRequest.setUrl(uploadResponse.getUrl());
        uploadRequest.setHeaders(uploadResponse.getHeaders());
        uploadRequest.setFileId(uploadResponse.getFileId());
        uploadRequest.setMethod(uploadResponse.getMethod());
        if (cancelUpload) {
            return;
        }
        // Stored only right before the transfer, so handleUploadResponse reports the file id of
        // the upload that was actually started.
        this.uploadResponse = uploadResponse;
        TemplateUploader.upload(uploadRequest, uploadCallback);
    }

    /**
     * On return code 200, sets uploadStatus to 0 and reports it with the stored file id; other
     * codes change nothing here, and uploadTemplate must already have stored uploadResponse.
     */
    void handleUploadResponse(MaterialUploadResp materialUploadResp) {
        if (materialUploadResp.getRetCode() == 200) {
            uploadStatus = 0;
            viewModel.updateUploadStatus(uploadResponse.getFileId(), uploadStatus);
        }
    }

    /**
     * Shows the typed count against the 64-character cap with default-locale digits, e.g. 12/64.
     */
    void updateDescriptionCount(int count) {
        describeCount.setText(String.format(Locale.ROOT, NumberFormat.getInstance().format(count) + "/"
                + NumberFormat.getInstance().format(64L)));
    }
}
