/*
 * Drives the editor's top bar, which has a back button and a save control. Save prepares the
 * current editor for export, updates its cover at the last observed playback time, and starts the
 * export screen with the caller's extras passed along. A matching result code from that screen
 * ends this activity with the returned data. The bar slides in and out with translate animations,
 * and its contents switch with the edit state observed from MenuViewModel.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.menu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.lifecycle.ViewModelProvider;

import com.huawei.hms.videoeditor.commonutils.SmartLog;
import com.huawei.hms.videoeditor.sdk.HVETimeLine;
import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEVideoAsset;
import com.huawei.hms.videoeditor.sdk.lane.HVEVideoLane;
import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.base.fragment.BaseUiFragment;
import com.huawei.hms.videoeditor.ui.common.EditorManager;
import com.huawei.hms.videoeditor.ui.common.view.EditorTextView;
import com.huawei.hms.videoeditor.ui.common.view.loading.LoadingManager;
import com.huawei.hms.videoeditor.ui.mediaeditor.VideoClipsActivity;
import com.huawei.hms.videoeditor.ui.mediaeditor.cover.CoverSetViewModel;
import com.huawei.hms.videoeditor.ui.mediaexport.activity.ExportActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.videoeditor.template.tool.support.SafeClickListener;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TopNavBarFragment extends BaseUiFragment {

    private static final String TAG = "TopNavBarFragment";

    private MenuViewModel viewModel;

    private CoverSetViewModel coverSetViewModel;

    /**
     * Holds the latest playback time pushed by MenuViewModel. The save handler passes it to
     * updateCover.
     */
    private long currentTime = 0;

    private RelativeLayout navBarLayout;

    private ImageView backButton;

    private EditorTextView saveText;

    private ImageView saveButton;

    private TranslateAnimation animation;

    private  TranslateAnimation exAnimation;

    public void setNavBarVisible(boolean isVisible) {
        if (isVisible) {
            // show
            showNavBar(true);
        } else {
            // hide
            hideNavBar();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_top_nav_bar;
    }

    @Override
    protected void bindViews(View rootView) {
        navBarLayout = rootView.findViewById(R.id.rl_video_clips_nav_bar);
        backButton = rootView.findViewById(R.id.iv_back);
        saveText = rootView.findViewById(R.id.tv_save);
        saveButton = rootView.findViewById(R.id.iv_save);
    }

    @Override
    protected void initViews() {
        // Both view models come from the activity's ViewModelProvider, so they are shared with any
        // other component of the same activity that asks for them.
        coverSetViewModel = new ViewModelProvider(activity)
                .get(CoverSetViewModel.class);
        viewModel = new ViewModelProvider(activity)
                .get(MenuViewModel.class);
        //向下运动
        animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        // Both slides run for 500 ms over one full height of the bar: the entry moves from -1 to
        // 0, and the exit moves from 0 to -1.
        animation.setDuration(500);
        //向上运动
        exAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        exAnimation.setDuration(500);
    }

    @Override
    protected void initListeners() {

        backButton.setOnClickListener(new SafeClickListener(v -> {
            if (this.isActivityAlive()) {
                activity.onBackPressed();
            }
        }, 100));

        saveText.setOnClickListener(new SafeClickListener(v -> {
            // Export is skipped with only a log entry when this activity has no editor.
            HuaweiVideoEditor mEditor = EditorManager.getInstance().getEditor(activity);
            if (mEditor == null) {
                SmartLog.e(TAG, "[mTvExport.gotoExport] mEditor is null");
                return;
            }

            EditorManager.getInstance().prepareExport(activity);

            if (coverSetViewModel != null) {
                coverSetViewModel.updateCover(mEditor, currentTime);
            }

            Intent intent = new Intent(activity, ExportActivity.class);
            intent.putExtra("editor_uuid", mEditor.getUuid());
            SafeIntent safeIntent = new SafeIntent(activity.getIntent());
            // The caller's extras are read through SafeIntent and copied onto the export intent.
            // LimitTimeLen defaults to 0 when it is absent.
            intent.putExtra("source", safeIntent.getStringExtra("source"));
            intent.putExtra("callingPackage", safeIntent.getStringExtra("callingPackage"));
            intent.putExtra("callingAction", safeIntent.getStringExtra("callingAction"));
            intent.putExtra("callingClassName", safeIntent.getStringExtra("callingClassName"));
            intent.putExtra("LimitTimeLen", safeIntent.getLongExtra("LimitTimeLen", 0));
            intent.putExtra("ToastContent", safeIntent.getStringExtra("ToastContent"));
            intent.putExtra("clipsCover", true);
            intent.putExtra("export_o&m_type", "1");
            HVETimeLine hveTimeLine = mEditor.getTimeLine();
            // A null timeline aborts the export, even though prepareExport and the cover update
            // have already run.
            if (hveTimeLine == null) {
                SmartLog.e(TAG, "[mTvExport.setOnClickListener] hveTimeLine is null");
                return;
            }
            List<HVEVideoLane> videoLanes = hveTimeLine.getAllVideoLane();
            Set<String> set = new HashSet<>();
            HVEAsset hveAsset;
            // Only the first video lane is scanned, and only HVEVideoAsset clips count. The set
            // removes duplicate paths.
            if (videoLanes.size() > 0) {
                for (int i = 0; i < videoLanes.get(0).getAssets().size(); i++) {
                    hveAsset = videoLanes.get(0).getAssets().get(i);
                    String path = hveAsset instanceof HVEVideoAsset ? hveAsset.getPath() : null;
                    if (path != null) {
                        set.add(path);
                    }
                }
            }
            // single_video_path is added only when all counted clips share one path. For example,
            // three cuts of one file give a set of size 1 and the extra is added, while two
            // different files give size 2 and it is not.
            if (set.size() == 1) {
                for (String videoPath : set) {
                    if (videoPath != null && !videoPath.trim().isEmpty()) {
                        intent.putExtra("single_video_path", videoPath);
                    }
                }
            }

            // The activity's isExporting flag is set before the export screen starts.
            if (this.activity instanceof VideoClipsActivity) {
                ((VideoClipsActivity) this.activity).isExporting = true;
            }
            // The request code 1010 must match the check in onActivityResult.
            startActivityForResult(intent, 1010);
        }));

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initObservers() {
        viewModel.getCurrentTime().observe(activity, c -> {
            currentTime = c;
        });
        viewModel.getEditState().observe(activity, state -> {
            // The edit state decides what the bar shows. While editing, the whole bar and the save
            // text are hidden. Otherwise the save text replaces the save icon, but navBarLayout is
            // not made visible again here.
            if (state) {
                backButton.setVisibility(View.VISIBLE);
                saveText.setVisibility(View.GONE);
                navBarLayout.setVisibility(View.GONE);
            } else {
                backButton.setVisibility(View.VISIBLE);
                saveButton.setVisibility(View.GONE);
                saveText.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected int getLayoutStyle() {
        return 0;
    }

    /**
     * Display the navigation bar.
     */
    public void showNavBar(boolean hasAnimation) {
        // The entry slide plays only when the bar is not already visible, so calling this
        // repeatedly does not replay it.
        if (hasAnimation) {
            if (navBarLayout.getVisibility() != View.VISIBLE) {
                 navBarLayout.startAnimation(animation);
            }
        }
        navBarLayout.setVisibility(View.VISIBLE);
    }

    /** Shows the bar unless editing. */
    public void updateNavBar(boolean isEditState) {
        setNavBarVisible(!isEditState);
    }

    public void hideNavBar() {
        // Hiding does nothing if the bar is already hidden. Otherwise the exit slide starts and
        // the bar is set to GONE in the same step.
        if (navBarLayout.getVisibility() == View.VISIBLE) {
            navBarLayout.startAnimation(exAnimation);
            navBarLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // The export screen must return result code 200 with non-null data. This activity then
        // finishes with RESULT_OK and passes that data back to its own caller.
        if (requestCode == 1010 && resultCode == 200) {
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }

    @Override
    public void onDestroy() {
        // Any loading dialog is dismissed before the fragment is torn down.
        LoadingManager.getInstance().dismiss();
        super.onDestroy();
    }
}
