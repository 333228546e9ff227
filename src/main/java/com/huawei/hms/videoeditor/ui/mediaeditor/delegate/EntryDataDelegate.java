/*
 * Connects a video-editing activity to an editor session and to the shared per-activity
 * registries. onCreate starts writing a black background image off the main thread, then registers
 * the activity with the tracker and loads resources. initEditor gathers the view models, gets or
 * creates the editor from intent extras, hands it to the play fragment and edit view model, and
 * then applies the launch entry mode. The receiver created in registerReceivers feeds later media
 * selections into the menu view model and the mode manager. initFragments must have set
 * playFragment before initEditor runs, because initEditor calls it without a null check, and
 * onDestroy removes what the other callbacks registered.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.delegate;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.hms.videoeditor.commonutils.SmartLog;
import com.huawei.hms.videoeditor.sdk.HVETimeLine;
import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.sdk.LicenseException;
import com.huawei.hms.videoeditor.sdk.asset.HVEImageAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEVideoAsset;
import com.huawei.hms.videoeditor.sdk.lane.HVEVideoLane;
import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.bean.MediaData;
import com.huawei.hms.videoeditor.ui.common.EditorManager;
import com.huawei.hms.videoeditor.ui.common.thread.BackgroundTask;
import com.huawei.hms.videoeditor.ui.common.utils.ResourceManager;
import com.huawei.hms.videoeditor.ui.common.utils.ActivityTracker;
import com.huawei.hms.videoeditor.ui.common.utils.ActivityJumper;
import com.huawei.hms.videoeditor.ui.mediaeditor.VideoClipsActivity;
import com.huawei.hms.videoeditor.ui.mediaeditor.cover.CoverSetViewModel;
import com.huawei.hms.videoeditor.ui.mediaeditor.delegate.base.ActivityDelegate;
import com.huawei.hms.videoeditor.ui.mediaeditor.entry.EntryMode;
import com.huawei.hms.videoeditor.ui.mediaeditor.entry.FromModeManager;
import com.huawei.hms.videoeditor.ui.mediaeditor.materialedit.MaterialEditViewModel;
import com.huawei.hms.videoeditor.ui.mediaeditor.menu.EditMenuHelper;
import com.huawei.hms.videoeditor.ui.mediaeditor.menu.MenuFragment;
import com.huawei.hms.videoeditor.ui.mediaeditor.menu.TopNavBarFragment;
import com.huawei.hms.videoeditor.ui.mediaeditor.menu.VideoClipsPlayFragment;
import com.huawei.hms.videoeditor.ui.mediaeditor.menu.AssetViewModel;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.videoeditor.template.tool.support.EditViewModel;
import com.huawei.videoeditor.template.tool.support.EditorOperator;
import com.huawei.videoeditor.template.tool.support.TemplateUtils;
import com.huawei.videoeditor.template.tool.support.ToolUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EntryDataDelegate extends ActivityDelegate {

    /**
     * Set only by initFragments; initEditor gives it the editor and switches its material mode
     * according to the entry mode.
     */
    private VideoClipsPlayFragment playFragment;

    private HuaweiVideoEditor editor;

    /**
     * Cached from the editor in initEditor; the cover branch of the entry mode reads the cover
     * lane from it.
     */
    private HVETimeLine timeLine;

    /**
     * Created in registerReceivers and unregistered in onDestroy, so the same instance must be
     * used in both.
     */
    private AppendReceiver appendReceiver;

    private SafeIntent safeIntent;

    /**
     * Holds a copy of the selection from the first entry mode; each time that mode runs, the copy
     * is cleared and refilled rather than added to.
     */
    private final ArrayList<MediaData> mediaDataList = new ArrayList<>();

    private EditViewModel editViewModel;

    private MaterialEditViewModel materialEditViewModel;

    private CoverSetViewModel coverViewModel;

    /**
     * Collects the edit, material and cover view models so that menu code can reach them through
     * one object.
     */
    private AssetViewModel menuViewModel;

    public EntryDataDelegate(AppCompatActivity activity) {
        super(activity);
    }

    /**
     * Writes tail/background.png under the app files directory as a 1080x1080 black PNG on a
     * background thread; because of the exists check below, only the first launch writes it.
     */
    private void createBackgroundImage() {
        final String dir = activity.getFilesDir().toString() + "/tail";
        BackgroundTask.execute(() -> {

            // mkdirs also returns false when the directory already exists, so this is logged on
            // later launches too; the code continues either way.
            if (!new File(dir).mkdirs()) {
                SmartLog.e("EntryDataDelegate", "fail to make dir ");
            }
            final String fileName = TemplateUtils.concat(dir, "/background.png");
            FileOutputStream out = null;
            try {
                File file = new File(fileName);
                // Skipping an existing file keeps the image from being regenerated on every
                // onCreate.
                if (!file.exists()) {
                    if (!file.createNewFile()) {
                        SmartLog.e("EntryDataDelegate", "fail to create tail file");
                    }
                    // 1080 × 1080 pixels × 4 bytes for ARGB_8888 gives 4,665,600 bytes, about 4.7
                    // MB, held in memory while the image is encoded.
                    Bitmap bitmap = Bitmap.createBitmap(1080, 1080, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.BLACK);

                    out = new FileOutputStream(file);
                    // PNG is lossless, so the quality value of 100 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                }
            } catch (IOException e) {
                SmartLog.e("EntryDataDelegate", e.getMessage());
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        SmartLog.e("EntryDataDelegate", e.getMessage());
                    }
                }
            }
        });
    }

    @Override
    protected void initFragments() {
        // Looks up the three fragments by their layout ids, but only the play fragment is stored
        // in a field.
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment f = fm.findFragmentById(R.id.id_top_nav_bar_fragment);
        if (f instanceof TopNavBarFragment){
            f = (TopNavBarFragment)f;
        }

        f = fm.findFragmentById(R.id.id_edit_play_fragment);
        if (f instanceof VideoClipsPlayFragment){
            playFragment = (VideoClipsPlayFragment)f;
        }
        f = fm.findFragmentById(R.id.id_menu_fragment);
        if (f instanceof MenuFragment){
            f = (MenuFragment)f;
        }
    }

    @Override
    public void onDestroy() {
        // Reverses, per activity, the registrations made in registerReceivers, initEditor,
        // onCreate and the entry-mode handling; the menu helper is cleared by the activity's
        // string key, and only for VideoClipsActivity.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(appendReceiver);
        FromModeManager.getInstance().clearActivity(activity);
        EditorManager.getInstance().removeEditor(activity);
        ActivityTracker.getInstance().removeActivity(activity);
        if (activity instanceof VideoClipsActivity) {
            EditMenuHelper.clear(activity.toString());
        }
        ResourceManager.getInstance(activity.getApplicationContext()).release();
    }

    @Override
    protected void onPause() {
        // Re-attaches the edit and material view models to the menu view model, but only when an
        // editor has been registered for this activity, which initEditor does only on success.
        HuaweiVideoEditor registeredEditor = EditorManager.getInstance().getEditor(activity);
        if (registeredEditor != null) {
            menuViewModel.setEditViewModel(editViewModel);
            menuViewModel.setMaterialEditViewModel(materialEditViewModel);
        }
    }

    @Override
    protected void onResume() {

    }

    @Override
    protected void onCreate() {
        // Resource loading here is matched by the release in onDestroy.
        createBackgroundImage();
        ActivityTracker.getInstance().addActivity(activity);
        ResourceManager.getInstance(activity.getApplicationContext()).load();
    }

    @Override
    protected void registerReceivers() {
        // The receiver is registered through the local broadcast manager, so only broadcasts sent
        // in this process with the append action reach it.
        IntentFilter appendFilter = new IntentFilter();
        appendFilter.addAction("com.huawei.videoEditor.media.append");
        appendReceiver = new AppendReceiver();
        LocalBroadcastManager.getInstance(activity).registerReceiver(appendReceiver, appendFilter);
    }

    @Override
    protected void initEditor() {
        // The view models are scoped to the activity, so the fragments that ask the same provider
        // get these same instances.
        editViewModel = new ViewModelProvider(activity).get(EditViewModel.class);
        materialEditViewModel = new ViewModelProvider(activity).get(MaterialEditViewModel.class);
        coverViewModel = new ViewModelProvider(activity).get(CoverSetViewModel.class);
        menuViewModel = new ViewModelProvider(activity).get(AssetViewModel.class);
        menuViewModel.setEditViewModel(editViewModel);
        menuViewModel.setMaterialEditViewModel(materialEditViewModel);
        menuViewModel.setCoverViewModel(coverViewModel);
        safeIntent = new SafeIntent(activity.getIntent());
        SafeIntent raw = new SafeIntent(activity.getIntent());
        final String editorId = raw.getStringExtra("editor_uuid");
        final String projectId = raw.getStringExtra("projectId");
        // A non-blank editor_uuid reuses an existing editor; otherwise a new one is created for
        // projectId and its environment is initialised, and a license failure is only printed
        // while the editor is kept.
        if (!ToolUtils.isWhitespaceOnly(editorId)) {
            editor = HuaweiVideoEditor.getInstance(editorId);
        } else {
            editor = HuaweiVideoEditor.create(activity.getApplicationContext(),projectId);
            try {
                editor.initEnvironment();
            } catch (LicenseException e) {
                e.printStackTrace();
            }
        }
        if(editor != null) {
            timeLine = editor.getTimeLine();
        }
        // Returning here skips registering the editor, applying the entry mode and the delayed
        // seek to zero.
        if (editor == null || timeLine == null) {
            SmartLog.e("EntryDataDelegate", "creatorEditor: mEditor  or mHVETimeLine is null");
            return;
        }
        EditorManager.getInstance().setEditor(activity,editor);
        playFragment.setEditor(editor);
        editViewModel.setEditor(editor);
        // Navigation is driven by the same source extra that the first entry mode checks below.
        ActivityJumper.jump(safeIntent.getStringExtra("source"), activity);

        // handle entryMode
        EntryMode entryMode = safeIntent.getParcelableExtra("clips_entry_mode");
        if (entryMode == null) {
            SmartLog.e("EntryDataDelegate", "handleEntryData entryMode is null");
        } else {
            SmartLog.i("EntryDataDelegate", "entryMode: " + entryMode);
            FromModeManager.getInstance().putEntryMode(activity, entryMode);
            // first mode appends the selected media to the main lane, second mode loads the existing cover
            switch (entryMode.ordinal()) {
                // For example, a selection of a video (type 1) and an image (type 2) appends a
                // video asset and then an image asset, in that order, to lane 0, and binds each to
                // its MediaData.
                case 0:
                    ArrayList<MediaData> mediaDataList = safeIntent.getParcelableArrayListExtra("select_result");
                    if (mediaDataList == null || mediaDataList.isEmpty()) {
                        SmartLog.e("EntryDataDelegate", "appendHVEVisibleAsset mediaDataList is null or isEmpty");
                    } else {
                        String source = safeIntent.getStringExtra("source");
                        boolean isMediaExperience = safeIntent.getBooleanExtra("media_experience", false);
                        if (isMediaExperience && "SingleVideoEditor".equals(source)) {
                            mediaDataList.get(0).getType();
                        }
                        // The mode manager gets the list read from the intent, while the field
                        // below keeps its own copy.
                        FromModeManager.getInstance().setMediaDataList(activity, mediaDataList);
                        this.mediaDataList.clear();
                        this.mediaDataList.addAll(mediaDataList);
                        HVETimeLine timeline = editor.getTimeLine();
                        // A timeline with no video lanes gets one here, so that getVideoLane(0)
                        // below has a main lane to return.
                        if (timeline.getAllVideoLane().isEmpty()) {
                            timeline.appendVideoLane();
                        }
                        HVEVideoLane videoLane = timeline.getVideoLane(0);
                        for (MediaData mediaData : this.mediaDataList) {
                            // Entries that are null or have a blank path are skipped without any
                            // log.
                            if (mediaData != null && !ToolUtils.isWhitespaceOnly(mediaData.getPath())) {
                                // Only type 1 is treated as video; any other type is appended as
                                // an image.
                                if (mediaData.getType() == 1) {
                                    HVEVideoAsset asset = videoLane.appendVideoAsset(mediaData.getPath(), mediaData.getDuration(), mediaData.getWidth(), mediaData.getHeight());
                                    menuViewModel.bindVideoAsset(mediaData, asset);
                                } else {
                                    HVEImageAsset asset = videoLane.appendImageAsset(mediaData.getPath(), mediaData.getDuration(), mediaData.getWidth(), mediaData.getHeight());
                                    menuViewModel.bindImageAsset(mediaData, asset);
                                }
                            }
                        }
                        playFragment.setMaterialMode(true);
                    }
                    break;
                case 1:
                    playFragment.setMaterialMode(false);
                    // The cover path is set only when a cover type is chosen and the cover lane
                    // holds at least one asset; the path of the first asset is used.
                    if (timeLine.getCoverType() != HVETimeLine.HVECoverType.NO_COVER
                            && timeLine.getVideoCoverLane() != null
                            && timeLine.getVideoCoverLane().getAssets() != null
                            && !timeLine.getVideoCoverLane().getAssets().isEmpty()) {
                        editViewModel.setCoverPath(timeLine.getVideoCoverLane().getAssets().get(0).getPath());
                    }
                    break;
                default:
                    SmartLog.e("EntryDataDelegate", "entryMode is unValid need configuration");
                    break;
            }
            // The refresh runs for any non-null entry mode, including the unmatched default case.
            editViewModel.refreshEditState();
        }
        // Seeks to the start 50 ms later on the main looper; this is posted even when the entry
        // mode is missing.
        new Handler(activity.getMainLooper()).postDelayed(() -> editViewModel.seekTo(0L), 50L);
    }

    public void handleConfigurationChange(Configuration newConfig) {

    }

    public void onLowMemory() {

    }

    /**
     * Handles append broadcasts: it records an operation on the editor and then passes the new
     * selection to the menu view model and the mode manager.
     */
    private class AppendReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent is ignored before its action is read.
            if (intent == null) {
                return;
            }

            String type = intent.getAction();
            if ("com.huawei.videoEditor.media.append".equals(type)) {
                SafeIntent newIntent = new SafeIntent(intent);
                ArrayList<MediaData> mediaData = newIntent.getParcelableArrayListExtra("select_result");
                if (editor == null) return;
                // The operation is recorded before the selection is checked, so an append
                // broadcast without select_result still records it.
                EditorOperator.getInstance(editor).addOperation(1, 1002);

                if (mediaData == null) return;
                // Unlike initEditor, this path does not append assets to the lane itself; it hands
                // the list to the menu view model and adds it to the mode manager's list for this
                // activity.
                menuViewModel.addMediaList(mediaData);
                FromModeManager.getInstance().addMediaDataList((Activity)activity, (List<MediaData>) mediaData);
            }
        }
    }
}
