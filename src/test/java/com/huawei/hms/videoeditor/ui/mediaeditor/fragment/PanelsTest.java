/*
 * Robolectric tests that open the editor with one 8000 ms video, select an asset by setting the
 * selected uuid on the activity's EditViewModel, open a panel by clicking an edit-menu row, and
 * check the panel's effect on that asset. Rows 1, 2 and 3 open the volume and fade, speed and
 * canvas panels. openPanel returns the fragment at the top of the menu stack. Speed-curve and
 * canvas-picture lists are awaited with waitFor, which alternates looper idling with real sleeps.
 * Two tests point the materials.catalogue system property at a temporary directory and always
 * clear it in finally, so later tests see the default catalogue again.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.huawei.hms.videoeditor.common.agc.HVEApplication;
import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEAudioAsset;
import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.EditorManager;
import com.huawei.hms.videoeditor.ui.common.bean.MediaData;
import com.huawei.hms.videoeditor.ui.mediaeditor.VideoClipsActivity;
import com.huawei.hms.videoeditor.ui.mediaeditor.entry.EntryMode;
import com.huawei.hms.videoeditor.ui.mediaeditor.menu.MenuFragment;
import com.huawei.hms.videoeditor.ui.mediaeditor.preview.view.MySeekBar;
import com.huawei.videoeditor.template.tool.support.EditViewModel;

import androidx.lifecycle.ViewModelProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.huawei.hms.videoeditor.sdk.asset.HVEVideoAsset;

import com.huawei.hms.videoeditor.ui.common.bean.MaterialsConstant;

import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.ArrayList;
import java.util.Collections;

/** The editor's panels opened from its edit menu on the selected clip: volume and fades, speed, canvas. */
@RunWith(RobolectricTestRunner.class)
public class PanelsTest {
    /**
     * A fresh activity is built for every test in setUp, so selections and panels never carry over
     * between tests.
     */
    private VideoClipsActivity editor;

    @Before
    public void setUp() {
        HVEApplication.getInstance().setAppContext(RuntimeEnvironment.getApplication());
        MediaData m = new MediaData();
        m.setPath("/sdcard/v.mp4");
        m.setType(1);
        m.setDuration(8000);
        m.setWidth(1280);
        m.setHeight(720);
        editor = Robolectric.buildActivity(VideoClipsActivity.class, new Intent()
            .putExtra("clips_entry_mode", (Parcelable) EntryMode.LOCAL_MEDIA_SELECT_ENTER)
            .putParcelableArrayListExtra("select_result", new ArrayList<>(Collections.singletonList(m)))).setup().get();
        // Lets start-up work posted during creation run before a test selects assets or clicks the
        // menu.
        idle(100);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private HuaweiVideoEditor engine() {
        return EditorManager.getInstance().getEditor(editor);
    }

    private EditViewModel model() {
        // The provider is scoped to the activity and returns the view model the panels read the
        // selection from, so a uuid set here picks the panel's target.
        return new ViewModelProvider(editor).get(EditViewModel.class);
    }

    private MenuFragment menu() {
        return (MenuFragment) editor.getSupportFragmentManager().findFragmentById(R.id.id_menu_fragment);
    }

    private HVEAudioAsset selectSound(long start, long length) {
        // Each call appends a new audio lane that holds one sound at the given start and length.
        HVEAudioAsset sound = engine().getTimeLine().appendAudioLane().appendAudioAsset("/sdcard/s.mp3", start, length);
        model().setSelectedUuid(sound.getUuid());
        return sound;
    }

    private Fragment openPanel(int item) {
        RecyclerView list = editor.findViewById(R.id.menu_list);
        // The row must already be laid out. The 400 ms idle lets the panel fragment attach before
        // the menu stack is read.
        list.findViewHolderForAdapterPosition(item).itemView.performClick();
        idle(400);
        return menu().getMenuStack().peek().fragment;
    }

    private View fadeTab(Fragment panel) {
        ((ViewPager2) panel.getView().findViewById(R.id.vp_volume_fading)).setCurrentItem(1, false);
        idle(400);
        return panel.getView();
    }

    /** Drags the bar from its start to the fraction of its width. */
    private static void drag(MySeekBar bar, float fraction) {
        long t = SystemClock.uptimeMillis();
        // x is in the bar's own coordinates from 0, and y is its vertical centre. A fraction above
        // 1 drags past the end of the bar.
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, bar.getWidth() * fraction / 2, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, bar.getWidth() * fraction, y, 0));
    }

    @Test
    public void volumePanelSetsTheVolumeAndTheFadesAndPlaysTheSoundFromItsStart() {
        HVEAudioAsset sound = selectSound(1000, 6000);
        Fragment panel = openPanel(1);
        assertTrue(panel instanceof AudioVolumeFadingFragment);
        SeekBar volume = panel.getView().findViewById(R.id.sb_volume);
        assertEquals(100, volume.getProgress());
        ViewPager2 pager = panel.getView().findViewById(R.id.vp_volume_fading);
        int[] from = new int[2];
        int[] to = new int[2];
        pager.getLocationInWindow(from);
        volume.getLocationInWindow(to);
        // Touches go to the pager, not the bar, so the pager's handling of a horizontal drag that
        // starts on the volume bar is tested. Window positions are converted to pager-local ones
        // by subtracting the pager's origin.
        float x = to[0] - from[0] + volume.getPaddingLeft();
        float y = to[1] - from[1] + volume.getHeight() / 2f;
        float width = volume.getWidth() - volume.getPaddingLeft() - volume.getPaddingRight();
        long t = SystemClock.uptimeMillis();
        // The touch starts at the right end of the track, matching the full progress of 100.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x + width, y, 0));
        // Moves through 80%, 60% and 40% of the track at t+20, t+40 and t+60, then lifts at 40% at
        // t+70.
        for (int i = 8; i >= 4; i -= 2) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 - i * 10, MotionEvent.ACTION_MOVE, x + width * i / 10, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 70, MotionEvent.ACTION_UP, x + width * 0.4f, y, 0));
        idle(400);
        // The drag changes the volume to 0.4 and does not turn the pager away from page 0.
        assertEquals(0, pager.getCurrentItem());
        assertEquals(0.4f, sound.getVolume(), 0.01f);

        View fades = fadeTab(panel);
        // Half the fade-in bar gives 1500 ms on this 6000 ms sound, shown as 1.5s.
        drag(fades.findViewById(R.id.sb_items_in), 0.5f);
        assertEquals(1500, sound.getFadeInTime());
        assertEquals("1.5s", ((TextView) fades.findViewById(R.id.tv_time_in)).getText().toString());
        idle(10);
        assertTrue(engine().isPlaying());
        // Changing a fade starts playback from the sound's start at 1000 ms. After a 10 ms idle,
        // the current time must be within 100 ms of that start.
        assertTrue(engine().getTimeLine().getCurrentTime() >= 1000 && engine().getTimeLine().getCurrentTime() < 1100);

        // Confirming closes the panel and empties the menu stack.
        panel.getView().findViewById(R.id.iv_certain).performClick();
        idle(100);
        assertTrue(menu().getMenuStack().isEmpty());
        assertFalse(panel.isAdded());
    }

    @Test
    public void fadesStayWithinHalfTheSoundAndOnlyASoundTakesThem() {
        HVEAudioAsset sound = selectSound(0, 6000);
        // A fade-out of 5000 ms exceeds half of the 6000 ms sound.
        sound.setFadeOutTime(5000);
        View fades = fadeTab(openPanel(1));
        MySeekBar out = fades.findViewById(R.id.sb_items_out);
        // The panel shows the fade-out capped at 3s, at progress 30, while the sound keeps its
        // 5000 ms fade-out.
        assertEquals(30, out.getProgress());
        assertEquals("3s", ((TextView) fades.findViewById(R.id.tv_time_out)).getText().toString());
        // Dragging to twice the width pushes past the end of the bar, yet the fade-in is held at
        // 3000, half the sound.
        drag(fades.findViewById(R.id.sb_items_in), 2f);
        assertEquals(3000, sound.getFadeInTime());
        assertEquals(5000, sound.getFadeOutTime());
        editor.onBackPressed();

        HVEAsset clip = engine().getTimeLine().getVideoLane(0).getAssets().get(0);
        // After the sound's panel is closed with back, the video clip is selected instead.
        model().setSelectedUuid(clip.getUuid());
        View clipFades = fadeTab(openPanel(1));
        // Playback is paused first, so a later playing state could only come from the drag.
        engine().pauseTimeLine();
        drag(clipFades.findViewById(R.id.sb_items_in), 1f);
        idle(10);
        // Dragging a fade on a clip that is not a sound does not start preview playback.
        assertFalse(engine().isPlaying());
    }

    private static void waitFor(BooleanSupplier done) {
        // Polls up to 300 times. Each pass advances fake time by 10 ms and sleeps 10 ms of real
        // time so work on other threads can proceed, for about 3 s of real time in all.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            idle(10);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early and skips the final check.
                return;
            }
        }
        // Fails the test if the condition still does not hold after all tries.
        assertTrue(done.getAsBoolean());
    }

    private HVEVideoAsset selectClip() {
        HVEVideoAsset clip = (HVEVideoAsset) engine().getTimeLine().getVideoLane(0).getAssets().get(0);
        model().setSelectedUuid(clip.getUuid());
        return clip;
    }

    @Test
    public void speedPanelSetsASpeedOrAnyCurveOfTheColumn() {
        HVEVideoAsset clip = selectClip();
        GeneralSpeedFragment panel = (GeneralSpeedFragment) openPanel(2);
        // Seven speed-curve materials are expected to load in the background before the panel is
        // used.
        waitFor(() -> panel.materialList.size() == 7);
        SeekBar bar = panel.getView().findViewById(R.id.sb_speed);
        // setProgress alone does not call onStopTrackingTouch, so the test calls it directly.
        // Progress 19 turns the 8000 ms clip into 4000 ms, a 2x speed.
        bar.setProgress(19);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(4000, clip.getDuration());

        RecyclerView curves = panel.getView().findViewById(R.id.rv_speed_curve);
        // Scrolling first makes sure the holder for position 6 is laid out before it is clicked.
        curves.scrollToPosition(6);
        idle(100);
        curves.findViewHolderForAdapterPosition(6).itemView.performClick();
        // The curve at position 6 is Jump. Applying it gives 5333 ms, which is 8000 divided by
        // 1.5, and the speed label reads 1.5x.
        waitFor(() -> "Jump".equals(clip.getCurveName()));
        assertEquals(5333, clip.getDuration());
        assertEquals("1.5x", ((TextView) panel.getView().findViewById(R.id.tv_speed)).getText().toString());
    }

    @Test
    public void anEmptyCurveColumnShowsTheEmptyState() throws Exception {
        File catalogue = Files.createTempDirectory("catalogue").toFile();
        // The curve column directory exists but holds no files, so the curve list loads empty.
        new File(catalogue, "110000000000000030/" + GeneralSpeedFragment.CURVE_COLUMN).mkdirs();
        System.setProperty("materials.catalogue", catalogue.getPath());
        try {
            selectClip();
            GeneralSpeedFragment panel = (GeneralSpeedFragment) openPanel(2);
            waitFor(() -> panel.materialList.isEmpty());
            // An empty list shows the empty-state text and hides the curve list.
            assertEquals(View.VISIBLE, panel.getView().findViewById(R.id.tv_empty).getVisibility());
            assertEquals(View.GONE, panel.getView().findViewById(R.id.rv_speed_curve).getVisibility());
        } finally {
            System.clearProperty("materials.catalogue");
        }
    }

    private CanvasBackgroundFragment canvasPanel(int pictures) {
        selectClip();
        CanvasBackgroundFragment panel = (CanvasBackgroundFragment) openPanel(3);
        // Both the picture list and the style adapter must be loaded before a test taps anything.
        waitFor(() -> panel.pictureList.size() == pictures && panel.styleAdapter != null);
        return panel;
    }

    private void tapPicture(CanvasBackgroundFragment panel, int position) {
        RecyclerView pictures = panel.getView().findViewById(R.id.rv_picture);
        pictures.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void canvasPanelDownloadsAPictureThenAppliesItAndTakesAColour() {
        CanvasBackgroundFragment panel = canvasPanel(3);
        // Tapping picture 1 first downloads it and then applies it, both asynchronously, so the
        // test waits until the canvas exists.
        tapPicture(panel, 1);
        waitFor(() -> panel.targetAsset.getCanvas() != null);
        // The image is stored under MaterialsConstant.DEFAULT_PATH. The canvas keeps the picture's
        // cloud id, and the picture adapter marks position 1.
        assertEquals(new File(MaterialsConstant.DEFAULT_PATH, "2402/2402_Sand.png").getPath(),
            panel.targetAsset.getCanvas().getImagePath());
        assertEquals("110000000000000032", panel.targetAsset.getCanvas().getCloudId());
        assertEquals(1, panel.pictureAdapter.getSelectPosition());

        RecyclerView colors = panel.getView().findViewById(R.id.rv_color);
        // Tapping the colour at position 2 gives the canvas a colour whose red channel is 255, and
        // the picture selection is cleared to -1.
        colors.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.color_view_item_color).performClick();
        assertEquals(255f, panel.targetAsset.getCanvas().getColor().r, 0f);
        assertEquals(-1, panel.pictureAdapter.getSelectPosition());
    }

    @Test
    public void aPictureThatCannotBeAppliedIsReported() throws Exception {
        File catalogue = Files.createTempDirectory("catalogue").toFile();
        File column = new File(catalogue, "110000000000000030/" + CanvasBackgroundFragment.PICTURE_COLUMN);
        column.mkdirs();
        // The one picture in this catalogue holds plain text, not image data.
        Files.write(new File(column, "2499_Broken.png").toPath(), "not a picture".getBytes());
        System.setProperty("materials.catalogue", catalogue.getPath());
        try {
            CanvasBackgroundFragment panel = canvasPanel(1);
            tapPicture(panel, 0);
            // Waits until the picture has a local path, meaning the download finished, and a toast
            // has appeared.
            waitFor(() -> panel.pictureList.get(0).getLocalPath() != null && ShadowToast.getLatestToast() != null);
            // Applying the picture fails, which shows the canvas_apply_failed message and leaves
            // the asset with no canvas.
            assertEquals(editor.getString(R.string.canvas_apply_failed), ShadowToast.getTextOfLatestToast());
            assertEquals(null, panel.targetAsset.getCanvas());
        } finally {
            System.clearProperty("materials.catalogue");
        }
    }
}
