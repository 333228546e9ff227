/*
 * Lets the user choose a cover in one of two ways: dragging a slider over the timeline, or picking
 * a gallery picture whose path lives in CoverSetViewModel's selected cover. Dragging the slider
 * pushes each position to the shared PlaybackViewModel as a seek time and drops any picked
 * picture. The observer hides the picked view whenever that path is empty. saveCover and
 * exportCover both get the cover through coverBitmap, so a picked picture always wins over the
 * frame. When the frame is used, coverBitmap also writes the cover time and type into the
 * timeline. The editor is found by the uuid argument, with the session's editor reference as a
 * fallback.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.cover;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.lifecycle.ViewModelProvider;

import com.huawei.hms.videoeditor.sdk.HVETimeLine;
import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.sdk.lane.HVEVideoLane;
import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.base.fragment.BaseUiFragment;
import com.huawei.hms.videoeditor.ui.common.utils.ScreenUtil;
import com.huawei.hms.videoeditor.ui.mediaeditor.upload.CoverSession;
import com.huawei.hms.videoeditor.ui.mediapick.activity.MediaPickActivity;
import com.huawei.videoeditor.template.tool.support.PlaybackViewModel;
import com.huawei.videoeditor.template.tool.support.SafeClickListener;

import java.io.File;
import java.io.IOException;

/**
 * The cover chooser under the cover screen's preview: a slider over the video's length that shows
 * the frame at its time, and a gallery picture instead (request 1005). The cover is that picture
 * when one is chosen, else the frame shown.
 */
public class CoverImageFragment extends BaseUiFragment {
    public interface CardSelectListener {
        void onCardSelectChanged(boolean cardSelect);
    }

    /**
     * Receives the result of exportCover. onCoverResult gets the bitmap, the cache file path, the
     * path of the first clip on lane 0 and the picked picture path (empty if none). onError gets 1
     * when no editor or bitmap was available and 2 when writing the file failed.
     */
    public interface CoverResultCallback {
        void onCoverResult(Bitmap bitmap, String cover, String videoPath, String coverUrl);

        void onError(int code);
    }

    private SeekBar seekBar;

    private ImageView pickedView;

    private PlaybackViewModel playbackViewModel;

    private CoverSetViewModel coverSetViewModel;

    private CardSelectListener cardSelectListener;

    /**
     * getEditor reads editor_uuid through requireArguments, so the fragment has to be created
     * through this method.
     */
    public static CoverImageFragment newInstance(String editorUuid, boolean fromVideo, boolean exportFlow) {
        Bundle args = new Bundle();
        args.putString("editor_uuid", editorUuid);
        args.putBoolean("from_video", fromVideo);
        args.putBoolean("export_flow", exportFlow);
        CoverImageFragment fragment = new CoverImageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setCardSelectListener(CardSelectListener listener) {
        cardSelectListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cover_image;
    }

    @Override
    protected int getLayoutStyle() {
        return 0;
    }

    @Override
    protected void bindViews(View view) {
        seekBar = view.findViewById(R.id.cover_seek_bar);
        pickedView = view.findViewById(R.id.cover_picked);
        // The picker is started from the activity, so the result arrives in the activity's
        // onActivityResult under request 1005, not in this fragment. The picked view changes only
        // once the path reaches CoverSetViewModel's selected cover.
        view.findViewById(R.id.cover_from_gallery).setOnClickListener(new SafeClickListener(v ->
            activity.startActivityForResult(new Intent(activity, MediaPickActivity.class).putExtra("action_type", 1005),
                1005)));
    }

    @Override
    protected void initViews() {
        // Both view models are taken from the activity rather than this fragment, so other screens
        // of the same activity get these same instances. A fragment-scoped provider would hide the
        // seeks and the picked path from them.
        playbackViewModel = new ViewModelProvider(activity).get(PlaybackViewModel.class);
        coverSetViewModel = new ViewModelProvider(activity).get(CoverSetViewModel.class);
    }

    @Override
    protected void initData() {
        HuaweiVideoEditor editor = getEditor();
        if (editor == null) {
            return;
        }
        HVETimeLine timeLine = editor.getTimeLine();
        // One slider step equals one unit of timeline time, so progress can be used as a timeline
        // time directly. The int cast limits the range to Integer.MAX_VALUE units.
        seekBar.setMax((int) timeLine.getEndTime());
        // A cover taken from the video starts the slider at its saved cover time. Any other cover
        // type starts it at the playhead.
        seekBar.setProgress((int) (timeLine.getCoverType() == HVETimeLine.HVECoverType.FROM_VIDEO
            ? timeLine.getCoverSeekTime() : timeLine.getCurrentTime()));
    }

    @Override
    protected void initListeners() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only a user drag clears the picked picture. A setProgress call from code arrives
                // here with fromUser false and keeps the picture.
                if (fromUser) {
                    coverSetViewModel.getSelectedCover().setValue(null);
                }
                // Every change, whether from the user or from code, is sent to the preview through
                // the shared seek time.
                playbackViewModel.getSeekTime().setValue((long) progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    @Override
    protected void initObservers() {
        // An empty or null path hides the view and clears its image. Any other path is decoded
        // from file on the main thread each time the value changes.
        coverSetViewModel.getSelectedCover().observe(getViewLifecycleOwner(), path -> {
            pickedView.setVisibility(TextUtils.isEmpty(path) ? View.GONE : View.VISIBLE);
            pickedView.setImageBitmap(TextUtils.isEmpty(path) ? null : ScreenUtil.getBitmapFromPath(path));
        });
    }

    private HuaweiVideoEditor getEditor() {
        // When no editor is registered under the uuid, the session's editor reference is tried
        // next. Both can give null, and every caller then does nothing.
        HuaweiVideoEditor editor = HuaweiVideoEditor.getInstance(requireArguments().getString("editor_uuid"));
        if (editor == null && CoverSession.getInstance().getEditorRef() != null) {
            editor = CoverSession.getInstance().getEditorRef().get();
        }
        return editor;
    }

    /** The chosen picture, or the frame shown (which then becomes the timeline's cover time). */
    private Bitmap coverBitmap(HuaweiVideoEditor editor) {
        String picked = coverSetViewModel.getSelectedCover().getValue();
        if (!TextUtils.isEmpty(picked)) {
            return ScreenUtil.getBitmapFromPath(picked);
        }
        // The frame case takes the timeline's current time, not the slider's progress.
        long time = editor.getTimeLine().getCurrentTime();
        // The cover time and the FROM_VIDEO type are written before the frame is read, so initData
        // puts the slider back at this time the next time the screen opens.
        coverSetViewModel.updateCover(editor, time);
        editor.getTimeLine().setCoverType(HVETimeLine.HVECoverType.FROM_VIDEO);
        // A null frame from here is reported by exportCover as error 1.
        return editor.getFrame(time);
    }

    /** Hands the cover to the session and asks the screen to save it. */
    public void saveCover() {
        HuaweiVideoEditor editor = getEditor();
        if (editor == null) {
            return;
        }
        // The session gets the bitmap before the save event fires, so a handler of the event can
        // read the cover from the session. The event's value is the playhead time.
        CoverSession.getInstance().setCoverBitmap(coverBitmap(editor));
        playbackViewModel.getSaveEvent().setValue(editor.getTimeLine().getCurrentTime());
    }

    /** The crop flow: the cover written to a file in the cache, with the video it comes from. */
    public void exportCover(CoverResultCallback callback, boolean cardSelected) {
        HuaweiVideoEditor editor = getEditor();
        // A missing editor and a missing bitmap both end in onError(1), and nothing is written.
        Bitmap bitmap = editor == null ? null : coverBitmap(editor);
        if (bitmap == null) {
            callback.onError(1);
            return;
        }
        // The file name is fixed, so each export overwrites the previous file in the cache
        // directory.
        File file = new File(activity.getCacheDir(), "cover_export.png");
        try {
            ScreenUtil.saveBitmap(bitmap, file);
        } catch (IOException e) {
            callback.onError(2);
            return;
        }
        HVEVideoLane lane = editor.getTimeLine().getVideoLane(0);
        // The source video is the first clip on lane 0. A missing lane or an empty lane gives an
        // empty string, never null.
        String videoPath = lane == null || lane.getAssets().isEmpty() ? "" : lane.getAssets().get(0).getPath();
        String picked = coverSetViewModel.getSelectedCover().getValue();
        // The picked picture path is passed as the cover url, and it is empty when the cover is a
        // frame.
        callback.onCoverResult(bitmap, file.getPath(), videoPath, picked == null ? "" : picked);
    }
}
