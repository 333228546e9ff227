/*
 * Robolectric tests of the cover screen that opens from the upload form. setUp reports a 4 s, 320
 * by 180 video through ShadowMediaMetadataRetriever, opens the form on it and clicks the form's
 * cover image. It then builds CoverSetActivity from the very intent the form started for a result,
 * and keeps that intent as request. The tests scrub and save, and hand the result back to the form
 * with receiveResult. Others choose a picture through the media picker, open the screen without a
 * cover path, or press back over a panel.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.widget.SeekBar;

import com.huawei.hms.videoeditor.common.agc.HVEApplication;
import com.huawei.hms.videoeditor.sdk.HVETimeLine;
import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.bean.MediaData;
import com.huawei.hms.videoeditor.ui.common.utils.ScreenUtil;
import com.huawei.hms.videoeditor.ui.common.utils.SharedPreferencesUtil;
import com.huawei.hms.videoeditor.ui.mediaeditor.fold.FoldFragment;
import com.huawei.hms.videoeditor.ui.mediaexport.upload.TemplateTutorialsUploadActivity;
import com.huawei.hms.videoeditor.ui.mediapick.activity.MediaPickActivity;
import com.huawei.videoeditor.template.tool.support.EditViewModel;
import com.huawei.videoeditor.template.tool.support.MediaPickManager;

import androidx.lifecycle.ViewModelProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.time.Duration;

/** The cover screen opened from the upload form: scrub to a frame, pick a picture, save, back. */
@RunWith(RobolectricTestRunner.class)
public class CoverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private TemplateTutorialsUploadActivity form;
    private CoverSetActivity cover;
    /**
     * The intent the form started with request code 2000; results delivered to the form are
     * matched against it.
     */
    private Intent request;

    @Before
    public void setUp() throws Exception {
        HVEApplication.getInstance().setAppContext(app);
        String video = new File(app.getFilesDir(), "export.mp4").getPath();
        // An empty file, just so that the path exists; the duration and size come from the
        // shadow's metadata for that path.
        new File(video).createNewFile();
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "180");
        form = Robolectric.buildActivity(TemplateTutorialsUploadActivity.class,
            new Intent().putExtra("video_path", video)).setup().get();
        form.findViewById(R.id.cover_image).performClick();
        ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(2000, started.requestCode);
        request = started.intent;
        cover = Robolectric.buildActivity(CoverSetActivity.class, request).setup().get();
        idle(100);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Clicks save and expects the screen to finish with RESULT_OK; returns the result intent,
     * which carries the cover path and cover type.
     */
    private Intent save() {
        cover.findViewById(R.id.save).performClick();
        idle(100);
        assertTrue(cover.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cover).getResultCode());
        return shadowOf(cover).getResultIntent();
    }

    private static int pixel(String path) {
        // The top-left pixel of a saved picture; decodeFile gives null for a file it cannot read,
        // which fails here.
        return BitmapFactory.decodeFile(path).getPixel(0, 0);
    }

    @Test
    public void scrubbingShowsTheFrameAtThatTime() {
        assertEquals(1, ((android.view.ViewGroup) cover.findViewById(R.id.video_cover_preview)).getChildCount());
        SeekBar bar = cover.findViewById(R.id.cover_seek_bar);
        // The bar spans the video's 4000 ms.
        assertEquals(4000, bar.getMax());
        // Set from code, so the listener sees fromUser as false; the timeline must still move to
        // 3000 ms.
        bar.setProgress(3000);
        assertEquals(3000, cover.editor.getTimeLine().getCurrentTime());
    }

    @Test
    public void savedFrameIsTheCoverTheFormShows() {
        ((SeekBar) cover.findViewById(R.id.cover_seek_bar)).setProgress(2000);
        Intent result = save();
        String path = result.getStringExtra("coverPath");
        // The saved file's pixel must match the engine's frame at 2 s, the time the bar was set
        // to.
        assertEquals(cover.editor.getFrame(2000).getPixel(0, 0), pixel(path));
        assertEquals(HVETimeLine.HVECoverType.FROM_VIDEO, result.getSerializableExtra("coverType"));
        assertEquals(2000, cover.editor.getTimeLine().getCoverSeekTime());
        // Delivering the result to the form stores the path in the form's preferences. The editor
        // id in the result resolves to the cover screen's own engine.
        shadowOf(form).receiveResult(request, Activity.RESULT_OK, result);
        assertEquals(path, SharedPreferencesUtil.getInstance("template_data_sp").get("replace_cover_path", ""));
        assertEquals(cover.editor, HuaweiVideoEditor.getInstance(result.getStringExtra("editor_uuid")));
    }

    @Test
    public void galleryPictureBecomesTheCover() throws Exception {
        cover.findViewById(R.id.cover_from_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(cover).getNextStartedActivityForResult();
        // The picker is built from the intent the cover screen started for a result.
        MediaPickActivity picker = Robolectric.buildActivity(MediaPickActivity.class, pick.intent).setup().get();
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        File picture = new File(app.getFilesDir(), "red.png");
        // An 8 by 8 all-red picture on disk for the picker to return.
        ScreenUtil.saveBitmap(red, picture);
        MediaData media = new MediaData(); // the user taps the picture in the picker's grid, then Next
        media.setPath(picture.getPath());
        media.setName("red.png");
        MediaPickManager.getInstance().addMedia(picker, media);
        picker.findViewById(R.id.tv_media_pick_next).performClick();
        // Up to 20 rounds of a 30 ms real sleep plus 100 ms of looper time, giving the picker time
        // to finish after Next.
        for (int i = 0; i < 20 && !picker.isFinishing(); i++) {
            Thread.sleep(30);
            idle(100);
        }
        // Hands the picker's result code and intent back to the cover screen.
        shadowOf(cover).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Intent result = save();
        assertEquals(Color.RED, pixel(result.getStringExtra("coverPath")));
        assertEquals(HVETimeLine.HVECoverType.FROM_IMAGE, result.getSerializableExtra("coverType"));
    }

    @Test
    public void aCoverThatCannotBeWrittenIsNotReturned() {
        // A copy of the request with the cover path removed.
        Intent noPath = new Intent(request);
        noPath.removeExtra("coverPath");
        CoverSetActivity screen = Robolectric.buildActivity(CoverSetActivity.class, noPath).setup().get();
        idle(100);
        screen.findViewById(R.id.save).performClick();
        idle(100);
        // Without a path, the save does nothing: the screen stays open and sets no result.
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getResultIntent());
    }

    @Test
    public void backClosesAnOpenPanelThenLeavesWithoutResult() {
        idle(1100);
        FoldFragment panel = new FoldFragment();
        // A panel is added into the cover screen's container through the session's navigator, and
        // the model is told a panel is showing.
        CoverSession.getInstance().getNavigator().addFragment(R.id.editor_cover_set, panel);
        new ViewModelProvider(cover).get(EditViewModel.class).setEditPanelShowing(true);
        idle(100);
        // The first back only removes the panel.
        cover.onBackPressed();
        idle(100);
        assertFalse(cover.isFinishing());
        assertFalse(panel.isAdded());
        // The second back leaves with RESULT_CANCELED and no intent.
        cover.onBackPressed();
        idle(100);
        assertTrue(cover.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cover).getResultCode());
        assertNull(shadowOf(cover).getResultIntent());
    }
}
