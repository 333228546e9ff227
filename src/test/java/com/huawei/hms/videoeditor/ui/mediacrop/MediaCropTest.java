/*
 * Robolectric tests open the crop activity and drive it through real view clicks and touches. They
 * read the results from the activity's result intent, and internal fragment state by reflection.
 * settle alternates short real sleeps with idling the main looper so background work can post
 * back, and click adds a further real wait. The picture test goes from the preview page into the
 * crop page and back; the video test trims on an 800-pixel bar where one pixel is 10 ms; the
 * cancel test checks both exits.
 */
package com.huawei.hms.videoeditor.ui.mediacrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.huawei.hms.videoeditor.sdk.asset.HVEVisibleAsset;
import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.bean.MediaData;
import com.huawei.hms.videoeditor.ui.common.shot.VideoCropView;
import com.huawei.hms.videoeditor.ui.common.view.crop.CropView;
import com.huawei.hms.videoeditor.ui.mediacrop.fragment.MediaCropImageFragment;
import com.huawei.hms.videoeditor.ui.mediacrop.fragment.MediaCropVideoFragment;
import com.huawei.hms.videoeditor.ui.mediapick.activity.PreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;

/** The crop page from the preview's crop button: picture frame, rotate and mirror; video trims; the result back. */
@RunWith(RobolectricTestRunner.class)
public class MediaCropTest {
    /**
     * The app's files directory, where the test media are written.
     */
    private final File dir = RuntimeEnvironment.getApplication().getFilesDir();

    private static void settle() throws InterruptedException {
        // Six rounds of 20 ms real sleep and 100 ms of looper time, 600 ms of looper time in all.
        for (int i = 0; i < 6; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void click(View v) throws Exception {
        v.performClick();
        settle();
        Thread.sleep(510); // the double-tap guard
    }

    private MediaData picture() throws Exception {
        // A real 400×200 PNG; the MediaData sizes match it, so the crop frame starts as the whole
        // picture.
        File f = new File(dir, "p.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaData m = new MediaData();
        m.setPath(f.getPath());
        m.setName("p.png");
        m.setMimeType("image/png");
        m.setWidth(400);
        m.setHeight(200);
        return m;
    }

    private MediaCropActivity open(Intent intent) throws Exception {
        // setup runs the activity through create, start and resume; settle then lets the
        // navigation host show its first fragment.
        ActivityController<MediaCropActivity> c = Robolectric.buildActivity(MediaCropActivity.class, intent).setup();
        settle();
        return c.get();
    }

    private static Fragment shown(MediaCropActivity crop) {
        NavHostFragment host = (NavHostFragment) crop.getSupportFragmentManager()
            .findFragmentById(R.id.fragment_container_media_crop);
        // The host's primary navigation fragment is the crop fragment currently shown.
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static HVEVisibleAsset asset(Fragment f) throws Exception {
        // Looks one class up from the fragment's own class, so the field must be declared on its
        // direct superclass; the image and video fragments both rely on that.
        java.lang.reflect.Field field = f.getClass().getSuperclass().getDeclaredField("visibleAsset");
        field.setAccessible(true);
        return (HVEVisibleAsset) field.get(f);
    }

    /** Picture: the preview's crop button opens the picture tool; a turned, mirrored frame comes back and reopens. */
    @Test
    public void pictureCropReachesThePreviewAndReopens() throws Exception {
        ArrayList<MediaData> list = new ArrayList<>();
        list.add(picture());
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class,
            new Intent().putParcelableArrayListExtra("media_list_key", list).putExtra("position_key", 0)).setup().get();
        settle();
        click(preview.findViewById(R.id.ll_crop_pre_crop));
        // Robolectric records the started activity without launching it, so the test opens the
        // recorded intent itself.
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(1003, started.requestCode);
        Intent toCrop = started.intent;
        MediaCropActivity crop = open(toCrop);
        Fragment f = shown(crop);
        assertTrue(f instanceof MediaCropImageFragment);
        View root = f.requireView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_image_crop_operation).getVisibility());
        CropView frame = root.findViewById(R.id.image_crop_view);
        assertEquals(new RectF(0, 0, 400, 200), frame.getCrop());

        // a quarter turn swaps the mirror buttons' axes
        click(root.findViewById(R.id.tv_rotate_media_crop));
        HVEVisibleAsset a = asset(f);
        assertEquals(90f, a.getRotation(), 0f);
        click(root.findViewById(R.id.tv_mirror_h_media_crop));
        assertEquals("Mirror on", ShadowToast.getTextOfLatestToast());
        // After the turn, the horizontal mirror button sets the vertical mirror state.
        assertTrue(a.getVerticalMirrorState() && !a.getHorizontalMirrorState());
        click(root.findViewById(R.id.tv_mirror_v_media_crop));
        // The vertical button then sets the horizontal state.
        assertTrue(a.getHorizontalMirrorState());
        // reset clears both and the turn, then the user drags the frame and confirms with both mirrors on
        click(root.findViewById(R.id.tv_reset_media_crop));
        assertFalse(a.getHorizontalMirrorState() || a.getVerticalMirrorState());
        assertEquals(0f, a.getRotation(), 0f);
        click(root.findViewById(R.id.tv_mirror_h_media_crop));
        click(root.findViewById(R.id.tv_mirror_v_media_crop));
        assertEquals("Mirror on", ShadowToast.getTextOfLatestToast());
        // The frame in picture pixels: x 40–240, y 20–120.
        frame.setCropRect(new RectF(40, 20, 240, 120), null, 0);
        click(root.findViewById(R.id.iv_sure_media_crop));
        // The crop page's own result code, which the preview receives below.
        assertEquals(525325, shadowOf(crop).getResultCode());
        Intent result = shadowOf(crop).getResultIntent();
        MediaData cropped = result.getParcelableExtra("crop_result_data");
        // mirrored both ways: x 160..360, y 80..180 from the top -> bottom 0.1, top 0.6
        assertEquals(0.4f, cropped.getCropLeft(), 1e-4);
        assertEquals(0.9f, cropped.getCropRight(), 1e-4);
        // Vertical fractions count up from the bottom: 1 − 180/200 = 0.1 and 1 − 80/200 = 0.6.
        assertEquals(0.1f, cropped.getCropBottom(), 1e-4);
        assertEquals(0.6f, cropped.getCropTop(), 1e-4);

        // the preview copies the crop onto its item and hands it on to the picker
        shadowOf(preview).receiveResult(toCrop, 525325, result);
        MediaData back = shadowOf(preview).getResultIntent().getParcelableExtra("preview_result");
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        // Crop left and top reappear as the item's left-bottom x and right-top y.
        assertEquals(0.4f, back.getLeftBottomX(), 1e-4);
        assertEquals(0.6f, back.getRightTopY(), 1e-4);
        assertTrue(back.isHorizontalMirror() && back.isVerticalMirror());

        // reopening the cropped picture shows the same frame
        MediaCropActivity again = open(new Intent(toCrop).putExtra("media_data", back));
        CropView frame2 = shown(again).requireView().findViewById(R.id.image_crop_view);
        RectF r = frame2.getCrop();
        // The reopened frame is the original unmirrored 40, 20, 240, 120, within 0.1 px, so
        // opening undoes the mirror mapping.
        assertEquals(40f, r.left, 0.1f);
        assertEquals(20f, r.top, 0.1f);
        assertEquals(240f, r.right, 0.1f);
        assertEquals(120f, r.bottom, 0.1f);
    }

    /** Cancel and back leave the crop page with no result. */
    @Test
    public void cancelAndBackLeaveWithoutResult() throws Exception {
        // Opened directly with a fresh picture, not through the preview.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaCropActivity.class)
            .putExtra("media_data", picture());
        MediaCropActivity crop = open(intent);
        click(shown(crop).requireView().findViewById(R.id.iv_cancel_media_crop));
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        // The same intent opens a second activity for the back-button case.
        MediaCropActivity crop2 = open(intent);
        crop2.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(crop2.isFinishing());
        // Back is checked by the absence of a result intent rather than by the result code.
        assertNull(shadowOf(crop2).getResultIntent());
    }

    /**
     * Three events at half the view's height, 10 ms apart: down at from, one move to to, and up at
     * to; settle then lets the view finish handling them.
     */
    public static void drag(View v, float from, float to) throws Exception {
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, to, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, to, y, 0));
        settle();
    }

    /** Video: the trim bar cuts start and end within bounds, the label follows, taps play and pause, confirm returns the trims. */
    @Test
    public void videoTrimsPlaysAndReturnsTheTrims() throws Exception {
        File f = new File(dir, "v.mp4");
        try (FileWriter w = new FileWriter(f)) {
            w.write("HVEEXPORT 64 36 8000\n");
        }
        MediaData m = new MediaData();
        m.setPath(f.getPath());
        m.setMimeType("video/mp4");
        // The duration is given both on the MediaData and as the media_duration extra, 8000 ms
        // each.
        m.setDuration(8000);
        MediaCropActivity crop = open(new Intent(RuntimeEnvironment.getApplication(), MediaCropActivity.class)
            .putExtra("media_data", m).putExtra("bus_type", 0).putExtra("media_duration", 8000L));
        Fragment frag = shown(crop);
        assertTrue(frag instanceof MediaCropVideoFragment);
        View root = frag.requireView();
        TextView time = root.findViewById(R.id.tv_video_time);
        assertEquals("Selected 8 seconds", time.getText().toString());
        VideoCropView bar = root.findViewById(R.id.crop_video_view);
        // Measured and laid out at 800×60 so that positions on the bar map to time: 8000 ms over
        // 800 px is 10 ms per pixel.
        bar.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 800, 60);
        HVEVisibleAsset a = asset(frag);

        drag(bar, 0, 200); // start handle to a quarter: 2 s cut
        assertEquals(2000, a.getTrimIn());
        assertEquals("Selected 6 seconds", time.getText().toString());
        // 800 − 700 = 100 px, so 1000 ms is cut from the end.
        drag(bar, 800, 700); // end handle: 1 s cut
        assertEquals(1000, a.getTrimOut());
        // 8000 − 2000 − 1000 = 5000 ms left.
        assertEquals(5000, a.getDuration());
        // bounds: the start can't pass the end (at least 100 ms stay), and going back stops at the source start
        drag(bar, 200, 800);
        // The start handle at 200, dragged past the end handle, stays at 2000.
        assertEquals(2000, a.getTrimIn());
        drag(bar, 200, -50);
        // Dragging left of the bar clamps the start at 0.
        assertEquals(0, a.getTrimIn());
        drag(bar, 0, 100);
        // 100 px from the start is 1000 ms.
        assertEquals(1000, a.getTrimIn());

        // playing after the trim; a tap pauses, another plays again
        com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor editor = editor(frag);
        // Playback is running after the trims, without any tap.
        assertTrue(editor.isPlaying());
        root.findViewById(R.id.crop_preview).performClick();
        // The first tap pauses at once; resuming is checked only after settle.
        assertFalse(editor.isPlaying());
        root.findViewById(R.id.crop_preview).performClick();
        settle();
        assertTrue(editor.isPlaying());

        click(root.findViewById(R.id.iv_sure_media_crop));
        assertEquals(525325, shadowOf(crop).getResultCode());
        MediaData out = shadowOf(crop).getResultIntent().getParcelableExtra("crop_result_data");
        // The 1000 ms trim out made by the end drag is unchanged by the later start drags.
        assertEquals(1000, out.getCutTrimIn());
        assertEquals(1000, out.getCutTrimOut());
        // The right edge is the full width, 1.
        assertEquals(1f, out.getRightTopX(), 0f);
    }

    private static com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor editor(Fragment f) throws Exception {
        // The same one-level superclass lookup as asset, here for the private editor field.
        java.lang.reflect.Field field = f.getClass().getSuperclass().getDeclaredField("editor");
        field.setAccessible(true);
        return (com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor) field.get(f);
    }
}
