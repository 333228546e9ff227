/*
 * Exercises the media picker against a fake device media store. MediaProvider is registered under
 * the MediaStore authority and backed by an in-memory SQLite database. The picture and video
 * helpers write real files, insert store rows and register metadata with the media shadows, so the
 * picker can read sizes and durations. Each test opens the picker, lets its loads finish through
 * settle, and then clicks cells and buttons. It then checks the shared MediaPickManager selection,
 * the grids, toasts and the intents started. Preview, crop and editor screens are built by hand
 * from recorded intents, with results fed back through receiveResult. setUp registers a fresh
 * provider, and tearDown clears the static state.
 */
package com.huawei.hms.videoeditor.ui.mediapick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.paging.PagingDataAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hms.videoeditor.common.agc.HVEApplication;
import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEVisibleAsset;
import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.EditorManager;
import com.huawei.hms.videoeditor.ui.common.bean.MediaData;
import com.huawei.hms.videoeditor.ui.common.utils.BitmapMemoryCache;
import com.huawei.hms.videoeditor.ui.mediacrop.MediaCropActivity;
import com.huawei.hms.videoeditor.ui.mediacrop.MediaCropTest;
import com.huawei.hms.videoeditor.ui.mediaeditor.VideoClipsActivity;
import com.huawei.hms.videoeditor.ui.mediaeditor.entry.EntryMode;
import com.huawei.hms.videoeditor.ui.mediapick.activity.MediaPickActivity;
import com.huawei.hms.videoeditor.ui.mediapick.activity.PreviewActivity;
import com.huawei.videoeditor.template.tool.support.MediaPickManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The media picker on media put into the device's media store: grids, albums, orientation, selection, preview, next. */
@RunWith(RobolectricTestRunner.class)
public class MediaPickTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The selection singleton that picker, preview and editor all read; it is cleared after each
     * test so picks do not carry into the next one.
     */
    private final MediaPickManager manager = MediaPickManager.getInstance();
    /**
     * Two folders under the app's files directory; their names are what the album list shows.
     */
    private File dcim;
    private File camera;
    /**
     * Set by open; grid, popup and cell helpers look inside it.
     */
    private MediaPickActivity picker;

    /** The device's media store: rows of pictures and videos, queried as MediaStore is (selection, order, limit, offset). */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static so that tearDown reaches the database the provider created; every onCreate
         * replaces it.
         */
        static SQLiteDatabase db;
        /** The thumbnail the store hands out for any item; none when null. */
        static File thumbnail;

        @Override
        public boolean onCreate() {
            // Passing null creates an in-memory database that is gone once closed.
            db = SQLiteDatabase.create(null);
            // Both tables carry the MediaStore column names the picker reads: name, path, size,
            // mime type, date, width, height and duration.
            for (String t : new String[] {"images", "video"}) {
                db.execSQL("create table " + t + " (_id integer primary key, _display_name text, _data text, _size integer,"
                    + " mime_type text, date_added integer, width integer, height integer, duration integer)");
            }
            return true;
        }

        private static String table(Uri uri) {
            // Any URI whose path contains /video/ reads the video table; every other URI,
            // thumbnails included, reads images.
            return uri.getPath().contains("/video/") ? "video" : "images";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, Bundle a, CancellationSignal signal) {
            // Paged queries pass offset and limit as query args, which become SQLite's
            // offset,limit clause: offset 40 with limit 20 gives "40,20", rows 41 to 60. A limit
            // without an offset reads offset 0, and with no limit key every row is returned.
            String limit = a != null && a.containsKey("android:query-arg-limit")
                ? a.getInt("android:query-arg-offset") + "," + a.getInt("android:query-arg-limit") : null;
            return db.query(table(uri), projection, a == null ? null : a.getString("android:query-arg-sql-selection"),
                a == null ? null : a.getStringArray("android:query-arg-sql-selection-args"), null, null,
                a == null ? null : a.getString("android:query-arg-sql-sort-order"), limit);
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] args, String sort) {
            // The five-argument form: same table choice, no limit.
            return db.query(table(uri), p, s, args, null, null, sort);
        }

        @Override
        public AssetFileDescriptor openTypedAssetFile(Uri uri, String filter, Bundle opts) throws FileNotFoundException {
            // Serves the same file for every item; with none set it throws FileNotFoundException,
            // as a store without a thumbnail would.
            if (thumbnail == null) {
                throw new FileNotFoundException(uri.toString());
            }
            // The whole file, from offset 0 with unknown length.
            return new AssetFileDescriptor(ParcelFileDescriptor.open(thumbnail, ParcelFileDescriptor.MODE_READ_ONLY), 0,
                AssetFileDescriptor.UNKNOWN_LENGTH);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returns the content URI with the new row id appended; SQLiteDatabase.insert gives -1
            // when the insert fails.
            return Uri.withAppendedPath(uri, String.valueOf(db.insert(table(uri), null, values)));
        }

        @Override
        public int delete(Uri uri, String s, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        // The host's native graphics set up their NIO class table on first use: do it here, not on a loader thread.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
        // Registering under MediaStore.AUTHORITY makes the app's content resolver send media store
        // URIs to MediaProvider.
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        Robolectric.buildContentProvider(MediaProvider.class).create(info);
        dcim = new File(app.getFilesDir(), "DCIM");
        camera = new File(app.getFilesDir(), "Camera");
        dcim.mkdirs();
        camera.mkdirs();
    }

    @After
    public void tearDown() {
        // The manager is a process-wide singleton, so its list and selection would otherwise reach
        // the next test.
        manager.clearAll();
        manager.resetSelection();
        MediaProvider.db.close();
        // Clearing the static thumbnail stops one test's file from being served in the next.
        MediaProvider.thumbnail = null;
    }

    private static void settle() throws InterruptedException {
        // Ten rounds of a real 30 ms sleep and 300 ms of main-looper time. Loads run off the main
        // thread, so the sleeps let them post before the looper runs what they posted.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
    }

    private String picture(File dir, String name, int w, int h, long date) throws Exception {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A real PNG of w by h so decoding works; the store row then gets duration 0, and date
            // decides the newest-first order.
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        row(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, f, "image/png", w, h, 0, date);
        return f.getPath();
    }

    private String video(File dir, String name, int w, int h, long ms, long date) throws Exception {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Three bytes are enough, because the retriever and player shadows answer by path, not
            // by file content.
            out.write(new byte[] {1, 2, 3});
        }
        ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "" + w);
        ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "" + h);
        ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "" + ms);
        // The player shadow gets the duration too, so playback in the preview has a length to
        // report.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getPath()), new ShadowMediaPlayer.MediaInfo((int) ms, 0));
        row(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, f, "video/mp4", w, h, ms, date);
        return f.getPath();
    }

    private void row(Uri uri, File f, String mime, int w, int h, long ms, long date) {
        ContentValues v = new ContentValues();
        v.put("_display_name", f.getName());
        v.put("_data", f.getPath());
        // Length after writing, so each video row reports 3 bytes.
        v.put("_size", f.length());
        v.put("mime_type", mime);
        v.put("date_added", date);
        v.put("width", w);
        v.put("height", h);
        v.put("duration", ms);
        app.getContentResolver().insert(uri, v);
    }

    private MediaPickActivity open(Intent intent) throws Exception {
        // setup runs create, start and resume; settle then lets the first page load.
        picker = Robolectric.buildActivity(MediaPickActivity.class, intent).setup().get();
        settle();
        return picker;
    }

    private MediaPickActivity open() throws Exception {
        return open(new Intent(app, MediaPickActivity.class));
    }

    private RecyclerView grid() {
        List<RecyclerView> found = new ArrayList<>();
        // The picker's first fragment holds one child fragment per tab; the grid of the visible
        // one is returned, and found.get(0) throws if none is visible.
        for (androidx.fragment.app.Fragment f : picker.getSupportFragmentManager().getFragments().get(0)
            .getChildFragmentManager().getFragments()) {
            if (f.isVisible()) {
                found.add(f.requireView().findViewById(R.id.choice_recyclerview));
            }
        }
        return found.get(0);
    }

    private PopupWindow popup(String name) throws Exception {
        Object fragment = picker.getSupportFragmentManager().getFragments().get(0);
        // Reads a private PopupWindow field of the first fragment by name, since a popup's content
        // is outside the activity's view tree.
        java.lang.reflect.Field f = fragment.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (PopupWindow) f.get(fragment);
    }

    private View cell(int i) {
        // Only laid-out positions have a holder; others give null.
        return grid().findViewHolderForAdapterPosition(i).itemView;
    }

    private String cellText(int i, int id) {
        return ((TextView) cell(i).findViewById(id)).getText().toString();
    }

    private void click(View v) throws Exception {
        // Every click waits out the guard, so the next click in the same test is not ignored.
        v.performClick();
        settle();
        Thread.sleep(510); // the double-tap guard
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (MediaData m : manager.getMediaList()) {
            // Name and index pairs in selection order; the index is the 1-based number the cell
            // shows.
            names.add(m.getName() + "#" + m.getIndex());
        }
        return names;
    }

    /** Next, and the editor it opens: its main lane. */
    private List<HVEAsset> nextToEditor() throws Exception {
        click(picker.findViewById(R.id.tv_media_pick_next));
        // The editor is built from the intent that Next started; its first video lane holds the
        // picks in order.
        VideoClipsActivity editor = Robolectric.buildActivity(VideoClipsActivity.class,
            shadowOf(app).getNextStartedActivity()).setup().get();
        settle();
        return EditorManager.getInstance().getEditor(editor).getTimeLine().getVideoLane(0).getAssets();
    }

    /**
     * Lets a test work the crop screen between opening it and confirming.
     */
    private interface Edit {
        void on(MediaCropActivity crop) throws Exception;
    }

    /** Cell i's preview, its crop button, the crop screen's edit and confirm; the result goes back through the preview. */
    private void crop(int i, Edit edit) throws Exception {
        click(cell(i).findViewById(R.id.if_full));
        // if_full opens the preview for a result, and the preview in turn opens the crop screen
        // for a result.
        Intent toPreview = shadowOf(picker).getNextStartedActivityForResult().intent;
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, toPreview).setup().get();
        settle();
        click(preview.findViewById(R.id.ll_crop_pre_crop));
        Intent toCrop = shadowOf(preview).getNextStartedActivityForResult().intent;
        MediaCropActivity crop = Robolectric.buildActivity(MediaCropActivity.class, toCrop).setup().get();
        settle();
        edit.on(crop);
        click(crop.findViewById(R.id.iv_sure_media_crop));
        // Results are delivered by hand in reverse order: crop to preview, then preview to picker,
        // each matched by the intent that started it.
        shadowOf(preview).receiveResult(toCrop, 525325, shadowOf(crop).getResultIntent());
        shadowOf(picker).receiveResult(toPreview, Activity.RESULT_OK, shadowOf(preview).getResultIntent());
        settle();
    }

    @Test
    public void gridsShowVideosAndPicturesAndSwitchTabs() throws Exception {
        // Videos go into two folders; the picture shows only in the picture tab.
        video(dcim, "a.mp4", 1920, 1080, 5000, 10);
        video(camera, "b.mp4", 720, 1280, 65000, 20);
        picture(dcim, "p.png", 40, 30, 30);
        open();
        // The grid first shown holds videos only: two of them, with the picture left out.
        assertEquals(2, grid().getAdapter().getItemCount());
        // b.mp4 has the later date_added, so it comes first, and its 65000 ms shows as minutes and
        // seconds, 01:05.
        assertEquals("01:05", cellText(0, R.id.tv_duration)); // newest first
        assertEquals("00:05", cellText(1, R.id.tv_duration));
        click(picker.findViewById(R.id.tv_picture_fragment_pick_common));
        assertEquals(1, grid().getAdapter().getItemCount());
        // Picture cells hide the duration label.
        assertEquals(View.GONE, cell(0).findViewById(R.id.tv_duration).getVisibility());
    }

    @Test
    public void videoCellShowsAThumbnailSmallerThanTheSavedTile() throws Exception {
        String path = video(dcim, "thumbed.mp4", 1280, 720, 5000, 10);
        // Setting thumbnail makes the store answer the thumbnail request with a 160 by 90 PNG for
        // the 1280 by 720 video.
        MediaProvider.thumbnail = new File(dcim, "thumbed.png");
        try (FileOutputStream out = new FileOutputStream(MediaProvider.thumbnail)) {
            Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        open();
        // The decoded thumbnail is cached under the video's path and set as the cell's drawable.
        assertTrue(BitmapMemoryCache.getInstance().get(path) != null);
        assertTrue(((ImageView) cell(0).findViewById(R.id.iv_media)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void pictureGridRefreshShowsAPictureAddedSince() throws Exception {
        picture(dcim, "p.png", 40, 30, 10);
        open();
        click(picker.findViewById(R.id.tv_picture_fragment_pick_common));
        assertEquals(1, grid().getAdapter().getItemCount());
        // A row added after the grid loaded shows only once the paging adapter is refreshed.
        picture(dcim, "q.png", 40, 30, 20);
        ((PagingDataAdapter<?, ?>) grid().getAdapter()).refresh();
        settle();
        assertEquals(2, grid().getAdapter().getItemCount());
    }

    @Test
    public void albumPopupReloadsTheGridWithTheFolderAndOrientationFilters() throws Exception {
        video(dcim, "a.mp4", 1920, 1080, 5000, 10);
        video(camera, "b.mp4", 720, 1280, 5000, 20);
        video(camera, "c.mp4", 1280, 720, 5000, 30);
        open();
        // Observer count before any reload, compared at the end.
        int observers = observers();
        click(picker.findViewById(R.id.title_gallery_fragment_pick_common));
        PopupWindow popup = popup("mediaPopup");
        RecyclerView folders = (RecyclerView) popup.getContentView();
        // The popup's list is not laid out by a window here, so it is measured and laid out by
        // hand to create its row holders.
        folders.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        folders.layout(0, 0, 1000, 2000);
        assertEquals(3, folders.getAdapter().getItemCount()); // all, Camera, DCIM
        View cameraRow = folders.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Camera", ((TextView) cameraRow.findViewById(R.id.tv_folder_name)).getText().toString());
        // Choosing Camera sets the title and reloads the grid with only that folder's two videos.
        click(cameraRow);
        assertEquals("Camera", ((TextView) picker.findViewById(R.id.title_gallery_fragment_pick_common)).getText().toString());
        assertEquals(2, grid().getAdapter().getItemCount());
        // orientation: the menu's items are all / portrait / landscape
        click(picker.findViewById(R.id.rotation_select_view_fragment_pick_common));
        android.widget.LinearLayout menu = (android.widget.LinearLayout) popup("rotationMenu").getContentView();
        // Child 1 is portrait: of Camera's videos, only b.mp4 at 720 by 1280 is taller than wide.
        click(menu.getChildAt(1));
        assertEquals("Portrait", ((TextView) picker.findViewById(R.id.rotation_select_fragment_pick_common)).getText().toString());
        assertEquals(1, grid().getAdapter().getItemCount());
        assertEquals(observers, observers()); // each reload replaces the grid's paging observer
    }

    /** Lifecycle observers on the grids' fragments (their LiveData observers among them). */
    private int observers() {
        int n = 0;
        // Sums observers over every child fragment's lifecycle; the cast holds because androidx
        // fragments use a LifecycleRegistry.
        for (androidx.fragment.app.Fragment f : picker.getSupportFragmentManager().getFragments().get(0)
            .getChildFragmentManager().getFragments()) {
            n += ((androidx.lifecycle.LifecycleRegistry) f.getLifecycle()).getObserverCount();
        }
        return n;
    }

    @Test
    public void selectDeselectRenumbersAndNextOpensTheEditorInOrder() throws Exception {
        // Dates 10, 20 and 30 put c, b and a in cells 0, 1 and 2; tapping in that order numbers
        // them 1, 2 and 3.
        video(dcim, "a.mp4", 1920, 1080, 5000, 10);
        video(dcim, "b.mp4", 1920, 1080, 5000, 20);
        video(dcim, "c.mp4", 1920, 1080, 5000, 30);
        open();
        click(cell(0));
        click(cell(1));
        click(cell(2));
        assertEquals("[c.mp4#1, b.mp4#2, a.mp4#3]", names().toString());
        assertEquals("3", cellText(2, R.id.tv_index));
        // Deselecting c renumbers the rest: b becomes 1 and a becomes 2, so cell 2, holding a, now
        // shows 2.
        click(cell(0));
        assertEquals("[b.mp4#1, a.mp4#2]", names().toString());
        assertEquals("2", cellText(2, R.id.tv_index));
        // An unselected cell's index label is empty.
        assertEquals("", cellText(0, R.id.tv_index));
        assertEquals(View.VISIBLE, picker.findViewById(R.id.ll_media_pick_bottom).getVisibility());
        // Next sends the picks in their numbered order, finishes the picker and empties the
        // manager's list.
        click(picker.findViewById(R.id.tv_media_pick_next));
        Intent editor = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoClipsActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(EntryMode.LOCAL_MEDIA_SELECT_ENTER, editor.getParcelableExtra("clips_entry_mode"));
        ArrayList<MediaData> sent = editor.getParcelableArrayListExtra("select_result");
        assertEquals("b.mp4", sent.get(0).getName());
        assertEquals("a.mp4", sent.get(1).getName());
        assertTrue(picker.isFinishing());
        assertTrue(manager.getMediaList().isEmpty());
    }

    @Test
    public void pickedVideoAndPictureReachTheMainLane() throws Exception {
        // Gives the shared application object a context before the editor is built.
        HVEApplication.getInstance().setAppContext(app);
        video(dcim, "a.mp4", 1280, 720, 5000, 10);
        picture(dcim, "p.png", 40, 30, 20);
        open();
        // A video, then a picture from the other tab; one selection spans both tabs and keeps its
        // order.
        click(cell(0));
        click(picker.findViewById(R.id.tv_picture_fragment_pick_common));
        click(cell(0));
        List<String> lane = new ArrayList<>();
        for (HVEAsset a : nextToEditor()) {
            lane.add(new File(a.getPath()).getName() + " " + a.getDuration());
        }
        assertEquals("[a.mp4 5000, p.png 3000]", lane.toString()); // a picture is shown for 3 s
    }

    @Test
    public void cropResultsShowInTheGridAndReachTheEditor() throws Exception {
        HVEApplication.getInstance().setAppContext(app);
        video(dcim, "a.mp4", 1280, 720, 8000, 10);
        picture(dcim, "p.png", 40, 30, 20);
        open();
        crop(0, c -> { // 2 s off the start, 1 s off the end
            View bar = c.findViewById(R.id.crop_video_view);
            bar.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
            bar.layout(0, 0, 800, 60);
            // On an 800 px bar an 8000 ms video is 10 ms per px: dragging the left handle from 0
            // to 200 trims 2000 ms, and the right handle from 800 to 700 trims 1000 ms.
            MediaCropTest.drag(bar, 0, 200);
            MediaCropTest.drag(bar, 800, 700);
        });
        // 8000 - 2000 - 1000 leaves 5000 ms, shown as 00:05.
        assertEquals("00:05", cellText(0, R.id.tv_duration));
        click(picker.findViewById(R.id.tv_picture_fragment_pick_common));
        crop(0, c -> { // a quarter turn, then the mirror button (vertical once turned)
            click(c.findViewById(R.id.tv_rotate_media_crop));
            click(c.findViewById(R.id.tv_mirror_h_media_crop));
        });
        List<HVEAsset> lane = nextToEditor();
        // The drags reach the asset as trimIn 2000 and trimOut 1000.
        assertEquals(2000, lane.get(0).getTrimIn());
        assertEquals(1000, lane.get(0).getTrimOut());
        HVEVisibleAsset turned = (HVEVisibleAsset) lane.get(1);
        // After a quarter turn the mirror button flips vertically, so only the vertical mirror
        // state is set.
        assertEquals(90f, turned.getRotation(), 0f);
        assertTrue(turned.getVerticalMirrorState() && !turned.getHorizontalMirrorState());
    }

    @Test
    public void selectionLimitsAndRefusals() throws Exception {
        // Dates put ok2, ok, short and big in cells 0 to 3.
        video(dcim, "big.mp4", 5000, 2000, 5000, 10);
        video(dcim, "short.mp4", 1280, 720, 1000, 20);
        video(dcim, "ok.mp4", 1280, 720, 9000, 30);
        video(dcim, "ok2.mp4", 1280, 720, 9000, 40);
        open();
        manager.setMaxCount(1); // one at most: a new pick replaces the old one
        // With a maximum of 1, picking ok2 and then ok leaves only ok, numbered 1.
        click(cell(0));
        click(cell(1));
        assertEquals("[ok.mp4#1]", names().toString());
        manager.setMaxCount(2);
        // Maximum 2: ok2 joins ok, so short in cell 2 is refused by the limit toast.
        click(cell(0));
        ShadowToast.reset();
        click(cell(2)); // the limit
        assertEquals("You can select up to 2 items", ShadowToast.getTextOfLatestToast());
        assertEquals(2, manager.getMediaList().size());
        manager.setMaxCount(5);
        click(cell(3)); // larger than 4096 px
        assertEquals("This video can not be used", ShadowToast.getTextOfLatestToast());
        // Neither refusal adds to the list, which keeps its two picks.
        assertEquals(2, manager.getMediaList().size());
        picker.finish();
        // too short for the minimum duration given (mode 10), and the help text
        Intent intent = new Intent(app, MediaPickActivity.class).putExtra("duration", 3000L).putExtra("detail_text", "Pick clips");
        open(intent);
        manager.pickMode = 10;
        // Cell 2 is short.mp4 at 1000 ms, under the 3000 ms minimum given in the intent.
        click(cell(2));
        assertEquals("The video is too short", ShadowToast.getTextOfLatestToast());
        // The detail icon shows the detail_text extra in a dialog.
        click(picker.findViewById(R.id.iv_detail_fragment_pick_common));
        assertEquals("Pick clips", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_detail_text)).getText().toString());
    }

    @Test
    public void singleChoiceGoesOnWithThePick() throws Exception {
        video(dcim, "a.mp4", 1280, 720, 5000, 10);
        // With multipleChoice false, one tap selects the item and moves on, starting the next
        // screen with the pick.
        open(new Intent(app, MediaPickActivity.class).putExtra("multipleChoice", false));
        click(cell(0));
        ArrayList<MediaData> sent = shadowOf(app).getNextStartedActivity().getParcelableArrayListExtra("select_result");
        assertEquals("a.mp4", sent.get(0).getName());
    }

    @Test
    public void closingWithASelectionAsksFirst() throws Exception {
        String path = video(dcim, "a.mp4", 1280, 720, 5000, 10);
        open();
        manager.pickMode = 1;
        MediaData media = new MediaData();
        media.setPath(path);
        media.setName("a.mp4");
        media.setType(1);
        // Puts a pick straight into the manager, so closing has a selection to ask about; addMedia
        // returns true when it accepts it.
        assertTrue(manager.addMedia(picker, media));
        click(picker.findViewById(R.id.iv_close_fragment_pick_common));
        // Cancel keeps the picker open; allow finishes it and clears the selection.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(!picker.isFinishing());
        click(picker.findViewById(R.id.iv_close_fragment_pick_common));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_allow).performClick();
        assertTrue(picker.isFinishing());
        assertTrue(manager.getMediaList().isEmpty());
    }

    @Test
    public void previewPlaysSelectsAndUsesNow() throws Exception {
        video(dcim, "a.mp4", 1280, 720, 3000, 10);
        video(dcim, "b.mp4", 1280, 720, 8000, 20);
        // a UHD encoder: the preview gets the whole grid (without, only the tapped item)
        android.media.MediaCodecInfo.CodecProfileLevel level = new android.media.MediaCodecInfo.CodecProfileLevel();
        // An AVC high-profile, level 5.2 encoder for 3840 by 2160 is registered with the codec
        // list shadow, so the preview's capability check finds one.
        level.profile = android.media.MediaCodecInfo.CodecProfileLevel.AVCProfileHigh;
        level.level = android.media.MediaCodecInfo.CodecProfileLevel.AVCLevel52;
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("uhd").setIsEncoder(true)
            .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setIsEncoder(true)
                .setMediaFormat(android.media.MediaFormat.createVideoFormat("video/avc", 3840, 2160))
                .setProfileLevels(new android.media.MediaCodecInfo.CodecProfileLevel[] {level})
                .setColorFormats(new int[] {0x7F420888}).build()).build());
        open();
        click(cell(0).findViewById(R.id.if_full));
        Intent toPreview = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(PreviewActivity.class.getName(), toPreview.getComponent().getClassName());
        // Listener count before the preview registers; the end checks it is back to this.
        int listeners = manager.dataListeners.size();
        org.robolectric.android.controller.ActivityController<PreviewActivity> shown =
            Robolectric.buildActivity(PreviewActivity.class, toPreview).setup();
        PreviewActivity preview = shown.get();
        settle();
        RecyclerView pages = preview.findViewById(R.id.recycler_view);
        View page = pages.findViewHolderForAdapterPosition(0).itemView;
        click(page); // play
        assertEquals(View.GONE, page.findViewById(R.id.iv_preview_play).getVisibility());
        // The tapped cell 0 is b.mp4 at 8000 ms, so the total reads 00:08.
        assertEquals("00:08", ((TextView) preview.findViewById(R.id.tv_total_time_pre_crop)).getText().toString());
        android.widget.SeekBar seek = preview.findViewById(R.id.video_seek_bar_time_pre_crop);
        // Progress 4000 on the seek bar shows as 00:04.
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 4000, true);
        assertEquals("00:04", ((TextView) preview.findViewById(R.id.tv_current_time_pre_crop)).getText().toString());
        click(page); // pause
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_preview_play).getVisibility());
        pages.scrollToPosition(1); // swipe to the next page
        settle();
        // Page 1 is a.mp4 at 3000 ms, so the total becomes 00:03.
        assertEquals("00:03", ((TextView) preview.findViewById(R.id.tv_total_time_pre_crop)).getText().toString());
        click(preview.findViewById(R.id.ll_check_box_pre_crop)); // select the page on screen
        assertEquals("[a.mp4#1]", names().toString());
        assertEquals("1", ((TextView) preview.findViewById(R.id.tv_check_box_pre_crop)).getText().toString());
        click(preview.findViewById(R.id.ll_check_box_pre_crop)); // and deselect it
        assertEquals("[]", names().toString());
        click(preview.findViewById(R.id.nowuse)); // "use now" answers with the page on screen, the picker adds it
        // The picker receives the preview's result and adds the page that was on screen, a.mp4.
        shadowOf(picker).receiveResult(toPreview, Activity.RESULT_OK, shadowOf(preview).getResultIntent());
        settle();
        assertEquals("[a.mp4#1]", names().toString());
        shown.pause().stop().destroy();
        assertEquals(listeners, manager.dataListeners.size()); // the closed preview no longer listens
    }

    @Test
    public void materialsListInflatesFromALayout() throws Exception {
        // Inflating by class name goes through the (Context, AttributeSet) constructor that
        // layouts use.
        android.view.View made = android.view.LayoutInflater.from(app).createView(app,
            "com.huawei.hms.videoeditor.ui.mediapick.view.MaterialsLibRecyclerView", null, Robolectric.buildAttributeSet().build());
        assertTrue(made instanceof RecyclerView);
    }

    @Test
    public void editorsInlinePickerAddsThePicksToTheMainLane() throws Exception {
        com.huawei.hms.videoeditor.common.agc.HVEApplication.getInstance().setAppContext(app);
        String first = video(dcim, "a.mp4", 1280, 720, 4000, 10);
        video(dcim, "b.mp4", 1280, 720, 2000, 20);
        MediaData media = new MediaData();
        media.setPath(first);
        media.setType(1);
        media.setDuration(4000);
        ArrayList<MediaData> picked = new ArrayList<>();
        picked.add(media);
        // The editor opens with a.mp4 already picked, as the picker's Next would send it.
        VideoClipsActivity editor = Robolectric.buildActivity(VideoClipsActivity.class, new Intent()
            .putExtra("clips_entry_mode", (android.os.Parcelable) EntryMode.LOCAL_MEDIA_SELECT_ENTER)
            .putParcelableArrayListExtra("select_result", picked)).setup().get();
        settle();
        RecyclerView menu = editor.findViewById(R.id.menu_list);
        click(menu.findViewHolderForAdapterPosition(0).itemView); // add media
        // The inline picker is the first child of the fragment in fragment_containt; its own first
        // child holds the video grid.
        androidx.fragment.app.Fragment picker = editor.getSupportFragmentManager().findFragmentById(R.id.fragment_containt)
            .getChildFragmentManager().getFragments().get(0);
        RecyclerView grid = picker.getChildFragmentManager().getFragments().get(0).requireView().findViewById(R.id.choice_recyclerview);
        click(grid.findViewHolderForAdapterPosition(0).itemView); // b.mp4, the newest
        assertEquals("[b.mp4#1]", names().toString());
        // Confirming appends the pick after the clip already on the lane and empties the
        // selection.
        click(picker.requireView().findViewById(R.id.iv_certain_fragment_pick_common));
        List<String> lane = new ArrayList<>();
        for (com.huawei.hms.videoeditor.sdk.asset.HVEAsset a : com.huawei.hms.videoeditor.ui.common.EditorManager.getInstance()
            .getEditor(editor).getTimeLine().getVideoLane(0).getAssets()) {
            lane.add(new File(a.getPath()).getName());
        }
        assertEquals("[a.mp4, b.mp4]", lane.toString());
        assertEquals("[]", names().toString()); // the picks left the selection
    }
}
