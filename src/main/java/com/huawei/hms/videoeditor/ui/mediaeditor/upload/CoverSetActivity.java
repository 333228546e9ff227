/*
 * Screen for choosing a video cover. It resolves or builds a HuaweiVideoEditor, shows the editor's
 * preview in a container, and hosts a CoverImageFragment through a CoverFragmentNavigator kept in
 * CoverSession. onCreate sets up the editor, the session entries and the fragment that
 * bindListeners and the save button then rely on. hncCorp, read from the launching intent, picks
 * the flow. With 0, the cover bitmap from CoverSession is saved to coverPath, and the path, editor
 * uuid and cover type are returned as the result. Any other value exports through
 * CoverImageCallback. Picker results arriving in onActivityResult are forwarded to
 * CoverSetViewModel.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.upload;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.huawei.hms.videoeditor.commonutils.SmartLog;
import com.huawei.hms.videoeditor.sdk.HVETimeLine;
import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.sdk.LicenseException;
import com.huawei.hms.videoeditor.sdk.bean.HVEColor;
import com.huawei.hms.videoeditor.sdk.util.HVEUtil;
import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.base.activity.BaseUiActivity;
import com.huawei.hms.videoeditor.ui.common.base.fragment.BaseUiFragment;
import com.huawei.hms.videoeditor.ui.common.bean.MediaData;
import com.huawei.hms.videoeditor.ui.common.AppContextHolder;
import com.huawei.hms.videoeditor.ui.common.utils.SharedPreferencesUtil;
import com.huawei.hms.videoeditor.ui.common.utils.ScreenUtil;
import com.huawei.videoeditor.template.tool.support.SafeClickListener;
import com.huawei.hms.videoeditor.ui.mediaeditor.cover.CoverImageFragment;
import com.huawei.hms.videoeditor.ui.mediaeditor.cover.CoverSetViewModel;
import com.huawei.hms.videoeditor.ui.mediaeditor.materialedit.MaterialEditViewModel;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.videoeditor.template.tool.support.TemplateTool;
import com.huawei.videoeditor.template.tool.support.MediaPickManager;
import com.huawei.videoeditor.template.tool.support.EditViewModel;
import com.huawei.videoeditor.template.tool.support.PlaybackViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CoverSetActivity extends BaseUiActivity implements CoverImageFragment.CardSelectListener {
    private ImageView backButton;

    private Button saveButton;

    private LinearLayout previewContainer;

    /**
     * Package-private so CoverImageCallback and EditorSurfaceCallback can read it; it is assigned
     * in onCreate.
     */
    HuaweiVideoEditor editor;

    private PlaybackViewModel playbackViewModel;

    private CoverSetViewModel coverSetViewModel;

    private MaterialEditViewModel materialEditViewModel;

    private EditViewModel editViewModel;

    /**
     * Destination file for the saved cover bitmap, taken from the coverPath extra and returned
     * under the same key.
     */
    private String coverPath;

    /**
     * Taken from the hnc_corp extra, and 0 when the extra is absent. 0 selects the save-and-return
     * flow; nonzero values export through CoverImageCallback, where 1 to 5 choose the crop size.
     */
    int hncCorp;

    private boolean keyboardVisible = false;

    /**
     * Follows the fragment's card selection through onCardSelectChanged, and is also set true when
     * a result arrives as RESULT_CANCELED.
     */
    private boolean cardSelected;

    MediaPickManager mediaPickManager;

    /**
     * The last path returned in onActivityResult. For hncCorp 0, a non-empty value makes save mark
     * the cover as FROM_IMAGE.
     */
    private String selectResult;

    /**
     * Crop size that CoverImageCallback writes and passes on to CoverImageEditActivity.
     */
    float coverWidth;

    float coverHeight;

    private CoverImageFragment coverImageFragment;

    public CoverSetActivity() {
        new ArrayList<>(10);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppContextHolder.getInstance().setContext(getApplicationContext());
        statusBarColor = R.color.color_ff1a1a1a;
        navigationBarColor = R.color.color_ff0d0d0d;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_cover);
        mediaPickManager = MediaPickManager.getInstance();
        previewContainer = findViewById(R.id.video_cover_preview);
        backButton = findViewById(R.id.back);
        saveButton = findViewById(R.id.save);

        playbackViewModel = new ViewModelProvider(this).get(PlaybackViewModel.class);
        coverSetViewModel = new ViewModelProvider(this).get(CoverSetViewModel.class);
        materialEditViewModel = new ViewModelProvider(this).get(MaterialEditViewModel.class);
        TemplateTool templateTool = new ViewModelProvider(this).get(TemplateTool.class);
        editViewModel = new ViewModelProvider(this).get(EditViewModel.class);
        SafeIntent safeIntent = new SafeIntent(getIntent());
        List<MediaData> mediaDataList = safeIntent.getParcelableArrayListExtra("select_result");
        // This local coverPath, from the coverOriPath extra, shadows the field. The local is the
        // value handed to the view model here and to loadCover below; the field gets the coverPath
        // extra.
        String coverPath = safeIntent.getStringExtra("coverOriPath");
        coverSetViewModel.setCoverPath(coverPath);
        HVETimeLine.HVECoverType coverType = (HVETimeLine.HVECoverType) safeIntent.getSerializableExtra("coverType");
        hncCorp = safeIntent.getIntExtra("hnc_corp", 0);
        // Stores hncCorp in the HNC_UPLOAD preferences under the HNC_UPLOAD_TYPE key.
        SharedPreferencesUtil.getInstance("HNC_UPLOAD").put("HNC_UPLOAD_TYPE", hncCorp);
        this.coverPath = safeIntent.getStringExtra("coverPath");
        String editorUuid = safeIntent.getStringExtra("editor_uuid");
        // A non-empty uuid lets an existing editor be reused; an empty or missing uuid leads
        // straight to creating one.
        if (!TextUtils.isEmpty(editorUuid)) {
            editor = HuaweiVideoEditor.getInstance(editorUuid);
        }

        // A new editor is created when none was found by uuid or the found one has no timeline.
        // Everything in this block, including the cover lane check, runs only on that path. A
        // LicenseException from initEnvironment is logged and setup continues.
        if (editor == null || editor.getTimeLine() == null) {
            editor = HuaweiVideoEditor.create(getApplicationContext());
            try {
                editor.initEnvironment();
            } catch (LicenseException e) {
                SmartLog.e("CoverSetActivity", "init environment failed");
            }
            // A fallback editor replaces one created without a timeline, so the lanes are filled
            // in the editor that is shown, saved and returned.
            HuaweiVideoEditor timelineEditor = editor;
            if (timelineEditor == null || timelineEditor.getTimeLine() == null) {
                SmartLog.e("CoverSetActivity", "input editor is null");
                timelineEditor = HuaweiVideoEditor.create(getApplicationContext());
                try {
                    timelineEditor.initEnvironment();
                } catch (LicenseException e) {
                    SmartLog.e("CoverSetActivity", "init environment failed");
                }
                editor = timelineEditor;
            }
            // Lanes are filled only when the timeline has no video lane yet. One lane is appended,
            // and every non-null MediaData entry goes into lane 0 in list order: as an image asset
            // when HVEUtil.isLegalImage accepts its path, as a video asset otherwise.
            if (timelineEditor.getTimeLine().getAllVideoLane().size() <= 0) {
                timelineEditor.getTimeLine().appendVideoLane();
                if (mediaDataList == null) {
                    SmartLog.d("CoverSetActivity", "media data is null");
                } else {
                    for (MediaData data : mediaDataList) {
                        if (data == null) {
                            continue;
                        }
                        if (HVEUtil.isLegalImage(data.getPath())) {
                            timelineEditor.getTimeLine().getVideoLane(0).appendImageAsset(data.getPath(),
                                data.getDuration(), data.getWidth(), data.getHeight());
                        } else {
                            timelineEditor.getTimeLine().getVideoLane(0).appendVideoAsset(data.getPath(),
                                data.getDuration(), data.getWidth(), data.getHeight());
                        }
                    }
                }
            }
            if (editor != null && editor.getTimeLine() != null) {
                // The cover seek time starts at 0. The cover is loaded only if the cover lane
                // exists and already holds assets.
                editor.getTimeLine().setCoverSeekTime(0);
                if (editor.getTimeLine().getVideoCoverLane() != null
                    && !editor.getTimeLine().getVideoCoverLane().getAssets().isEmpty()) {
                    coverSetViewModel.loadCover(editor, coverPath);
                } else {
                    SmartLog.w("CoverSetActivity", "input cover path is null");
                }
            } else {
                SmartLog.e("CoverSetActivity", "input is null");
            }
        }

        // The editor gets the preview container, the surface callback and an opaque dark grey
        // background (26, 26, 26). It is then registered in CoverSession, and the navigator must
        // be set there before getNavigator is used below.
        editor.setDisplay(previewContainer);
        editor.setSurfaceCallback(new EditorSurfaceCallback(this));
        editor.setBackgroundColor(new HVEColor(26f, 26f, 26f, 255f));
        CoverSession.getInstance().setEditor(editor);
        CoverSession.getInstance().setNavigator(new CoverFragmentNavigator(this));
        // With hncCorp 0 the fragment gets false as its third argument and no card listener.
        // Otherwise it gets true, and this activity receives onCardSelectChanged calls.
        if (hncCorp == 0) {
            coverImageFragment = CoverImageFragment.newInstance(editor.getUuid(), true, false);
        } else {
            coverImageFragment = CoverImageFragment.newInstance(editor.getUuid(), true, true);
            coverImageFragment.setCardSelectListener(this);
        }
        CoverSession.getInstance().getNavigator().addFragment(R.id.editor_cover_set, coverImageFragment);
        // For nonzero hncCorp, the save button is relabelled with the next-step text.
        if (hncCorp != 0) {
            saveButton.setText(getString(R.string.next_step_text));
        }
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void bindListeners() {
        // Seek requests from PlaybackViewModel move the editor's timeline; they are skipped when
        // there is no editor or timeline.
        playbackViewModel.getSeekTime().observe(this, currentTimeMs -> {
            if (editor != null && editor.getTimeLine() != null) {
                editor.seekTimeLine(currentTimeMs);
            }
        });
        // A negative progress is ignored. A failed bitmap save is logged and the screen stays open
        // with no result, so no cover path is returned that nothing was written to.
        playbackViewModel.getSaveEvent().observe(this, progressMs -> {
            if (progressMs < 0) {
                return;
            }
            try {
                Bitmap bitmap = CoverSession.getInstance().getCoverBitmap();
                ScreenUtil.saveBitmap(bitmap, new File(coverPath));
            } catch (Exception e) {
                SmartLog.e("CoverSetActivity", e.getMessage());
                return;
            }

            Intent intent = new Intent();
            intent.putExtra("coverPath", coverPath);
            intent.putExtra("editor_uuid", editor.getUuid());
            intent.putExtra("coverType", editor.getTimeLine().getCoverType());
            setResult(RESULT_OK, intent);
            finish();
        });
        backButton.setOnClickListener(new SafeClickListener(v -> finish()));
        saveButton.setOnClickListener(new SafeClickListener(v -> {
            // cardSelected is copied at click time, so the export gets the selection as it stood
            // at the click even if a listener call changes the field later.
            boolean selectedAtClick = cardSelected;
            if (hncCorp == 0) {
                // For hncCorp 0, a picker result sets the timeline's cover type to FROM_IMAGE
                // before saveCover runs.
                if (!TextUtils.isEmpty(selectResult)) {
                    if (editor != null && editor.getTimeLine() != null) {
                        editor.getTimeLine().setCoverType(HVETimeLine.HVECoverType.FROM_IMAGE);
                    }
                }
                coverImageFragment.saveCover();
            } else {
                // For nonzero hncCorp, the export goes to a new CoverImageCallback, which sizes
                // the crop and opens the edit screen.
                coverImageFragment.exportCover(new CoverImageCallback(this), selectedAtClick);
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without result data nothing is read, whatever the request and result codes are.
        if (data == null) {
            return;
        }
        // Request 1005 with result code 200 carries a picker path in select_result. Nonzero
        // hncCorp uses that path as the cover path. hncCorp 0 passes it as the selected cover with
        // &&1 appended, so pic.jpg becomes pic.jpg&&1.
        if (requestCode == 1005 && resultCode == 200) {
            selectResult = data.getStringExtra("select_result");
            if (hncCorp != 0) {
                coverSetViewModel.setCoverPath(selectResult);
                return;
            }
            if (!TextUtils.isEmpty(selectResult)) {
                coverSetViewModel.setSelectedCover(selectResult + "&&" + 1);
            }
        }
        // A RESULT_CANCELED result from any request is read as a card selection from
        // card_select_result and sets cardSelected true. It then follows the same hncCorp split as
        // above. With nonzero hncCorp, even an empty value reaches setCoverPath.
        if (resultCode == RESULT_CANCELED) {
            cardSelected = true;
            selectResult = data.getStringExtra("card_select_result");
            if (hncCorp != 0) {
                coverSetViewModel.setCoverPath(selectResult);
                return;
            }
            if (!TextUtils.isEmpty(selectResult)) {
                coverSetViewModel.setSelectedCover(selectResult + "&&" + 1);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (keyboardVisible) {
            hideKeyboard();
        }
        // Back is not passed to super. handleBack runs 50 ms later on this thread's Looper and
        // decides whether the screen closes.
        new Handler().postDelayed(this::handleBack, 50);
    }

    private void handleBack() {
        // With no navigator there is nothing to unwind, so the screen closes.
        CoverFragmentNavigator navigator = CoverSession.getInstance().getNavigator();
        if (navigator == null) {
            finish();
            return;
        }
        // The top stack entry decides the outcome. If it holds a BaseUiFragment and the edit panel
        // is showing, the panel state is cleared, that fragment is removed and the material list
        // is refreshed, and the screen stays open. If no panel is showing, the screen closes. A
        // top entry holding any other fragment type leaves the screen as it is, and an empty or
        // null stack closes it.
        if (navigator.getStack() != null && !navigator.getStack().isEmpty()) {
            Object last = navigator.getStack().lastElement();
            Object fragment = ((CoverFragmentNavigator.FragmentEntry) last).fragment;
            if (fragment instanceof BaseUiFragment) {
                if (editViewModel.isEditPanelShowing()) {
                    editViewModel.setEditPanelShowing(false);
                    editViewModel.setEditState(false);
                    navigator.removeFragment((Fragment) fragment);
                    materialEditViewModel.refresh();
                } else {
                    finish();
                }
            }
        } else {
            finish();
        }
    }

    public void hideKeyboard() {
        InputMethodManager inputMethodManager =
            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    public void onCardSelectChanged(boolean cardSelect) {
        // Called by CoverImageFragment only when hncCorp is nonzero, since only then is this
        // activity registered as its listener.
        this.cardSelected = cardSelect;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Only nonzero hncCorp registered this activity as the card listener, so only then is it
        // cleared. This stops the fragment from calling back into the destroyed activity.
        if (hncCorp == 0) {
            return;
        }

        if (coverImageFragment != null) {
            coverImageFragment.setCardSelectListener(null);
        }
    }
}
