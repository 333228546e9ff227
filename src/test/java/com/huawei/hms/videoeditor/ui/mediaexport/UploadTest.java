/*
 * Robolectric tests of the template path, from the editor through to the upload. save() builds a
 * draft from empty clip files whose lengths come from shadow metadata, opens it in the editor
 * through the launcher, adds a text and a canvas, and presses save. clips() runs the export and
 * opens the replaceable-clips screen; formIntent() and form() go on to the upload form, whose
 * poster is written from the frame registered for the exported video. setUp starts a server and
 * points the cloud client at it through the cloud.base_url property, which closeForms restores.
 * Activities opened along the way are kept in chain, so the upload test can check that they all
 * finish.
 */
package com.huawei.hms.videoeditor.ui.mediaexport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;


import com.huawei.hms.videoeditor.common.agc.HVEApplication;
import com.huawei.hms.videoeditor.common.network.http.base.BaseRequest;
import com.huawei.hms.videoeditor.sdk.HVEProjectManager;
import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.ui.MediaLauncherActivity;
import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.bean.MaterialsConstant;
import com.huawei.hms.videoeditor.ui.common.EditorManager;
import com.huawei.hms.videoeditor.ui.mediaeditor.VideoClipsActivity;
import com.huawei.hms.videoeditor.ui.mediaexport.activity.ExportActivity;
import com.huawei.hms.videoeditor.ui.mediaexport.upload.TemplateTutorialsUploadActivity;
import com.huawei.hms.videoeditor.ui.mediaexport.upload.template.UploadTemplateEditActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

/** Export, choosing replaceable clips and texts, the upload form and the upload. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Every upload form controller built by form(), so teardown can destroy those still alive.
     */
    private final java.util.List<ActivityController<TemplateTutorialsUploadActivity>> forms = new java.util.ArrayList<>();

    /** The editor, export and clips screens the test opened, in order. */
    private final java.util.List<android.app.Activity> chain = new java.util.ArrayList<>();

    /** Forms left open would still lay out (and watch the keyboard) after the test's application is gone. */
    @org.junit.After
    public void closeForms() {
        // Restores the cloud address held before setUp, and stops the server.
        System.setProperty("cloud.base_url", cloudWas);
        server.stop();
        for (ActivityController<TemplateTutorialsUploadActivity> c : forms) {
            // Forms already destroyed are skipped; the rest are driven through pause, stop and
            // destroy.
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
    }

    /** The template cloud; the test's own setting points the cloud client at it. */
    private StandInServer server;

    /**
     * The cloud address as it was before setUp changed it.
     */
    private String cloudWas;

    @Before
    public void setUp() throws Exception {
        HVEApplication.getInstance().setAppContext(app);
        // The host's native graphics set up their NIO class table once, on first use; done first by an image-loading
        // worker thread it can fail and abort the run (JniConstants "Class not found: java/nio/FloatBuffer").
        android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888)
            .copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
        // Started on port 0; its url() is what the cloud client is given.
        server = StandInServer.start(0);
        cloudWas = BaseRequest.baseUrl();
        System.setProperty("cloud.base_url", server.url());
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The editor's save on a draft of the given clip lengths with one text; returns the export intent. */
    private Intent save(long... lengths) throws Exception {
        // One empty file per length (clip0.mp4, clip1.mp4 and so on), each reported as 1280 by 720
        // with its length in ms.
        String[] paths = new String[lengths.length];
        for (int i = 0; i < lengths.length; i++) {
            paths[i] = new File(app.getFilesDir(), "clip" + i + ".mp4").getPath();
            new File(paths[i]).createNewFile();
            ShadowMediaMetadataRetriever.addMetadata(paths[i], MediaMetadataRetriever.METADATA_KEY_DURATION, "" + lengths[i]);
            ShadowMediaMetadataRetriever.addMetadata(paths[i], MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
            ShadowMediaMetadataRetriever.addMetadata(paths[i], MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        }
        // A project named "film" over those paths; its id is the draft the launcher opens.
        String id = HVEProjectManager.createProject("film", Arrays.asList(paths));
        // The launcher is only set up; the editor is built from the next intent the launcher
        // started.
        Robolectric.buildActivity(MediaLauncherActivity.class,
            new Intent().putExtra("start_mode", 2).putExtra("draftId", id)).setup();
        VideoClipsActivity editor = Robolectric.buildActivity(VideoClipsActivity.class,
            shadowOf(app).getNextStartedActivity()).setup().get();
        // Kept in chain, because the upload test expects the editor to finish too.
        chain.add(editor);
        idle(100);
        // The editor writes its background picture on a worker thread; native graphics on two threads at once
        // aborts the host's graphics library (JniConstants), so the test lets that write end first.
        awaitPng(new File(app.getFilesDir(), "tail/background.png"));
        HuaweiVideoEditor engine = EditorManager.getInstance().getEditor(editor);
        // The one text that later shows in the text chooser.
        engine.getTimeLine().appendStickerLane().appendWord("Hello", 1000, 2000);
        ((com.huawei.hms.videoeditor.sdk.asset.HVEVisibleAsset) engine.getTimeLine().getVideoLane(0).getAssetByIndex(0))
            .setCanvas(new com.huawei.hms.videoeditor.sdk.bean.HVECanvas("/c.png", "110000000000000031"));
        // Saving starts the export for a result, and that intent is returned; a test fails with
        // NullPointerException if nothing was started.
        editor.findViewById(R.id.tv_save).performClick();
        idle(100);
        return shadowOf(editor).getNextStartedActivityForResult().intent;
    }

    private static void awaitPng(File png) throws Exception {
        // Polls every 20 ms, up to 300 times (about 6 s), until the file holds "IEND", the type of
        // a PNG's last chunk, so a half-written file keeps the loop going. ISO-8859-1 maps each
        // byte to one char, so the chunk name can be found. On timeout it gives up without
        // failing.
        for (int i = 0; i < 300 && !new String(png.exists() ? Files.readAllBytes(png.toPath()) : new byte[0],
            StandardCharsets.ISO_8859_1).contains("IEND"); i++) {
            Thread.sleep(20);
        }
    }

    private static String text(android.app.Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void exportOpensTheReplaceableClipsScreenWithTheVideo() throws Exception {
        // The export of a 3 s clip and a 4 s clip.
        ExportActivity export = Robolectric.buildActivity(ExportActivity.class, save(3000, 4000)).setup().get();
        // Two seconds of looper time for the export to finish and start the next screen.
        idle(2000);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(UploadTemplateEditActivity.class.getName(), next.getComponent().getClassName());
        File video = new File(next.getStringExtra("video_path"));
        // The exported file must exceed 56000 bytes, eight per millisecond of the 7000 ms total.
        assertTrue(video.length() > 7000 * 8);

    }

    @Test
    public void tooLongVideoFailsItsCheck() throws Exception {
        // 60 s in all, over the 50 s limit that the toast names.
        ExportActivity export = Robolectric.buildActivity(ExportActivity.class, save(30000, 30000)).setup().get();
        idle(10000);
        assertEquals("The video is longer than 50 seconds", ShadowToast.getTextOfLatestToast());
        assertTrue(export.isFinishing());
    }

    /** Export then open the replaceable-clips screen. */
    private UploadTemplateEditActivity clips(long... lengths) throws Exception {
        // The export screen joins the chain, and the clips screen is built from the intent it
        // started.
        chain.add(Robolectric.buildActivity(ExportActivity.class, save(lengths)).setup().get());
        idle(2000);
        UploadTemplateEditActivity a = Robolectric.buildActivity(UploadTemplateEditActivity.class,
            shadowOf(app).getNextStartedActivity()).setup().get();
        chain.add(a);
        idle(100);
        return a;
    }

    @Test
    public void replaceableClipsAreChosenThenTexts() throws Exception {
        UploadTemplateEditActivity a = clips(3000, 4000);
        RecyclerView list = a.findViewById(R.id.rv_replace_material);
        View first = list.getChildAt(0);
        // One row per clip, all selected at first.
        assertEquals(2, list.getChildCount());
        assertEquals("3s", text(first, R.id.tv_duration));
        assertTrue(first.findViewById(R.id.clip_all).isSelected());
        assertEquals("Selected 2/2", text(a, R.id.select_src));
        // Clicking a row deselects it, and the select-all label appears.
        first.performClick();
        assertEquals("Selected 1/2", text(a, R.id.select_src));
        assertEquals("Select all", text(a, R.id.material_select_all));
        View all = a.findViewById(R.id.material_select_all);
        // Select all toggles: the first click selects both clips, the next clears both, and
        // clearing disables Next.
        all.performClick();
        idle(600);
        assertEquals("Selected 2/2", text(a, R.id.select_src));
        all.performClick();
        idle(600);
        assertEquals("Selected 0/2", text(a, R.id.select_src));
        assertFalse(a.findViewById(R.id.tv_next).isEnabled());
        // Selected again, so that Next leads to the text chooser, where the one text is selected.
        all.performClick();
        idle(600);
        a.findViewById(R.id.tv_next).performClick();
        idle(600);
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_choose_word).getVisibility());
        assertEquals("Selected 1/1", text(a, R.id.select_word));
        // Back returns from the texts to the clips, and the back icon then closes the screen.
        a.onBackPressed();
        idle(10);
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_choose_video).getVisibility());
        a.findViewById(R.id.iv_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void clipsScreenWithoutAnEditorKeepsOnePreviewOnRecreateAndNextStaysPut() {
        // No extras and no editor; after a recreate there is still a single fragment, and Next
        // starts nothing.
        ActivityController<UploadTemplateEditActivity> c =
            Robolectric.buildActivity(UploadTemplateEditActivity.class, new Intent()).setup();
        c.recreate();
        assertEquals(1, c.get().getSupportFragmentManager().getFragments().size());
        c.get().findViewById(R.id.tv_next).performClick();
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void tagRowsTakeTheHeightOfTheirTallestTag() {
        com.huawei.hms.videoeditor.ui.mediaexport.upload.dialog.ContractFlowLayout flow =
            new com.huawei.hms.videoeditor.ui.mediaexport.upload.dialog.ContractFlowLayout(app);
        flow.setContract(false);
        java.util.List<View> tags = new java.util.ArrayList<>();
        for (int[] size : new int[][] {{60, 10}, {60, 30}, {60, 20}, {20, 10}}) { // rows: 10; 30; 20 with the toggle
            View tag = new View(app);
            tag.setLayoutParams(new ViewGroup.MarginLayoutParams(size[0], size[1]));
            tags.add(tag);
        }
        flow.setView(tags);
        // In the 100 px width, each 60 px tag takes a row alone, since two would need 120 px. The
        // 20 px tag fits beside the third, 80 px in all. The height is 10 + 30 + 20 = 60, and the
        // third tag starts at 10 + 30 = 40.
        flow.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        flow.layout(0, 0, 100, flow.getMeasuredHeight());
        assertEquals(60, flow.getMeasuredHeight());
        assertEquals(40, tags.get(2).getTop());
    }

    @Test
    public void previewPlaysPausesAndSeeks() throws Exception {
        UploadTemplateEditActivity a = clips(3000, 4000);
        SeekBar bar = a.findViewById(R.id.seek_bar_video);
        // The bar spans both clips, 7000 ms.
        assertEquals(7000, bar.getMax());
        idle(500);
        // Playback advanced at least 400 ms in the 500 ms idled.
        assertTrue(bar.getProgress() >= 400);
        // Clicking the video pauses it: the bar holds still and the play icon shows.
        a.findViewById(R.id.video_content_layout).performClick();
        idle(500);
        int paused = bar.getProgress();
        idle(500);
        assertEquals(paused, bar.getProgress());
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_video_play_state).getVisibility());
        SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
        // Plays a user drag through the listener (start, move to 5 s, stop); the time label then
        // reads 00:05.
        l.onStartTrackingTouch(bar);
        bar.setProgress(5000);
        l.onStopTrackingTouch(bar);
        idle(10);
        assertEquals("00:05", text(a, R.id.tv_top_running_time));
        // A second click resumes playback, which passes 5300 ms within 500 ms.
        a.findViewById(R.id.video_content_layout).performClick();
        idle(500);
        assertTrue(bar.getProgress() > 5300);
    }

    @Test
    public void uploadFormAsksForEachItemAndKeepsADraft() throws Exception {
        Intent start = formIntent();
        TemplateTutorialsUploadActivity f = form(start);
        View submit = f.findViewById(R.id.card_add);
        // Each missing item is refused in turn with its own toast, starting with the name.
        submit.performClick();
        assertEquals(" Enter a template name ", ShadowToast.getTextOfLatestToast());
        ((EditText) f.findViewById(R.id.et_module_title)).setText("Summer trip!");
        // "Summer trip!" has 12 characters, two over the 10 allowed, so only "Summer tri" is kept
        // and the counter reads 10/10.
        assertEquals("Maximum length reached", ShadowToast.getTextOfLatestToast());
        assertEquals("10/10", text(f, R.id.number_title));
        ((EditText) f.findViewById(R.id.et_module_describe)).setText("Beach");
        assertEquals("5/64", text(f, R.id.number_describe));
        idle(600);
        // With a name and a description set, submit now asks for the agreement; ticking it brings
        // the button to full opacity.
        submit.performClick();
        assertEquals(" Accept the agreement ", ShadowToast.getTextOfLatestToast());
        f.findViewById(R.id.checkbox).performClick();
        assertEquals(1f, submit.getAlpha(), 0);
        ViewGroup tags = f.findViewById(R.id.fl_tag);
        // Four tags are added, and clicking every one of them then goes over the limit of three.
        for (String t : new String[] {"a", "b", "c", "d"}) {
            ((EditText) f.findViewById(R.id.edit_tag)).setText(t);
            f.findViewById(R.id.certain).performClick();
            idle(600);
        }
        for (int i = 0; i < tags.getChildCount(); i++) {
            if (tags.getChildAt(i) instanceof TextView) {
                tags.getChildAt(i).performClick();
            }
        }
        assertEquals("Choose at most 3 tags", ShadowToast.getTextOfLatestToast());
        // The cover screen is started for a result, with a path ending in poster.png.
        f.findViewById(R.id.cover_image).performClick();
        Intent cover = shadowOf(f).getNextStartedActivityForResult().intent;
        assertEquals("com.huawei.hms.videoeditor.ui.mediaeditor.upload.CoverSetActivity", cover.getComponent().getClassName());
        assertTrue(cover.getStringExtra("coverPath").endsWith("poster.png"));
        ((SwitchCompat) f.findViewById(R.id.switch_sound)).setChecked(true);
        ((EditText) f.findViewById(R.id.edit_tag)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE); // the keyboard's action key: no key event
        // Leaving keeps a draft. A new form on the same intent shows the cut title, the
        // description and the sound switch, with #d at child 1 selected, child 4 not selected, and
        // the box ticked.
        f.findViewById(R.id.iv_back).performClick();
        assertTrue(f.isFinishing());
        TemplateTutorialsUploadActivity again = form(start);
        assertEquals("Summer tri", text(again, R.id.et_module_title));
        assertEquals("10/10", text(again, R.id.number_title));
        assertEquals("Beach", text(again, R.id.et_module_describe));
        assertTrue(((SwitchCompat) again.findViewById(R.id.switch_sound)).isChecked());
        ViewGroup kept = again.findViewById(R.id.fl_tag);
        assertEquals("#d", ((TextView) kept.getChildAt(1)).getText().toString());
        assertTrue(kept.getChildAt(1).isSelected() && !kept.getChildAt(4).isSelected()
            && again.findViewById(R.id.checkbox).isSelected() && again.findViewById(R.id.card_add).getAlpha() == 1f);
    }

    /** The exported video's first frame, which the form makes the poster: one colour, so its PNG is under 1 KB. */
    private Bitmap frame = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);

    /** The upload form's intent: every clip and text offered for replacing. */
    private Intent formIntent() throws Exception {
        // A 3 s clip and a 4 s clip; pressing Next twice goes past the clips and then the texts,
        // offering all of them, and the intent it starts is the form's.
        UploadTemplateEditActivity clips = clips(3000, 4000);
        clips.findViewById(R.id.tv_next).performClick();
        idle(600);
        clips.findViewById(R.id.tv_next).performClick();
        Intent start = shadowOf(app).getNextStartedActivity();
        // The poster is made from the video's frame at time 0, so registering frame there decides
        // the poster's pixels.
        ShadowMediaMetadataRetriever.addFrame(start.getStringExtra("video_path"), 0, frame);
        return start;
    }

    /** Opens the upload form, letting the poster be written on its worker thread before the screen is drawn. */
    private TemplateTutorialsUploadActivity form(Intent start) throws Exception {
        // The poster folder was fixed when an earlier test loaded it, so an earlier poster may lie there.
        File poster = new File(MaterialsConstant.DEFAULT_UPLOAD_MATERIALS_PATH, "template/poster.png");
        // Deleted first, so awaitPng waits for this form's poster rather than an old one.
        poster.delete();
        ActivityController<TemplateTutorialsUploadActivity> c =
            Robolectric.buildActivity(TemplateTutorialsUploadActivity.class, start).create();
        // Recorded before the wait, so teardown destroys the form even if a later step fails.
        forms.add(c);
        awaitPng(poster);
        // The remaining lifecycle steps run only once the poster is written.
        return c.start().postCreate(null).resume().visible().get();
    }

    /** Runs the main looper while the upload's worker threads go on, until done holds (at most ~8 s). */
    private static void until(java.util.function.BooleanSupplier done) throws Exception {
        // Up to 400 rounds of a 20 ms real sleep, about 8 s in all. idle() runs only the tasks
        // already due and does not move the clock. On timeout the loop ends quietly and leaves the
        // asserts to fail.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A form filled from a saved draft (title, description, tags) with the box ticked; the network allowed. */
    private TemplateTutorialsUploadActivity filledForm() throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET);
        Intent start = formIntent();
        // The draft is written before the form is built, so the form starts from it: title Trip,
        // description Beach, tags b and a with a selected. commit writes it at once.
        app.getSharedPreferences("template_data_sp", 0).edit().putString("template_data_title_sp", "Trip")
            .putString("template_data_des_sp", "Beach").putString("template_data_tag_sp", "[\"b\",\"a\"]")
            .putString("template_data_tag_select_sp", "[\"a\"]").commit();
        TemplateTutorialsUploadActivity f = form(start);
        f.findViewById(R.id.checkbox).performClick();
        return f;
    }

    @Test
    public void submitUploadsThePackageThenClosesTheChain() throws Exception {
        // An app has one files folder; the host gives each test its own, while the upload paths were fixed when an
        // earlier test loaded them. The upload sends only files inside the app's folder, so the SDK's is theirs here.
        File files = new File(MaterialsConstant.DEFAULT_UPLOAD_MATERIALS_PATH).getParentFile().getParentFile();
        // The wrapper returns itself as the application context, so callers that ask for it still
        // reach this getFilesDir.
        HVEApplication.getInstance().setAppContext(new android.content.ContextWrapper(app) {
            @Override
            public android.content.Context getApplicationContext() {
                return this;
            }

            @Override
            public File getFilesDir() {
                return files;
            }
        });
        TemplateTutorialsUploadActivity f = filledForm();
        f.findViewById(R.id.card_add).performClick();
        // Up to about 8 s for the form to finish after the upload.
        until(f::isFinishing);
        // The server stored exactly one file, a zip, keyed by its file id.
        assertEquals(1, server.files.size());
        java.util.Map.Entry<String, byte[]> file = server.files.entrySet().iterator().next();
        java.util.Set<String> names = new java.util.TreeSet<>();
        String info = "";
        byte[] poster = null;
        java.util.zip.ZipInputStream zip = new java.util.zip.ZipInputStream(new java.io.ByteArrayInputStream(file.getValue()));
        for (java.util.zip.ZipEntry e; (e = zip.getNextEntry()) != null; ) {
            names.add(e.getName());
            // On a ZipInputStream, readAllBytes reads only to the end of the current entry, so
            // each entry is read on its own.
            info = e.getName().equals("info.json") ? new String(zip.readAllBytes(), StandardCharsets.UTF_8) : info;
            poster = e.getName().equals("poster.png") ? zip.readAllBytes() : poster;
        }
        // TreeSet keeps the names sorted.
        assertEquals("[config.zip, info.json, poster.png, preview.mp4]", names.toString());
        // A single-colour 64 by 36 frame compresses to under 1 KB, and must decode back to the
        // same pixels.
        assertTrue(poster.length < 1024 && frame.sameAs(BitmapFactory.decodeByteArray(poster, 0, poster.length)));
        assertTrue(info, info.contains("\"elementName\":\"en-US,Trip\"") && info.contains("\"tags\":\"a\"")
            && info.contains("[\"110000000000000031\"]")); // the canvas picture's material
        // The notice sent after the upload names the same file id with a result of 0.0; the value
        // is compared as a Double.
        assertEquals(file.getKey(), server.notices.get(0).get("fileId"));
        assertEquals(0.0, server.notices.get(0).get("result"));
        assertEquals("Template uploaded", ShadowToast.getTextOfLatestToast());
        // The draft preferences are cleared after a successful upload.
        assertTrue(app.getSharedPreferences("template_data_sp", 0).getAll().isEmpty());
        for (android.app.Activity a : chain) {
            assertTrue(a.getClass().getSimpleName(), a.isFinishing());
        }
    }

    @Test
    public void aCoverOverOneMegabyteIsRefusedWithItsLimit() throws Exception {
        // One million seeded random colours, each ORed with opaque black so that alpha is 255;
        // noise barely compresses, so the PNG goes over 1 MB.
        int[] noise = new java.util.Random(1).ints(1000 * 1000).map(c -> c | Color.BLACK).toArray();
        // Replaced before filledForm, so formIntent registers this frame. JUnit builds a new
        // instance for each test, so the other tests still get the plain frame.
        frame = Bitmap.createBitmap(noise, 1000, 1000, Bitmap.Config.ARGB_8888);
        TemplateTutorialsUploadActivity f = filledForm();
        f.findViewById(R.id.card_add).performClick();
        // Waits until the latest dialog is the tip dialog, whose first content child states the
        // limit.
        until(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof
            com.huawei.videoeditor.template.tool.support.TipDialog);
        android.app.Dialog tip = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ViewGroup content = tip.findViewById(android.R.id.content);
        assertEquals("Cover over 1.00 MB", ((TextView) content.getChildAt(0)).getText().toString());
        // Nothing reached the server.
        assertTrue(server.files.isEmpty() && server.notices.isEmpty());
    }

    @Test
    public void stopCancelsAndARefusedUploadShowsItsCode() throws Exception {
        // The server is set to refuse with this code.
        server.refuseCode = "10003";
        TemplateTutorialsUploadActivity f = filledForm();
        f.findViewById(R.id.card_add).performClick();
        // The progress dialog shown on submit; its stop icon cancels the upload.
        android.app.Dialog progress = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        progress.findViewById(R.id.iv_stop).performClick();
        long end = System.currentTimeMillis() + 2000;
        // Two seconds of real time, pumping the looper, for the cancel to settle.
        until(() -> System.currentTimeMillis() > end);
        // Stopped before the slot request: the server's refusal never arrives.
        assertEquals(" Upload cancelled ", ShadowToast.getTextOfLatestToast());
        idle(600);
        // A second submit, after the 600 ms idle, runs through to the refusal, which the asserted
        // toast reports.
        f.findViewById(R.id.card_add).performClick();
        until(() -> !progress.isShowing());
        assertEquals("Upload limit reached for today", ShadowToast.getTextOfLatestToast());
        assertTrue(server.files.isEmpty());
    }
}
