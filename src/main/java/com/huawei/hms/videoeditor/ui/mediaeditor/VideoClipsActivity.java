/*
 * The lifecycle callbacks pass each stage to two delegates created in onCreate, entry data first
 * and fold screen second. The isExporting flag is cleared in onResume and read in onPause, where
 * it stops the pause-and-save step during an export. Media picked for request 1001 is re-sent as a
 * local broadcast, so it takes the same path as other appended media. Back is handled in three
 * stages: the menu fragment's popMenu, then collapsing the fold pane, then the normal back action.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.EditorManager;
import com.huawei.hms.videoeditor.ui.common.base.activity.BaseUiActivity;
import com.huawei.hms.videoeditor.ui.common.bean.MediaData;
import com.huawei.hms.videoeditor.ui.mediaeditor.delegate.EntryDataDelegate;
import com.huawei.hms.videoeditor.ui.mediaeditor.delegate.FoldScreenDelegate;
import com.huawei.hms.videoeditor.ui.mediaeditor.menu.MenuFragment;

/**
 * The editor screen: preview with play bars, top bar, edit menu with its panels, and the fold
 * pane for the inline picker. The delegates do the work: {@link EntryDataDelegate} loads the
 * editor from the intent, {@link FoldScreenDelegate} lays out the panes and adds media.
 */
public class VideoClipsActivity extends BaseUiActivity {
    /**
     * A public field that other code sets during an export. onResume clears it, so it lasts only
     * until the screen is shown again.
     */
    public boolean isExporting;
    private EntryDataDelegate entryDataDelegate;
    private FoldScreenDelegate foldScreenDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These inherited colour fields are assigned before super.onCreate, so the base class
        // already sees the editor colours from its first step.
        statusBarColor = R.color.editor_bar_color;
        navigationBarColor = R.color.editor_bar_color;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_clips);
        // The delegates are built after setContentView, so the layout exists when they are
        // constructed and their create methods run.
        entryDataDelegate = new EntryDataDelegate(this);
        foldScreenDelegate = new FoldScreenDelegate(this);
        entryDataDelegate.create();
        foldScreenDelegate.create();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to the screen always ends the export state, so the next pause saves normally
        // again.
        isExporting = false;
        entryDataDelegate.resume();
        foldScreenDelegate.resume();
    }

    /** Leaving the screen pauses playing and keeps the edit as a draft, except while exporting. */
    @Override
    protected void onPause() {
        super.onPause();
        entryDataDelegate.pause();
        foldScreenDelegate.pause();
        HuaweiVideoEditor editor = EditorManager.getInstance().getEditor(this);
        if (editor != null && !isExporting) {
            editor.pauseTimeLine();
            // A draft is saved only when the timeline has content, meaning its end time is above
            // 0; an empty edit is not stored.
            if (editor.getTimeLine().getEndTime() > 0) {
                editor.saveProject();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The delegates are torn down before super.onDestroy, while the activity is still whole.
        entryDataDelegate.onDestroy();
        foldScreenDelegate.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        entryDataDelegate.handleConfigurationChange(newConfig);
        // The guideline is recalculated first, and then the fold state is refreshed for the new
        // configuration.
        foldScreenDelegate.updateGuideline();
        foldScreenDelegate.refreshFoldState();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        entryDataDelegate.onLowMemory();
    }

    /** Media picked for request 1001 is appended as the append broadcast does. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            // sendBroadcastSync runs the registered receivers before returning, with the picker's
            // extras copied onto the append action.
            LocalBroadcastManager.getInstance(this).sendBroadcastSync(
                new Intent("com.huawei.videoEditor.media.append").putExtras(data));
        }
    }

    /** Back closes the top panel, then folds the inline picker, then leaves. */
    @Override
    public void onBackPressed() {
        MenuFragment menu = (MenuFragment) getSupportFragmentManager().findFragmentById(R.id.id_menu_fragment);
        // popMenu returns true when it consumed the back press; a missing fragment falls through
        // to the next stage.
        if (menu != null && menu.popMenu()) {
            return;
        }
        if (foldScreenDelegate.isExpanded()) {
            foldScreenDelegate.setExpanded(false);
            return;
        }
        super.onBackPressed();
    }

    public void openMediaPicker() {
        // The inline picker is opened through the fold pane instead of as a separate screen.
        foldScreenDelegate.openMediaPicker();
    }

    /**
     * Passed straight to the fold delegate, which adds the item.
     */
    public void addFoldPipItem(MediaData mediaData) {
        foldScreenDelegate.addFoldPipItem(mediaData);
    }
}
