/*
 * Drives the template tool's home screens under Robolectric. Each test starts the tool from a
 * plain host activity and follows the recorded intents through the launcher to the drafts
 * activity. It then clicks on the drafts list and checks views, toasts, dialogs and the project
 * store. Drafts are created straight through HVEProjectManager and appear on screen only after
 * reload taps the drafts header, so the store and the shown list can be checked apart. launch must
 * run first, because it fills main and clip, which every view helper reads.
 */
package com.huawei.hms.videoeditor.ui.mediahome.model.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hms.videoeditor.common.agc.HVEApplication;
import com.huawei.hms.videoeditor.sdk.HVEProject;
import com.huawei.hms.videoeditor.sdk.HVEProjectManager;
import com.huawei.hms.videoeditor.sdk.MediaApplication;
import com.huawei.hms.videoeditor.sdk.engine.video.thumbnail.HmcThumbnailDecoder;
import com.huawei.hms.videoeditor.templatetool.TemplateToolApplication;
import com.huawei.hms.videoeditor.ui.LicenseDialogActivity;
import com.huawei.hms.videoeditor.ui.MediaLauncherActivity;
import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.mediaeditor.VideoClipsActivity;
import com.huawei.hms.videoeditor.ui.mediaeditor.entry.EntryMode;
import com.huawei.hms.videoeditor.ui.mediahome.LauncherActivity;
import com.huawei.hms.videoeditor.ui.mediahome.MainActivity;
import com.huawei.hms.videoeditor.ui.mediahome.model.PermissionGrantActivity;
import com.huawei.hms.videoeditor.ui.mediapick.activity.MediaPickActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** The template tool's home: start chain, drafts, select mode, row menu, and the small screens around it. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The two storage permissions granted in the shadow application, so that later checks or
     * requests for them succeed.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The drafts activity from the latest launch; a second launch replaces it, and every view
     * helper looks up in it.
     */
    private MainActivity main;
    /**
     * Taken as the first fragment of main; tests read its projects list and adapter, and its
     * private popup by reflection.
     */
    private ClipFragment clip;

    /**
     * Eight rounds of a real 20 ms sleep and 200 ms of main-looper time. The sleeps give worker
     * threads time to post their results, so a result posted after one idle is still run by the
     * next.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 8; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    /** The tool's entry as the host calls it, then the activities it starts, up to the drafts screen. */
    private Intent launch() throws Exception {
        // A plain activity, set up through its whole start, is the caller handed to the tool's
        // entry point.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TemplateToolApplication.getInstance().launchToolActivity(host);
        // The entry only records a started intent in the shadow application; each screen along the
        // chain is then built by hand from that intent.
        Intent toLauncher = shadowOf(app).getNextStartedActivity();
        // The module extra 0 put here is what the first test later finds on the intent to the main
        // activity.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, toLauncher.putExtra("module", 0)).setup().get();
        settle();
        // The launcher only forwards: by the time the next intent is read it must already be
        // finishing.
        assertTrue(launcher.isFinishing());
        Intent toMain = shadowOf(app).getNextStartedActivity();
        main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        settle();
        // Index 0 assumes the drafts fragment is the first one the activity's fragment manager
        // holds.
        clip = (ClipFragment) main.getSupportFragmentManager().getFragments().get(0);
        return toMain;
    }

    /**
     * The 5 ms gap keeps drafts made back to back apart in time, which the newest-first checks
     * rely on.
     */
    private String draft(String name, String... videos) throws InterruptedException {
        Thread.sleep(5);
        // Returns the new project's id; the list on screen does not change until reload.
        return HVEProjectManager.createProject(name, Arrays.asList(videos));
    }

    private void reload() throws Exception {
        // Tapping the drafts header makes the fragment read the store again; settle then lets the
        // result reach the adapter.
        main.findViewById(R.id.home_draft_clip).performClick();
        settle();
    }

    private View row(int i) {
        RecyclerView list = main.findViewById(R.id.content_list);
        // Only laid-out positions have a view holder; an index that is not shown gives null here
        // and a NullPointerException.
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private void confirmDialog() throws Exception {
        // Confirms whichever dialog was shown last, so the dialog under test must be the most
        // recent one.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        // a delete runs on a worker thread: let it finish before the main thread goes on
        Thread.sleep(300);
        settle();
    }

    private File thumb(String video) {
        // Creates the thumbnail folder the decoder uses for a video path, so a test can later
        // check whether deleting a draft removed it.
        File dir = HmcThumbnailDecoder.thumbnailDir(video);
        dir.mkdirs();
        return dir;
    }

    @Test
    public void toolEntryOpensDraftsHomeThroughLauncher() throws Exception {
        // Key and token set on the tool must reach the shared application object unchanged.
        TemplateToolApplication.getInstance().setApiKey("key1");
        TemplateToolApplication.getInstance().setAccessToken("token1");
        assertEquals("key1", HVEApplication.getInstance().getApiKey());
        assertEquals("token1", HVEApplication.getInstance().getAccessToken());
        Intent toMain = launch();
        // Licence id from the first launch; a second launch must give a different one.
        String firstLicence = MediaApplication.getInstance().getLicenseId();
        assertEquals(0, toMain.getIntExtra("module", -1));
        assertTrue(main.findViewById(R.id.home_viewPager).isShown());
        assertTrue(clip.isResumed());
        // A second launch replaces main and clip and should assign a fresh licence id.
        launch();
        assertFalse(firstLicence.equals(MediaApplication.getInstance().getLicenseId()));
    }

    @Test
    public void draftsListNewestFirstAndReloadOnHeaderTap() throws Exception {
        launch();
        // With an empty store, the no-drafts text shows as soon as the screen opens.
        assertEquals(View.VISIBLE, main.findViewById(R.id.home_draft_no_text).getVisibility());
        String old = draft("old");
        draft("new");
        reload();
        assertEquals(View.GONE, main.findViewById(R.id.home_draft_no_text).getVisibility());
        assertEquals("2", text(R.id.home_draft_num));
        // "new" was made last, so it sits in row 0.
        assertEquals("new", ((TextView) row(0).findViewById(R.id.record_name)).getText().toString());
        HVEProjectManager.deleteProject(old);
        // After the reload the fragment's entry 0 is "new", so together with old this empties the
        // store.
        HVEProjectManager.deleteProject(clip.projects.get(0).getProjectId());
        reload();
        assertEquals(View.VISIBLE, main.findViewById(R.id.home_draft_no_text).getVisibility());
        // After reloading an empty store, the empty text and the adapter count agree.
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.content_list)).getAdapter().getItemCount());
    }

    @Test
    public void draftRowsAreSeparatedByTheDividerColour() throws Exception {
        launch();
        draft("a");
        draft("b");
        reload();
        RecyclerView list = main.findViewById(R.id.content_list);
        // Draws the laid-out list into an off-screen bitmap so the pixel in the gap between rows
        // can be read.
        Bitmap shot = Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888);
        list.draw(new Canvas(shot));
        // the gap below the first row, halfway across
        assertEquals(main.getColor(R.color.edit_background), shot.getPixel(list.getWidth() / 2, row(0).getBottom() + 1));
    }

    @Test
    public void selectModeTogglesRowsCountsAndLeaves() throws Exception {
        launch();
        draft("a");
        draft("b");
        reload();
        // A long press enters select mode with that row already selected, so the count shows one.
        row(0).performLongClick();
        settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.home_select_layout).getVisibility());
        assertEquals("已选择1项", text(R.id.home_select_num));
        // In select mode a plain click toggles the row instead of opening the draft.
        row(1).performClick();
        settle();
        assertEquals("已选择2项", text(R.id.home_select_num));
        // With every row selected, the select-all button shows its deselect label.
        assertEquals(main.getString(R.string.home_select_all_deselect), text(R.id.home_select_all));
        // Pressed in that state, it clears the whole selection, taking the count to zero.
        main.findViewById(R.id.home_select_all).performClick();
        settle();
        assertEquals("已选择0项", text(R.id.home_select_num));
        // Tapping the count label here leaves select mode.
        main.findViewById(R.id.home_select_num).performClick();
        settle();
        assertFalse(clip.adapter.isSelectMode());
        row(0).performLongClick();
        // In select mode, Back is used to leave select mode, and the activity stays open.
        main.getOnBackPressedDispatcher().onBackPressed();
        settle();
        assertFalse(clip.adapter.isSelectMode());
        assertFalse(main.isFinishing());
    }

    @Test
    public void selectAllThenDeleteRemovesEveryDraftAndItsThumbnails() throws Exception {
        launch();
        draft("a", "/v/x.mp4");
        draft("b", "/v/y.mp4");
        // Only x.mp4 gets a thumbnail folder; it must be gone once its draft is deleted.
        File x = thumb("/v/x.mp4");
        reload();
        main.findViewById(R.id.home_select_num).performClick();
        main.findViewById(R.id.home_select_all).performClick();
        main.findViewById(R.id.home_select_delete).performClick();
        // The delete runs on a worker; confirmDialog waits for it and for the list update on the
        // main thread.
        confirmDialog();
        assertTrue(HVEProjectManager.getAllProjects().isEmpty());
        assertFalse(x.exists());
        assertEquals(View.VISIBLE, main.findViewById(R.id.home_draft_no_text).getVisibility());
        // with no drafts, select all leaves nothing to delete: the delete button toasts
        main.findViewById(R.id.home_select_num).performClick();
        main.findViewById(R.id.home_select_all).performClick();
        main.findViewById(R.id.home_select_delete).performClick();
        assertEquals(main.getString(R.string.home_select_num4), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteShrinksTheShownListOnTheMainThreadOnly() throws Exception {
        launch();
        draft("a");
        draft("b");
        reload();
        // Deletes the first row from its popup menu and confirms without settle, so the check can
        // run after the worker is done but before the main thread has caught up.
        menuItem(0, R.id.popup_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        // 300 ms lets the worker delete the draft, while the main looper is not run at all.
        Thread.sleep(300);
        assertEquals(1, HVEProjectManager.getAllProjects().size());
        assertEquals(2, clip.projects.size()); // the worker has deleted the draft; the list the rows show is untouched
        // Running the looper delivers the change to the fragment's list and adapter.
        settle();
        assertEquals(1, clip.projects.size());
        assertEquals(1, clip.adapter.getItemCount());
    }

    private View menuItem(int row, int item) throws Exception {
        // Opens the row's more button, then reads the fragment's private actionPopup by
        // reflection, because a PopupWindow's content is not in the activity's view tree.
        row(row).findViewById(R.id.record_more).performClick();
        settle();
        java.lang.reflect.Field f = ClipFragment.class.getDeclaredField("actionPopup");
        f.setAccessible(true);
        android.widget.PopupWindow popup = (android.widget.PopupWindow) f.get(clip);
        // Fails here if the menu did not open; the item is looked up in the popup's own content
        // view.
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(item);
    }

    @Test
    public void rowMenuRenamesCopiesWithNumberedNamesAndDeletesOne() throws Exception {
        launch();
        String keep = draft("keep", "/v/shared.mp4");
        // Both drafts use shared.mp4 and only film uses own.mp4, so deleting film must remove
        // own's thumbnails and keep shared's.
        draft("film", "/v/shared.mp4", "/v/own.mp4");
        File shared = thumb("/v/shared.mp4");
        File own = thumb("/v/own.mp4");
        reload();
        // film is the newer draft, so row 0 is the one renamed.
        menuItem(0, R.id.popup_rename).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.rename_input)).setText("clip");
        confirmDialog();
        assertEquals("clip", clip.projects.get(0).getName());
        // The first copy lands at row 0, which pushes the renamed draft to row 1; copying row 1
        // therefore copies the same draft again.
        menuItem(0, R.id.popup_copy).performClick();
        settle();
        menuItem(1, R.id.popup_copy).performClick();
        settle();
        assertEquals(main.getString(R.string.home_select_delete_copy_success), ShadowToast.getTextOfLatestToast());
        List<HVEProject> all = HVEProjectManager.getAllProjects();
        // Newest first: both copies come from the same draft, so they take its name with a suffix
        // numbered 1, then 2.
        assertEquals(Arrays.asList("clip副本2", "clip副本1", "clip", "keep"), all.stream().map(HVEProject::getName).collect(java.util.stream.Collectors.toList()));
        // Removes both copies straight from the store; reload brings the list back to the renamed
        // draft and keep.
        HVEProjectManager.deleteProject(all.get(0).getProjectId());
        HVEProjectManager.deleteProject(all.get(1).getProjectId());
        reload();
        // Row 0 is now the renamed film draft, whose videos are shared.mp4 and own.mp4.
        menuItem(0, R.id.popup_delete).performClick();
        confirmDialog();
        assertEquals(Arrays.asList(keep), Arrays.asList(HVEProjectManager.getAllProjects().get(0).getProjectId()));
        assertFalse(own.exists());
        // keep still uses shared.mp4, so its thumbnails stay.
        assertTrue(shared.exists());
    }

    @Test
    public void renameAndCopyErrorPaths() throws Exception {
        launch();
        String id = draft("film");
        reload();
        menuItem(0, R.id.popup_rename).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.rename_input)).setText("  ");
        confirmDialog();
        assertEquals("film", HVEProjectManager.getAllProjects().get(0).getName());
        // The draft leaves the store but stays on screen, so copying its row reports failure and
        // creates nothing.
        HVEProjectManager.deleteProject(id);
        menuItem(0, R.id.popup_copy).performClick();
        assertEquals(main.getString(R.string.home_select_delete_copy_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(HVEProjectManager.getAllProjects().isEmpty());
    }

    @Test
    public void openDraftGoesThroughMediaLauncherToEditorAfterPermission() throws Exception {
        launch();
        String id = draft("film");
        reload();
        // Without storage permission, opening a draft first asks for it; the shadow records the
        // request and the permission activity it starts.
        row(0).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
        // The shadow does not answer permission requests by itself, so the grant is made in the
        // shadow application and the result is delivered by hand.
        shadowOf(app).grantPermissions(STORAGE);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent toLauncher = shadowOf(app).getNextStartedActivity();
        assertEquals(MediaLauncherActivity.class.getName(), toLauncher.getComponent().getClassName());
        // start_mode 2 tells the media launcher to open a draft.
        assertEquals(2, toLauncher.getIntExtra("start_mode", 0));
        // The media launcher forwards at once to the editor with the draft entry mode and project
        // id, then finishes.
        MediaLauncherActivity ml = Robolectric.buildActivity(MediaLauncherActivity.class, toLauncher).setup().get();
        Intent toEditor = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoClipsActivity.class.getName(), toEditor.getComponent().getClassName());
        assertEquals(EntryMode.LOCAL_DRAFT_ENTER, toEditor.getParcelableExtra("clips_entry_mode"));
        assertEquals(id, toEditor.getStringExtra("projectId"));
        assertTrue(ml.isFinishing());
    }

    @Test
    public void importCardOpensMediaPick() throws Exception {
        launch();
        // Granting first lets the import card open the picker without a permission step.
        shadowOf(app).grantPermissions(STORAGE);
        main.findViewById(R.id.card_upload).performClick();
        assertEquals(MediaPickActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mediaLauncherModes() {
        // No start_mode and start_mode 1 both open the editor in media-select mode.
        for (Intent in : new Intent[] {new Intent(), new Intent().putExtra("start_mode", 1)}) {
            MediaLauncherActivity ml = Robolectric.buildActivity(MediaLauncherActivity.class, in).setup().get();
            Intent toEditor = shadowOf(app).getNextStartedActivity();
            assertEquals(EntryMode.LOCAL_MEDIA_SELECT_ENTER, toEditor.getParcelableExtra("clips_entry_mode"));
            assertTrue(ml.isFinishing());
        }
        // Any other mode, 7 here, starts nothing.
        Robolectric.buildActivity(MediaLauncherActivity.class, new Intent().putExtra("start_mode", 7)).setup();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void permissionGrantReturnsOkOrCanceled() {
        // Without storage permission, the activity requests it during setup.
        ActivityController<PermissionGrantActivity> c = Robolectric.buildActivity(PermissionGrantActivity.class).setup();
        ShadowActivity.PermissionsRequest asked = shadowOf(c.get()).getLastRequestedPermission();
        // Both denied: it finishes with RESULT_CANCELED.
        c.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(Activity.RESULT_CANCELED, shadowOf(c.get()).getResultCode());
        assertTrue(c.get().isFinishing());
        // Already granted before start: it returns RESULT_OK at once without asking.
        shadowOf(app).grantPermissions(STORAGE);
        PermissionGrantActivity held = Robolectric.buildActivity(PermissionGrantActivity.class).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(held).getResultCode());
        assertTrue(held.isFinishing());
    }

    @Test
    public void openingADraftEndsOnTheLicencePromptWhoseConfirmClosesTheTool() throws Exception {
        launch();
        draft("film");
        reload();
        shadowOf(app).grantPermissions(STORAGE);
        // Permission is already granted, so the row click goes straight to the media launcher,
        // which forwards to the editor.
        row(0).performClick();
        Robolectric.buildActivity(MediaLauncherActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        VideoClipsActivity editor = Robolectric.buildActivity(VideoClipsActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Once set up, the editor starts the licence prompt.
        Intent prompt = shadowOf(app).getNextStartedActivity();
        assertEquals(LicenseDialogActivity.class.getName(), prompt.getComponent().getClassName());
        LicenseDialogActivity dialog = Robolectric.buildActivity(LicenseDialogActivity.class, prompt).setup().get();
        // With no message extra, the prompt shows the default licence text.
        assertEquals(main.getString(R.string.license_default_msg), ((TextView) dialog.findViewById(R.id.license_msg)).getText().toString());
        // Back does not dismiss the prompt.
        dialog.onBackPressed();
        assertFalse(dialog.isFinishing());
        // A prompt given an errorCode and a message resource id shows that message instead.
        LicenseDialogActivity given = Robolectric.buildActivity(LicenseDialogActivity.class,
            new Intent().putExtra("errorCode", "1").putExtra("licenseDialogMsgId", R.string.home_select_num4)).setup().get();
        assertEquals(main.getString(R.string.home_select_num4), ((TextView) given.findViewById(R.id.license_msg)).getText().toString());
        // Confirming the first prompt finishes every activity of the tool here: home, editor and
        // both prompts.
        dialog.findViewById(R.id.license_bt).performClick();
        assertTrue(main.isFinishing());
        assertTrue(editor.isFinishing());
        assertTrue(given.isFinishing());
        assertTrue(dialog.isFinishing());
    }
}
