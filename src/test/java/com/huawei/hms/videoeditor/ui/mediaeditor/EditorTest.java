package com.huawei.hms.videoeditor.ui.mediaeditor;

import static org.junit.Assert.assertEquals;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.time.Duration;
import java.util.Arrays;

/** The editor screen: opening drafts and picked media, appending, play controls, top bar and menu. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private VideoClipsActivity editor;

    @Before
    public void setUp() {
        HVEApplication.getInstance().setAppContext(app);
    }

    private static void video(String path, long ms) {
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + ms);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private VideoClipsActivity open(Intent intent) {
        editor = Robolectric.buildActivity(VideoClipsActivity.class, intent).setup().get();
        idle(100);
        return editor;
    }

    private HuaweiVideoEditor engine() {
        return EditorManager.getInstance().getEditor(editor);
    }

    private String text(int id) {
        return ((TextView) editor.findViewById(id)).getText().toString();
    }

    @Test
    public void draftFromHomeOpensWithItsLengthAndTime() {
        video("/sdcard/a.mp4", 5000);
        video("/sdcard/b.mp4", 7000);
        String id = HVEProjectManager.createProject("film", Arrays.asList("/sdcard/a.mp4", "/sdcard/b.mp4"));
        Robolectric.buildActivity(MediaLauncherActivity.class,
            new Intent().putExtra("start_mode", 2).putExtra("draftId", id)).setup();
        open(shadowOf(app).getNextStartedActivity());
        assertEquals(12000, engine().getTimeLine().getEndTime());
        assertEquals(2, engine().getTimeLine().getVideoLane(0).getAssets().size());
        assertEquals("00:00/00:12", text(R.id.tv_play_time));
    }
}
