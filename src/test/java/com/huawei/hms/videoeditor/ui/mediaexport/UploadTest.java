package com.huawei.hms.videoeditor.ui.mediaexport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.widget.TextView;


import com.huawei.hms.videoeditor.common.agc.HVEApplication;
import com.huawei.hms.videoeditor.sdk.HVEProjectManager;
import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.ui.MediaLauncherActivity;
import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.EditorManager;
import com.huawei.hms.videoeditor.ui.mediaeditor.VideoClipsActivity;
import com.huawei.hms.videoeditor.ui.mediaexport.activity.ExportActivity;
import com.huawei.hms.videoeditor.ui.mediaexport.upload.template.UploadTemplateEditActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

/** Export, choosing replaceable clips and texts, the upload form and the upload. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        HVEApplication.getInstance().setAppContext(app);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The editor's save on a draft of the given clip lengths with one text; returns the export intent. */
    private Intent save(long... lengths) throws Exception {
        String[] paths = new String[lengths.length];
        for (int i = 0; i < lengths.length; i++) {
            paths[i] = new File(app.getFilesDir(), "clip" + i + ".mp4").getPath();
            new File(paths[i]).createNewFile();
            ShadowMediaMetadataRetriever.addMetadata(paths[i], MediaMetadataRetriever.METADATA_KEY_DURATION, "" + lengths[i]);
            ShadowMediaMetadataRetriever.addMetadata(paths[i], MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
            ShadowMediaMetadataRetriever.addMetadata(paths[i], MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        }
        String id = HVEProjectManager.createProject("film", Arrays.asList(paths));
        Robolectric.buildActivity(MediaLauncherActivity.class,
            new Intent().putExtra("start_mode", 2).putExtra("draftId", id)).setup();
        VideoClipsActivity editor = Robolectric.buildActivity(VideoClipsActivity.class,
            shadowOf(app).getNextStartedActivity()).setup().get();
        idle(100);
        HuaweiVideoEditor engine = EditorManager.getInstance().getEditor(editor);
        engine.getTimeLine().appendStickerLane().appendWord("Hello", 1000, 2000);
        editor.findViewById(R.id.tv_save).performClick();
        idle(100);
        return shadowOf(editor).getNextStartedActivityForResult().intent;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void exportOpensTheReplaceableClipsScreenWithTheVideo() throws Exception {
        ExportActivity export = Robolectric.buildActivity(ExportActivity.class, save(3000, 4000)).setup().get();
        idle(2000);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(UploadTemplateEditActivity.class.getName(), next.getComponent().getClassName());
        File video = new File(next.getStringExtra("video_path"));
        assertTrue(video.length() > 7000 * 8);

    }

    @Test
    public void tooLongVideoFailsItsCheck() throws Exception {
        ExportActivity export = Robolectric.buildActivity(ExportActivity.class, save(30000, 30000)).setup().get();
        idle(10000);
        assertEquals("The video is longer than 50 seconds", ShadowToast.getTextOfLatestToast());
        assertTrue(export.isFinishing());
    }
}
