/*
 * Robolectric tests that open the video editor on a 60 s video and a 3 s picture, then check the
 * timeline's track views. Through the SDK timeline, setUp adds an audio lane holding a generated
 * WAV, a sticker lane holding a text and a PNG sticker, and an effect lane. It must end with
 * refreshEditState and an idle before the timeline view is looked up. The helpers render a view
 * into a bitmap 2000 px wide for pixel checks, and synthesize one- and two-finger touches. With
 * them the tests drive selection, handle drags, pinch zoom and menu splits, then read both the
 * views' fields and the SDK assets.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.trackview.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hms.videoeditor.common.agc.HVEApplication;
import com.huawei.hms.videoeditor.sdk.HVETimeLine;
import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEStickerAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEWordAsset;
import com.huawei.hms.videoeditor.sdk.effect.HVEEffect;
import com.huawei.hms.videoeditor.sdk.lane.HVEEffectLane;
import com.huawei.hms.videoeditor.sdk.lane.HVEStickerLane;
import com.huawei.hms.videoeditor.ui.AppContext;
import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.bean.MediaData;
import com.huawei.hms.videoeditor.ui.common.utils.ScreenUtil;
import com.huawei.hms.videoeditor.ui.mediaeditor.VideoClipsActivity;
import com.huawei.hms.videoeditor.ui.mediaeditor.entry.EntryMode;
import com.huawei.videoeditor.template.tool.support.EditViewModel;
import com.huawei.videoeditor.template.tool.support.PlaybackState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** The editor's timeline opened on a video, a picture, an audio clip, a text, a sticker and an effect. */
@RunWith(RobolectricTestRunner.class)
public class TimelineTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private VideoClipsActivity activity;
    /**
     * ViewModelProvider returns the instance already stored for the activity under this class, if
     * there is one, so seeks and selections made here act on the editor's own state.
     */
    private EditViewModel model;
    private TimelineView timeline;
    private HVETimeLine line;

    /**
     * Advances the paused main looper by 300 ms of virtual time and runs every task due by then,
     * delayed posts included; called after each change that the views react to asynchronously.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * Every entry is 64 by 48, and ms is its duration in milliseconds.
     */
    private static MediaData media(String path, int type, long ms) {
        MediaData m = new MediaData();
        m.setPath(path);
        m.setType(type);
        m.setDuration(ms);
        m.setWidth(64);
        m.setHeight(48);
        return m;
    }

    @Before
    public void open() throws IOException {
        // Both are set first because setup() below runs create, start and resume in one call.
        HVEApplication.getInstance().setAppContext(app);
        AppContext.setContext(app);
        // The cast makes the call resolve to the Parcelable overload of putExtra. The selection
        // becomes the two clips of lane 0: a 60 s video, then a 3 s picture.
        activity = Robolectric.buildActivity(VideoClipsActivity.class, new Intent()
            .putExtra("clips_entry_mode", (android.os.Parcelable) EntryMode.LOCAL_MEDIA_SELECT_ENTER)
            .putParcelableArrayListExtra("select_result", new ArrayList<>(Arrays.asList(
                media("/sdcard/v.mp4", 1, 60000), media("/sdcard/p.jpg", 0, 3000))))).setup().get();
        idle();
        model = new ViewModelProvider(activity).get(EditViewModel.class);
        line = model.getTimeLine();
        // A one-second WAV in the app's files folder: a 44-byte RIFF header followed by 16000 data
        // bytes.
        File wav = new File(app.getFilesDir(), "a.wav");
        ByteBuffer b = ByteBuffer.allocate(44 + 16000).order(ByteOrder.LITTLE_ENDIAN);
        // All header fields are little-endian: the chunk size is 36 plus the data, a 16-byte PCM
        // format block, 1 channel, 8000 samples per second, a byte rate of 8000 × 2 = 16000, block
        // align 2, 16 bits per sample, then a data chunk of 16000 bytes.
        b.put("RIFF".getBytes()).putInt(36 + 16000).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
            .putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
            .put("data".getBytes()).putInt(16000);
        // 8000 two-byte samples fill the 16000 data bytes exactly, as a sine whose amplitude grows
        // with i, so the drawn wave moves away from the centre line.
        for (int i = 0; i < 8000; i++) {
            // The largest amplitude is 7999 × 4 = 31996, below Short.MAX_VALUE (32767), so the
            // cast never wraps.
            b.putShort((short) (i * 4 * Math.sin(i / 5.0)));
        }
        try (FileOutputStream out = new FileOutputStream(wav)) {
            out.write(b.array());
        }
        File png = new File(app.getFilesDir(), "s.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        line.appendAudioLane().appendAudioAsset(wav.getPath(), 0);
        HVEStickerLane stickers = line.appendStickerLane();
        // The text runs 3000 ms from 0 on the sticker lane.
        HVEWordAsset word = stickers.appendAsset(new HVEWordAsset("hello", 3000), 0);
        // Adds a 1000 ms animation effect on the text, marked as an entry animation through its
        // animation_type value.
        word.appendEffect(new HVEEffect.Options("in", "1", ""), HVEEffect.HVEEffectType.ANIMATION, 1000)
            .setStringVal("animation_type", "enter_animation");
        // The sticker runs 2000 ms from 4000, leaving a one-second gap after the text ends at
        // 3000.
        stickers.appendAsset(new HVEStickerAsset(png.getPath(), 2000), 4000);
        line.appendEffectLane(HVEEffectLane.HVEEffectLaneType.EFFECT)
            .appendEffect(new HVEEffect.Options("Shake", "2", ""), 1000, 2000);
        // The lanes were added on the SDK timeline directly; refreshing and idling lets the editor
        // rebuild its tracks before the timeline view is fetched.
        model.refreshEditState();
        idle();
        timeline = activity.findViewById(R.id.timeline_view);
    }

    /**
     * Each child of the timeline is a lane layout, and each of that layout's children is one
     * clip's track. Lane 0 is video, 1 stickers, 2 effects and 3 music, as the first test asserts.
     */
    private BaseTrackView track(int lane, int index) {
        return (BaseTrackView) ((TrackViewFrameLayout) timeline.getChildAt(lane)).getChildAt(index);
    }

    /**
     * The width is fixed at exactly 2000 px and the height left unspecified, so the view chooses
     * its own height. A view that measures zero in either size makes Bitmap.createBitmap throw.
     */
    private Bitmap draw(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * One pointer at (x, 10) with down time 0; the y never changes, so only the horizontal
     * position matters to callers.
     */
    private void touch(View view, int action, float x) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 10, 0));
    }

    /** Drags the handle of a selected clip from x by dx, in steps of one move each. */
    private void drag(View view, float x, float... moves) {
        // Each move is added to the last x rather than to the start. No ACTION_UP is sent, so
        // callers can read mid-drag fields before they lift.
        touch(view, MotionEvent.ACTION_DOWN, x);
        for (float m : moves) {
            x += m;
            touch(view, MotionEvent.ACTION_MOVE, x);
        }
    }

    private void tap(BaseTrackView view) {
        // Aims at the middle of the clip body, past the left handle. For example, start 100,
        // handle 20 and width 400 give x = 320.
        float x = (float) (view.getStartX() + view.handleWidth + view.getRealWidth() / 2);
        touch(view, MotionEvent.ACTION_DOWN, x);
        touch(view, MotionEvent.ACTION_UP, x);
        idle();
    }

    @Test
    public void eachLaneShowsItsClips() {
        assertEquals(4, timeline.getChildCount());
        ImageTrackView video = (ImageTrackView) track(0, 0);
        assertTrue(track(0, 1) instanceof ImageTrackView);
        assertTrue(track(1, 0) instanceof TextTrackView && track(1, 1) instanceof StickerTrackView);
        assertTrue(track(2, 0) instanceof SpecialTrackView);
        MusicCollectionTrackView music = (MusicCollectionTrackView) track(3, 0);
        assertTrue(music.hasMusic);
        Bitmap wave = draw(music);
        // Counts pixels of the waveform colour that lie more than 4 px above or below the middle
        // row; a flat centre line alone would leave the count at 0.
        int waved = 0;
        for (int y = 0; y < wave.getHeight(); y++) {
            for (int i = 0; i < wave.getWidth(); i++) {
                waved += Math.abs(y - wave.getHeight() / 2) > 4 && wave.getPixel(i, y) == Color.parseColor("#42CABE") ? 1 : 0;
            }
        }
        assertTrue(waved > 0);
        Bitmap tiles = draw(video);
        // This is the left edge of the first thumbnail, just past the handle. The two samples on
        // row 20 fall 2 px into that tile and 2 px into the next one, imageWidth further right.
        int x = video.getStartX() + video.handleWidth;
        int first = tiles.getPixel(x + 2, 20);
        int second = tiles.getPixel(x + video.imageWidth + 2, 20);
        assertEquals(Color.red(first), Color.green(first));
        assertTrue(Color.red(second) > Color.red(first));
        assertTrue(video.endIndex > video.startIndex);
        TextTrackView text = (TextTrackView) track(1, 0);
        // Checks the text track's colour on row 3 just inside the body, and white 8 px above the
        // bottom; each draw call measures and lays out the view again.
        assertEquals(Color.parseColor("#ED955F"), draw(text).getPixel(text.getStartX() + text.handleWidth + 1, 3));
        assertEquals(Color.WHITE, draw(text).getPixel(text.getStartX() + text.handleWidth + 2,
            text.getMeasuredHeight() - 8));
    }

    /** One finger (count 1) or two on the timeline, span px apart. */
    private void fingers(int action, int count, float span) {
        // Pointer 0 sits span/2 left of x 160 and pointer 1 sits span/2 right of it; span 200
        // gives 60 and 260. With one finger, only the left position is used.
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = 160 + (i == 0 ? -span : span) / 2;
            at[i].y = 10;
        }
        timeline.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, count, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void timeAndAPinchReloadTheVisibleTiles() {
        ImageTrackView video = (ImageTrackView) track(0, 0);
        // The tile time step and the width before zooming, kept for the ratio checked at the end.
        int step = video.bitmapTimeStep;
        double width = video.getRealWidth();
        assertEquals(0, video.startIndex);
        // Seeking 40 s into the video scrolls the first visible tile away from index 0.
        model.seekTo(40000);
        idle();
        assertTrue(video.startIndex > 0);
        fingers(MotionEvent.ACTION_DOWN, 1, 200);
        // The second finger goes down as pointer index 1, which is encoded into the action bits
        // with the index shift.
        fingers(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 2, 200);
        // Twelve moves spread the fingers from 200 px to 440 px, 2.2 times the first span; the
        // clip must end up more than 1.5 times wider.
        for (int span = 220; span <= 440; span += 20) {
            fingers(MotionEvent.ACTION_MOVE, 2, span);
        }
        fingers(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 2, 440);
        fingers(MotionEvent.ACTION_UP, 1, 440);
        idle();
        assertTrue(video.getRealWidth() > width * 1.5);
        // The time per tile shrinks in inverse proportion to the width, within 1: a step of 1000
        // ms over 3000 px that widens to 6000 px should give 500 ms.
        assertEquals(step * width / video.getRealWidth(), video.bitmapTimeStep, 1);
    }

    @Test
    public void draggingAHandleTrimsTheClipAndMovesItsNeighbour() {
        ImageTrackView video = (ImageTrackView) track(0, 0);
        model.seekTo(58000);
        idle();
        // Tapping the body selects the clip, so that its handles take drags; the playhead sits 2 s
        // before the video's end.
        tap(video);
        // Aims at the middle of the right handle: past the left handle, the body, and half of the
        // right handle's width.
        float right = (float) (video.getStartX() + video.handleWidth * 1.5 + video.getRealWidth());
        View lane = timeline.getChildAt(0);
        // Sent to the lane layout rather than to the clip view; moving 30 px left shortens the
        // video's end.
        drag(lane, right, -30);
        // While the drag is in progress, the next clip's linkMoveOffset equals the negated
        // rightDragOffset.
        assertEquals(-video.rightDragOffset, ((BaseTrackView) track(0, 1)).linkMoveOffset, 0);
        touch(lane, MotionEvent.ACTION_UP, right - 30);
        idle();
        HVEAsset asset = line.getVideoLane(0).getAssets().get(0);
        // durationToOffset(1000) gives px per second, so 30 px maps back to 30 / pxPerSecond ×
        // 1000 ms. At 60 px per second that is 500 ms trimmed, with 50 ms of tolerance.
        assertEquals(30 / video.durationToOffset(1000) * 1000, asset.getTrimOut(), 50);
        // No gap opens: the picture now starts where the trimmed video ends.
        assertEquals(asset.getEndTime(), line.getVideoLane(0).getAssets().get(1).getStartTime());
        assertEquals(asset.getDuration(), video.getDuration());
        assertTrue(video.getContentDescription().toString().startsWith("Selected clip"));
    }

    @Test
    public void trimStopsAtTheSourceAndMinimumAndSticksAtThePlayhead() {
        ImageTrackView video = (ImageTrackView) track(0, 0);
        model.seekTo(57000);
        idle();
        tap(video);
        // Starts 2 px inside the left handle and tries to drag 40 px left; the offset stays 0
        // because the clip already begins at its source's start.
        drag(video, video.getStartX() + 2, -40);
        assertEquals(0, video.leftDragOffset, 0);
        touch(video, MotionEvent.ACTION_UP, 0);
        float right = (float) (video.getStartX() + video.handleWidth * 1.5 + video.getRealWidth());
        // The distance in px from the clip's end back to the playhead, which is 3 s before the 60
        // s end.
        double toPlayhead = video.durationToOffset(3000);
        float x = (float) (right - toPlayhead + 3);
        drag(video, right, x - right);
        long snapped = video.cutTime;
        // Moving to 1 px left of the playhead sets a snap position and keeps the cut time recorded
        // at +3 px, so the handle sticks there.
        touch(video, MotionEvent.ACTION_MOVE, x - 2);
        assertTrue(video.snapPosition > 0);
        assertEquals(snapped, video.cutTime);
        // Moving 30 px past that point leaves the snap range, and the cut grows again.
        touch(video, MotionEvent.ACTION_MOVE, x - 30);
        assertTrue(video.cutTime > snapped);
        touch(video, MotionEvent.ACTION_UP, 0);
        // Drags 5000 px left, far past the clip's start; after release the clip must still last at
        // least 100 ms.
        drag(video, (float) (video.getStartX() + video.handleWidth * 1.5 + video.getRealWidth()), -5000);
        touch(video, MotionEvent.ACTION_UP, 0);
        idle();
        assertTrue(line.getVideoLane(0).getAssets().get(0).getDuration() >= 100);
    }

    @Test
    public void splitFromTheMenuCutsTheSelectedClipAtThePlayhead() {
        ImageTrackView video = (ImageTrackView) track(0, 0);
        HVEAsset first = line.getVideoLane(0).getAssets().get(0);
        model.seekTo(20000);
        // Selects through the model instead of a tap, with the playhead at 20 s; the fifth menu
        // entry is then clicked.
        model.setSelectedUuid(first.getUuid());
        ((RecyclerView) activity.findViewById(R.id.menu_list)).findViewHolderForAdapterPosition(4).itemView.performClick();
        idle();
        HVEAsset second = line.getVideoLane(0).getAssets().get(1);
        assertEquals(60000, first.getDuration() + second.getDuration());
        assertEquals(20000, video.getDuration());
        // Lane 0 now has three clips: both halves and the picture.
        assertEquals(3, ((TrackViewFrameLayout) timeline.getChildAt(0)).getChildCount());
        assertEquals(second.getUuid(), track(0, 1).getViewUUID());
        // The first track view is kept and shortened rather than rebuilt; the new half gets a new
        // view at index 1.
        assertTrue(track(0, 0) == video);
    }

    private static Object value(Object owner, String name) throws Exception {
        // getDeclaredField searches only owner's runtime class, not its superclasses. A field of
        // any other type fails the LiveData cast, and getValue gives null when nothing has been
        // set.
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return ((androidx.lifecycle.LiveData<?>) f.get(owner)).getValue();
    }

    @Test
    @Config(qualifiers = "ar")
    public void withoutASoundTheAddButtonCountsTheScrollInPixelsAndKeepsItsPlaceRightToLeft() throws Exception {
        // The "ar" qualifier runs this test in an Arabic locale, which lays out right to left.
        assertTrue(ScreenUtil.isRtl());
        // Empties the list that getAllAudioLane returns before the music track is built.
        line.getAllAudioLane().clear();
        // A fresh view built by hand, outside the timeline, with a null third argument.
        MusicCollectionTrackView music = new MusicCollectionTrackView(activity, model, null);
        // Sets the time to 62 s and scrolls by the whole real width.
        music.setCurrentTime(62000);
        music.setDragOffset(music.getRealWidth());
        Bitmap first = draw(music);
        assertEquals(false, value(model, "addMusicVisible"));
        // Drawing again with nothing changed must give identical pixels, so the add button does
        // not shift between frames.
        assertTrue(first.sameAs(draw(music)));
    }

    @Test
    public void aTextTrackOnAnotherAssetDrawsInTheFallbackColour() {
        TextTrackView view = new TextTrackView(activity, model);
        // Binds the sticker lane's second asset, which is the PNG sticker and not a text.
        view.bindTextAsset(line.getAllStickerLane().get(0).getAssets().get(1));
        assertEquals(Color.parseColor("#FFF16E6E"), draw(view).getPixel(view.getStartX() + view.handleWidth + 1, 3));
    }

    @Test
    public void theOverviewTakesNoTapForPictureInPictureOnceNoneIsLeft() throws Exception {
        // The overview line is built by hand and given one segment, holding the first video clip
        // and filed under track type 105.
        NormalLineView overview = new NormalLineView(activity, model);
        PlaybackState.TrackGroups groups = new PlaybackState.TrackGroups();
        PlaybackState.TrackSegment pip = new PlaybackState.TrackSegment();
        pip.assets.add(line.getVideoLane(0).getAssets().get(0));
        groups.getTrackSegments(105).add(pip);
        overview.setTrackData(groups, 101);
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888));
        overview.draw(canvas);
        int x = overview.leftOffset; // the middle of the first thumbnail, 24dp below the row
        // 6 px plus 24 dp, converted by the screen density.
        int y = 6 + com.huawei.hms.videoeditor.ui.common.utils.DensityUtil.dpToPx(24.0F);
        overview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // The tap reports the segment's track type to the model; the value is then reset to 0.
        assertEquals(105, value(model, "clickedTrackType"));
        model.setClickedTrackType(0);
        // With no segments left, the same tap must leave the value at 0.
        overview.setTrackData(new PlaybackState.TrackGroups(), 101);
        overview.draw(canvas);
        overview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        assertEquals(0, value(model, "clickedTrackType"));
    }

    @Test
    public void aTapSelectsAndARebuildReleasesTheOldViews() {
        ImageTrackView video = (ImageTrackView) track(0, 0);
        TextTrackView text = (TextTrackView) track(1, 0);
        // The first tap on the text selects it; the second tap on the same text clears the
        // selection.
        tap(text);
        assertEquals(text.getViewUUID(), model.getSelectedUuid().getValue());
        // Drawing fills the video track's list of bitmaps to recycle.
        draw(video);
        assertFalse(video.bitmapsToRecycle.isEmpty());
        Bitmap icon = video.bitmapsToRecycle.get(0);
        tap(text);
        assertNull(model.getSelectedUuid().getValue());
        // Adding a picture to the video lane and refreshing rebuilds the lane with new views.
        line.getVideoLane(0).appendImageAsset("/sdcard/q.jpg", 1000, 64, 48);
        model.refreshEditState();
        idle();
        assertNotEquals(video, track(0, 0));
        // When the old view is replaced, its bitmaps are recycled and its list is emptied.
        assertTrue(icon.isRecycled() && video.bitmapsToRecycle.isEmpty());
    }
}
