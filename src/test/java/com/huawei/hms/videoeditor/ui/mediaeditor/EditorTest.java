/*
 * Robolectric tests that drive VideoClipsActivity end to end. Each test seeds media metadata or
 * MediaData, launches the activity with an intent that says how it was entered, and advances the
 * main looper. It then checks both the engine timeline, fetched from EditorManager for the current
 * activity, and the visible widgets. The helpers share the editor and controller fields, so open
 * must run before engine, text, menu or mainLane are used, and each later open replaces both
 * fields with a fresh activity. Time is simulated: playback and posted UI work move forward only
 * as far as a test calls idle.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.widget.TextView;

import com.huawei.hms.videoeditor.common.agc.HVEApplication;
import com.huawei.hms.videoeditor.sdk.HVEProjectManager;
import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.ui.MediaLauncherActivity;
import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEVideoAsset;
import com.huawei.hms.videoeditor.ui.common.EditorManager;
import com.huawei.hms.videoeditor.ui.common.bean.MediaData;
import com.huawei.hms.videoeditor.ui.mediaeditor.entry.EntryMode;
import com.huawei.hms.videoeditor.ui.mediaeditor.menu.EditMenuHelper;
import com.huawei.hms.videoeditor.ui.mediaeditor.menu.MenuFragment;
import com.huawei.hms.videoeditor.ui.mediaexport.activity.ExportActivity;
import com.huawei.hms.videoeditor.ui.mediapick.fragment.MediaPickRootFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowSeekBar;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The editor screen: opening drafts and picked media, appending, play controls, top bar and menu. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private VideoClipsActivity editor;
    private org.robolectric.android.controller.ActivityController<VideoClipsActivity> controller;

    @Before
    public void setUp() {
        // Runs before every test, so any activity built afterwards can read the application
        // context from HVEApplication.
        HVEApplication.getInstance().setAppContext(app);
    }

    /**
     * Registers a duration and a 1280x720 size for the path in the metadata shadow, so a
     * MediaMetadataRetriever reading that path gets these values. It must run before the path is
     * loaded into a project. The duration is stored as a string, so 5000 becomes "5000".
     */
    private static void video(String path, long ms) {
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + ms);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
    }

    /**
     * Advances the simulated main-looper clock by ms and runs every task that falls due in that
     * window.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private VideoClipsActivity open(Intent intent) {
        // setup takes the activity through create, start and resume and its first layout. The
        // field keeps the controller so a test can later pause the same activity.
        controller = Robolectric.buildActivity(VideoClipsActivity.class, intent).setup();
        editor = controller.get();
        // Lets work posted during creation run before any assertion reads the views or the
        // timeline.
        idle(100);
        return editor;
    }

    private HuaweiVideoEditor engine() {
        // The lookup is keyed by the current editor, so after a second open it returns the engine
        // of the newer activity.
        return EditorManager.getInstance().getEditor(editor);
    }

    private String text(int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if no
        // view has that id.
        return ((TextView) editor.findViewById(id)).getText().toString();
    }

    @Test
    public void draftFromHomeOpensWithItsLengthAndTime() {
        // Clips of 5000 and 7000 ms give an end time of 12000, which the label shows as
        // 00:00/00:12.
        video("/sdcard/a.mp4", 5000);
        video("/sdcard/b.mp4", 7000);
        String id = HVEProjectManager.createProject("film", Arrays.asList("/sdcard/a.mp4", "/sdcard/b.mp4"));
        // Robolectric records the activity the launcher starts without running it, so
        // getNextStartedActivity picks up that intent and open then launches the editor with it.
        Robolectric.buildActivity(MediaLauncherActivity.class,
            new Intent().putExtra("start_mode", 2).putExtra("draftId", id)).setup();
        open(shadowOf(app).getNextStartedActivity());
        assertEquals(12000, engine().getTimeLine().getEndTime());
        assertEquals(2, engine().getTimeLine().getVideoLane(0).getAssets().size());
        assertEquals("00:00/00:12", text(R.id.tv_play_time));
    }

    /**
     * The tests below pass type 1 for a video and type 0 for an image, which the lane reports as
     * VIDEO and IMAGE.
     */
    private static MediaData media(String path, int type, long ms) {
        MediaData m = new MediaData();
        m.setPath(path);
        m.setType(type);
        m.setDuration(ms);
        m.setWidth(1280);
        m.setHeight(720);
        return m;
    }

    private VideoClipsActivity picked(MediaData... items) {
        // The cast selects the Parcelable overload of putExtra. With no items, select_result is an
        // empty list rather than absent.
        return open(new Intent().putExtra("clips_entry_mode", (android.os.Parcelable) EntryMode.LOCAL_MEDIA_SELECT_ENTER)
            .putParcelableArrayListExtra("select_result", new ArrayList<>(Arrays.asList(items))));
    }

    private List<String> mainLane() {
        List<String> paths = new ArrayList<>();
        for (HVEAsset a : engine().getTimeLine().getVideoLane(0).getAssets()) {
            // Renders each asset as "TYPE path start-end", so the order and timing of the whole
            // lane compare as one list.
            paths.add(a.getType() + " " + a.getPath() + " " + a.getStartTime() + "-" + a.getEndTime());
        }
        return paths;
    }

    private MenuFragment menu() {
        return (MenuFragment) editor.getSupportFragmentManager().findFragmentById(R.id.id_menu_fragment);
    }

    private void clickMenuItem(int i) {
        RecyclerView list = editor.findViewById(R.id.menu_list);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so i must
        // be a visible row. The 400 ms idle lets the resulting fragment transaction finish.
        list.findViewHolderForAdapterPosition(i).itemView.performClick();
        idle(400);
    }

    @Test
    public void pickedMediaGoOnTheMainLaneInOrderAndNoneGivesAnEmptyEditor() {
        // The item with an empty path is dropped, so the image starts where the 4000 ms video ends
        // and runs 4000-7000.
        picked(media("/sdcard/v.mp4", 1, 4000), media("", 1, 1000), media("/sdcard/p.jpg", 0, 3000));
        assertEquals(Arrays.asList("VIDEO /sdcard/v.mp4 0-4000", "IMAGE /sdcard/p.jpg 4000-7000"), mainLane());
        assertEquals("00:00/00:07", text(R.id.tv_play_time));
        // Opens a second activity with no media: the timeline has no video lane at all, and the
        // time label reads zero on both sides.
        picked();
        assertTrue(engine().getTimeLine().getAllVideoLane().isEmpty());
        assertEquals("00:00/00:00", text(R.id.tv_play_time));
    }

    @Test
    public void appendBroadcastAddsMediaAndAddMediaOpensTheInlinePicker() {
        picked(media("/sdcard/v.mp4", 1, 4000));
        // The append broadcast uses the same select_result key as the launch intent. The new clip
        // is placed after the existing 4000 ms clip, at 4000-6000.
        LocalBroadcastManager.getInstance(editor).sendBroadcast(new Intent("com.huawei.videoEditor.media.append")
            .putParcelableArrayListExtra("select_result", new ArrayList<>(Arrays.asList(media("/sdcard/w.mp4", 1, 2000)))));
        idle(100);
        assertEquals("VIDEO /sdcard/w.mp4 4000-6000", mainLane().get(1));
        assertEquals("00:00/00:06", text(R.id.tv_play_time));
        // Row 0 is Add media. It pushes an entry onto the menu stack, shows MediaPickRootFragment
        // in the panel container and sets action_type on the activity's own intent.
        clickMenuItem(0);
        assertEquals(9999, menu().getMenuStack().peek().id);
        assertTrue(editor.getSupportFragmentManager().findFragmentById(R.id.fragment_containt) instanceof MediaPickRootFragment);
        assertEquals(1021, editor.getIntent().getIntExtra("action_type", 0));
        // A single back press pops that entry and removes the picker without finishing the editor.
        editor.onBackPressed();
        idle(400);
        assertTrue(menu().getMenuStack().isEmpty());
        assertNull(editor.getSupportFragmentManager().findFragmentById(R.id.fragment_containt));
        assertFalse(editor.isFinishing());
    }

    @Test
    public void playPauseSeekMuteVolumeAndFullScreen() {
        picked(media("/sdcard/v.mp4", 1, 5000));
        View play = editor.findViewById(R.id.iv_play);
        play.performClick();
        // After 1500 ms of playing, the label shows whole seconds truncated, so it reads 00:01.
        idle(1500);
        assertTrue(play.isSelected());
        assertEquals("00:01/00:05", text(R.id.tv_play_time));
        play.performClick();
        // While paused, another 1500 ms leaves the time unchanged.
        idle(1500);
        assertFalse(play.isSelected());
        assertEquals("00:01/00:05", text(R.id.tv_play_time));
        play.performClick();
        // Playing for 5000 ms more runs past the 5000 ms end, so playback stops by itself and the
        // button is deselected at 00:05.
        idle(5000);
        assertFalse(play.isSelected());
        assertEquals("00:05/00:05", text(R.id.tv_play_time));

        View preview = editor.findViewById(R.id.id_edit_play_layout);
        // The preview height is recorded before full screen, so the test can check it is restored
        // on leaving.
        int height = preview.getHeight();
        editor.findViewById(R.id.iv_full_screen).performClick();
        idle(100);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.full_play_control).getVisibility());
        assertEquals(View.GONE, menu().getView().getVisibility());
        // In full screen the preview is stretched to the full height of motion_layout.
        assertEquals(editor.findViewById(R.id.motion_layout).getHeight(), preview.getHeight());
        SeekBar bar = editor.findViewById(R.id.sb_full_play);
        ((ShadowSeekBar) org.robolectric.shadow.api.Shadow.extract(bar)).getOnSeekBarChangeListener()
            .onProgressChanged(bar, 2500, true);
        assertEquals("00:02", text(R.id.tv_full_current_time));
        assertEquals(2500, engine().getTimeLine().getCurrentTime());
        HVEVideoAsset clip = (HVEVideoAsset) engine().getTimeLine().getVideoLane(0).getAssets().get(0);
        // The full-screen mute button mutes the clip itself, not only the output.
        editor.findViewById(R.id.iv_full_mute).performClick();
        assertTrue(clip.getMuteState());
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The volume is raised and VOLUME_CHANGED_ACTION is sent by hand, and the editor's
        // response is to clear the clip's mute.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        app.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        idle(100);
        assertFalse(clip.getMuteState());
        // Leaving full screen through the edit button hides the full-screen controls, shows the
        // menu again and restores the earlier preview height.
        editor.findViewById(R.id.iv_full_edit).performClick();
        idle(100);
        assertEquals(View.GONE, editor.findViewById(R.id.full_play_control).getVisibility());
        assertEquals(View.VISIBLE, menu().getView().getVisibility());
        assertEquals(height, preview.getHeight());
    }

    @Test
    public void emptyEditorRefusesToPlay() {
        picked();
        View play = editor.findViewById(R.id.iv_play);
        // With an empty timeline, pressing play does not select the button.
        play.performClick();
        idle(100);
        assertFalse(play.isSelected());
    }

    @Test
    public void backClosesPanelThenScreenAndSaveExportsThenFinishesOnOk() {
        picked(media("/sdcard/v.mp4", 1, 5000));
        Fragment panel = new Fragment();
        // Shows a bare fragment as an open panel in the panel container through the helper
        // registered under this activity's toString.
        EditMenuHelper.getInstance(editor.toString()).showMenuFragment(102, R.id.fragment_containt, panel);
        // The first back press only removes the open panel, and the activity keeps running.
        editor.findViewById(R.id.iv_back).performClick();
        idle(100);
        assertFalse(panel.isAdded());
        assertFalse(editor.isFinishing());

        // Save starts ExportActivity for a result, passing the engine uuid and, for this one-clip
        // project, the clip's path. It also sets isExporting and gives the engine a project id.
        editor.findViewById(R.id.tv_save).performClick();
        idle(100);
        ShadowActivity.IntentForResult export = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(ExportActivity.class.getName(), export.intent.getComponent().getClassName());
        assertEquals(engine().getUuid(), export.intent.getStringExtra("editor_uuid"));
        assertEquals("/sdcard/v.mp4", export.intent.getStringExtra("single_video_path"));
        assertTrue(editor.isExporting);
        assertNotNull(engine().getProjectId());
        // Feeds back result code 200 with done set to true, after which the editor finishes with
        // RESULT_OK.
        shadowOf(editor).receiveResult(export.intent, 200, new Intent().putExtra("done", true));
        idle(100);
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
    }

    @Test
    public void editMenuShowsItsItemsAndHighlightsTheChosenOne() {
        picked(media("/sdcard/v.mp4", 1, 5000));
        RecyclerView list = editor.findViewById(R.id.menu_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Reads each row's label from its tv_name. Every row must be laid out for its holder
            // to exist.
            names.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_name)).getText().toString());
        }
        assertEquals(Arrays.asList("Add media", "Volume", "Speed", "Canvas", "Split"), names);
        // Choosing row 1 selects its icon and clears row 0's, so only one row is highlighted.
        clickMenuItem(1);
        assertTrue(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_image).isSelected());
        assertFalse(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_image).isSelected());
    }

    @Test
    @Config(qualifiers = "land-xhdpi")
    public void landscapeMenuItemsWrapTheirHeightAndSizeIconAndLabelInPixels() {
        picked(media("/sdcard/v.mp4", 1, 5000));
        View item = ((RecyclerView) editor.findViewById(R.id.menu_list)).findViewHolderForAdapterPosition(0).itemView;
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, item.getLayoutParams().height);
        assertEquals(app.getResources().getDimensionPixelSize(R.dimen.dp_24), item.findViewById(R.id.iv_image).getLayoutParams().width);
        // getTextSize returns float pixels while getDimensionPixelSize rounds, hence the 0.5 px
        // tolerance.
        assertEquals(app.getResources().getDimensionPixelSize(R.dimen.dp_6),
            ((TextView) item.findViewById(R.id.tv_name)).getTextSize(), 0.5f);
    }

    @Test
    public void leavingSavesTheDraftWithTrimsSpeedAndMuteAndReopeningRestoresIt() {
        picked(media("/sdcard/v.mp4", 1, 6000), media("/sdcard/p.jpg", 0, 3000));
        com.huawei.hms.videoeditor.sdk.lane.HVEVideoLane lane = engine().getTimeLine().getVideoLane(0);
        // Trimming 1000 ms from the start leaves 5000 ms of the 6000 ms video.
        assertTrue(lane.cutAsset(0, 1000, com.huawei.hms.videoeditor.sdk.lane.HVELane.HVETrimType.TRIM_IN));
        // A trim out at 4950 is refused and returns false, leaving the clip at 5000 ms.
        assertFalse(lane.cutAsset(0, 4950, com.huawei.hms.videoeditor.sdk.lane.HVELane.HVETrimType.TRIM_OUT));
        // Doubling the speed halves 5000 to 2500 ms, and the image moves up to 2500-5500.
        assertTrue(lane.changeAssetSpeed(0, 2f));
        ((HVEVideoAsset) lane.getAssets().get(0)).setMuteState(true);
        List<String> before = mainLane();
        assertEquals(Arrays.asList("VIDEO /sdcard/v.mp4 0-2500", "IMAGE /sdcard/p.jpg 2500-5500"), before);
        // Pausing the activity is the step expected to save the draft. The project id read after
        // it is used to reopen the draft in LOCAL_DRAFT_ENTER mode.
        controller.pause();
        String id = engine().getProjectId();
        open(new Intent().putExtra("clips_entry_mode", (android.os.Parcelable) EntryMode.LOCAL_DRAFT_ENTER).putExtra("projectId", id));
        // The restored lane must match the trims, speed and order from before, and the restored
        // clip must keep its mute state.
        assertEquals(before, mainLane());
        assertTrue(((HVEVideoAsset) engine().getTimeLine().getVideoLane(0).getAssets().get(0)).getMuteState());
        // The 5500 ms total is shown truncated to 00:05.
        assertEquals("00:00/00:05", text(R.id.tv_play_time));
    }
}
