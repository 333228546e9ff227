/*
 * Shows picked media as a horizontal list that snaps to one item per page, so the user can flip
 * through them, add or remove each item from the shared MediaPickManager selection, open the crop
 * screen or return a result to the caller. onCreate reads the intent and loads the list from the
 * intent or from MediaDataCache, then scrolls to the start position and wires the buttons. A data
 * listener on MediaPickManager copies selection changes into the local list and, for the shown
 * item, calls updateSelectionState to redraw the check view. The pick mode decides which controls
 * are visible. Results go back through setResult under "preview_result" or "select_result".
 */
package com.huawei.hms.videoeditor.ui.mediapick.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hms.videoeditor.commonutils.SmartLog;
import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.base.activity.BaseUiActivity;
import com.huawei.hms.videoeditor.ui.common.bean.MediaData;
import com.huawei.hms.videoeditor.ui.common.utils.ActivityTracker;
import com.huawei.hms.videoeditor.ui.common.utils.ScreenUtil;
import com.huawei.hms.videoeditor.ui.common.utils.GravityToastUtil;
import com.huawei.videoeditor.template.tool.support.SafeClickListener;
import com.huawei.hms.videoeditor.ui.common.view.decoration.manager.linear.FilterLinearLayoutManager;
import com.huawei.hms.videoeditor.ui.mediacrop.MediaCropActivity;
import com.huawei.hms.videoeditor.ui.mediapick.adapter.PreviewAdapter;
import com.huawei.hms.videoeditor.ui.mediapick.preview.PreviewManager;
import com.huawei.hms.videoeditor.ui.mediapick.preview.PreviewPlayerController;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.videoeditor.template.tool.support.MediaDataCache;
import com.huawei.videoeditor.template.tool.support.MediaPickManager;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 预览页
 */
public class PreviewActivity extends BaseUiActivity {

    private static final String TAG = "PreviewActivity";

    private RecyclerView recyclerView;

    private List<MediaData> mediaDataList;

    private PreviewAdapter adapter;

    /**
     * Index into mediaDataList of the shown page; it starts from the intent's position_key and is
     * checked against the list size before use.
     */
    int position;

    /**
     * Null until updateSelectionState runs; after that it is the same object as
     * mediaDataList.get(position), so changes made to it also change the list entry.
     */
    MediaData currentMedia;

    private MediaPickManager selectManager;

    /** Added in setupListeners and removed in onDestroy, so a closed page is not kept by the manager. */
    private final MediaPickManager.DataListener dataListener = this::onMediaChanged;

    private TextView selectCheckView;

    PreviewPlayerController previewController;

    private ConstraintLayout playControlLayout;

    SeekBar seekBar;

    private LinearLayout checkBoxLayout;

    private LinearLayout cropLayout;

    private CardView nextCard;

    TextView currentTimeText;

    TextView totalTimeText;

    private ConstraintLayout nowUseLayout;
    private Context context;

    private boolean noCropPreview = false;

    private boolean isAudioExtract = false; // 是否音频提取

    private boolean creatorsInPreview = false;

    private int busType;

    private int mediaType;

    /**
     * Written back to MediaDataCache in onDestroy, so a later page with no list in its intent can
     * still load it from the cache.
     */
    private ArrayList<MediaData> inputMediaList = new ArrayList<>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only handles the result of the crop request sent by the crop button (1003). It copies
        // the trim, crop, rotation, scale and mirror fields onto currentMedia, then closes the
        // page and returns currentMedia whether or not any crop data arrived.
        if (resultCode == 525325 && requestCode == 1003 && data != null) {
            MediaData mediaData = data.getParcelableExtra("crop_result_data");
            if (currentMedia != null && mediaData != null) {
                currentMedia.setDuration(mediaData.getDuration());
                currentMedia.setCutTrimIn(mediaData.getCutTrimIn());
                currentMedia.setCutTrimOut(mediaData.getCutTrimOut());
                currentMedia.setCropWidth(mediaData.getCropWidth());
                currentMedia.setCropHeight(mediaData.getCropHeight());
                currentMedia.setRotation(mediaData.getRotation());
                currentMedia.setLeftBottomX(mediaData.getLeftBottomX());
                currentMedia.setLeftBottomY(mediaData.getLeftBottomY());
                currentMedia.setRightTopX(mediaData.getRightTopX());
                currentMedia.setRightTopY(mediaData.getRightTopY());
                currentMedia.setScale(mediaData.getScale());
                currentMedia.setHorizontalMirror(mediaData.isHorizontalMirror());
                currentMedia.setVerticalMirror(mediaData.isVerticalMirror());
            }
            Intent intent = new Intent();
            intent.putExtra("preview_result", currentMedia);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // In creators mode the result holds every item whose index is above 0, meaning it carries
        // a selection number.
        if (creatorsInPreview) {
            ArrayList<MediaData> result = new ArrayList<>();
            for (MediaData mediaData : mediaDataList) {
                if (mediaData.getIndex() > 0) {
                    result.add(mediaData);
                }
            }
            Intent data = new Intent();
            data.putExtra("select_result", result);
            setResult(RESULT_OK, data);
            finish();
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_preview);
        context = this;
        selectManager = MediaPickManager.getInstance();

        recyclerView = findViewById(R.id.recycler_view);
        selectCheckView = findViewById(R.id.tv_check_box_pre_crop);
        currentTimeText = findViewById(R.id.tv_current_time_pre_crop);
        playControlLayout = findViewById(R.id.play_control_pre_crop);
        seekBar = findViewById(R.id.video_seek_bar_time_pre_crop);
        totalTimeText = findViewById(R.id.tv_total_time_pre_crop);
        checkBoxLayout = findViewById(R.id.ll_check_box_pre_crop);
        cropLayout = findViewById(R.id.ll_crop_pre_crop);
        nextCard = findViewById(R.id.cv_next);
        nowUseLayout = findViewById(R.id.nowuse);
        // Pick modes 7 and 8 show the "use now" button in place of the crop and selection
        // controls.
        if (selectManager.pickMode == 7
                || selectManager.pickMode == 8) {
            nowUseLayout.setVisibility(View.VISIBLE);
            cropLayout.setVisibility(View.GONE);
            checkBoxLayout.setVisibility(View.GONE);
            selectCheckView.setVisibility(View.GONE);
        }
        mediaDataList = new ArrayList<>();
        // The adapter uses mediaDataList itself, so the later addAll plus notifyDataSetChanged is
        // enough to fill the pages.
        adapter = new PreviewAdapter(this, this, mediaDataList, R.layout.adapter_media_preview_item);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        FilterLinearLayoutManager layoutManager = new FilterLinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Makes each swipe stop on a single item, giving one media item per page.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        previewController = new PreviewPlayerController(this, recyclerView);
        PreviewManager.getInstance().addPageListener(new PreviewPageListener(this));

        SafeIntent intent = new SafeIntent(getIntent());

        creatorsInPreview = intent.getBooleanExtra("creators_in_preview", false);
        mediaType = intent.getIntExtra("TYPE", -1);
        // In pick modes 2 and 3, crop stays visible only when TYPE is 15.
        if (selectManager.pickMode == 2
                || selectManager.pickMode == 3) {
            if (mediaType != 15) {
                cropLayout.setVisibility(View.INVISIBLE);
            }
        }
        // Course upload mode shows the next button instead of the check box
        if (MediaPickManager.getInstance().pickMode == 3) {
            nextCard.setVisibility(View.VISIBLE);
            checkBoxLayout.setVisibility(View.INVISIBLE);
            ActivityTracker.getInstance().addActivity(this);
        }

        busType = intent.getIntExtra("bus_type", 0);
        isAudioExtract = intent.getBooleanExtra("isAudioExtract", false);
        if (isAudioExtract) {
            selectCheckView.setBackground(ContextCompat.getDrawable(this, R.drawable.pre_crop_select_selector));
        } else {
            // With a one-item limit the check view shows a plain tick. Otherwise it uses the
            // numbered style, and updateSelectionState writes the selection order into it.
            boolean oneClip = selectManager.getMaxCount() == 1;
            selectCheckView.setBackground(
                ContextCompat.getDrawable(this, oneClip ? R.drawable.pre_crop_select_selector
                    : R.drawable.pre_crop_select_num_selector));
        }

        noCropPreview = intent.getBooleanExtra("noCropPreview", false);

        intent.getIntExtra("action_type", 0);

        // Crop is hidden when the caller asked for no crop, in creators mode, and in pick mode 5.
        if (noCropPreview || creatorsInPreview || selectManager.pickMode == 5) {
            cropLayout.setVisibility(View.INVISIBLE);
        }

        position = intent.getIntExtra("position_key", 0);
        inputMediaList = intent.getParcelableArrayListExtra("media_list_key");
        // An empty or missing list in the intent falls back to the cached list under the same key.
        if (inputMediaList == null || inputMediaList.isEmpty()) {
            inputMediaList = MediaDataCache.getInstance().get("media_list_key");
        }
        // With no items or a bad position the page closes. setupListeners below still runs,
        // because finish does not return early.
        if (inputMediaList == null || inputMediaList.isEmpty() || position < 0 || position > inputMediaList.size()) {
            finish();
        } else {
            if (creatorsInPreview) {
                // In creators mode the manager's selection is replaced by the incoming items that
                // already carry a selection number, so toggles on this page start from that state.
                ArrayList<MediaData> list = new ArrayList<>();
                for (MediaData mediaData : inputMediaList) {
                    if (mediaData.getIndex() > 0) {
                        list.add(mediaData);
                    }
                }
                selectManager.setMediaList(list);
            }
            PreviewManager.getInstance().bindActivity(this);
            mediaDataList.addAll(inputMediaList);
            adapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(position);
        }

        setupListeners();
        setTitle(getString(R.string.change_video_slip_left_right));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stores the list for a later preview page that gets no list in its intent.
        MediaDataCache.getInstance().put("media_list_key", inputMediaList);
        PreviewManager.getInstance().release();
        // The same field instance must be removed. A new method reference would be a different
        // object and would not match the one that was added.
        MediaPickManager.getInstance().removeDataListener(dataListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SmartLog.d(TAG, "pauseVideo: ");
        if (previewController != null) {
            previewController.pauseVideo(true);
        }
    }

    private void setupListeners() {
        nowUseLayout.setOnClickListener(v -> {
            Intent data = new Intent();
            // In creators mode only items that are both numbered and flagged selected are
            // returned. Otherwise the caller gets the single item at the current position.
            if (creatorsInPreview) {
                ArrayList<MediaData> selected = new ArrayList<>();
                for (MediaData mediaData : mediaDataList) {
                    if (mediaData.getIndex() > 0 && mediaData.isSelected()) {
                        selected.add(mediaData);
                    }
                }
                data.putExtra("select_result", selected);
            } else {
                data.putExtra("preview_result", mediaDataList.get(position));
            }
            setResult(RESULT_OK, data);
            finish();
        });
        // 返回
        findViewById(R.id.iv_back_pre_crop).setOnClickListener(v -> {
            // Unlike onBackPressed, this sets a result only in creators mode, but it closes the
            // page in every case.
            if (creatorsInPreview) {
                ArrayList<MediaData> list = new ArrayList<>();
                for (MediaData mediaData : mediaDataList) {
                    if (mediaData.getIndex() > 0) {
                        list.add(mediaData);
                    }
                }
                Intent data = new Intent();
                data.putExtra("select_result", list);
                setResult(RESULT_OK, data);
            }
            finish();
        });
        // 裁剪
        cropLayout.setOnClickListener(new SafeClickListener(v -> {
            // Crop opens only when an item is bound and position is inside the list. The result
            // comes back through onActivityResult under request code 1003.
            if (currentMedia != null && position >= 0 && position < mediaDataList.size()) {
                Intent cropIntent = new Intent(PreviewActivity.this, MediaCropActivity.class);
                cropIntent.putExtra("media_data", currentMedia);
                cropIntent.putExtra("bus_type", busType);
                cropIntent.putExtra("media_duration", currentMedia.getDuration());
                startActivityForResult(cropIntent, 1003);
            }
        }));

        nextCard.setOnClickListener(new SafeClickListener(v -> {
            SmartLog.i(TAG, "Next start.");
            // Next acts only in pick mode 3. It validates the item and then starts the upload
            // action in the fixed package. The path is added only if ScreenUtil accepts it, and a
            // missing target is logged instead of crashing.
            if (selectManager.pickMode == 3) {
                if (currentMedia != null) {
                    if (!selectManager.validateMedia(context, currentMedia)) {
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("FROM", "StudyCenter");
                    if (ScreenUtil.isValidPath(currentMedia.getPath())) {
                        intent.putExtra("video_path", currentMedia.getPath());
                    }
                    intent.putExtra("DURATION", currentMedia.getDuration());
                    intent.putExtra("course_selected", true);
                    intent.setAction("com.huawei.videoeditor.action.UPLOAD");
                    intent.setPackage("com.huawei.videoeditor");
                    try {
                        PreviewActivity.this.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        SmartLog.e(TAG, "onClick: " + e.getMessage());
                    }
                }
            }
        }));

        checkBoxLayout.setOnClickListener(v -> {
            // An index of 0 or less means the shown item is not selected, so this tap adds it.
            // Otherwise the tap removes it.
            if (currentMedia.getIndex() <= 0) {
                // When the selection is full and the limit is one, the selected item is dropped so
                // the tap swaps it for this one. With any other limit a toast names the maximum
                // (for example 9 when 9 are already picked) and nothing is added.
                if (selectManager.isFull()) {
                    if (selectManager.getMaxCount() == 1 && !selectManager.getMediaList().isEmpty()) {
                        MediaData mediaData = selectManager.getMediaList().get(0);
                        mediaData.setSelected(false);
                        mediaData.setIndex(0);
                        selectManager.removeMedia(mediaData);
                    } else {
                        String maxSelectHint = getResources().getQuantityString(
                                R.plurals.media_max_send_images_or_videos_format,
                                selectManager.getMaxCount(),
                                selectManager.getMaxCount());
                        GravityToastUtil.getInstance().showToast(this, maxSelectHint, Toast.LENGTH_SHORT, Gravity.BOTTOM);
                        return;
                    }
                }
                if (!selectManager.validateMedia(context, currentMedia)) {
                    return;
                }
                // Without crop preview the item is appended directly. Otherwise addMedia gets the
                // application context, so no reference to this activity is passed in.
                if (noCropPreview) {
                    selectManager.appendMedia(currentMedia);
                } else {
                    selectManager.addMedia(getApplicationContext(), currentMedia);
                }
            } else {
                // Before removing, each manager list entry from list position index to the end is
                // passed to updateMediaIndex along with its list position i. With 1-based indexes
                // these are the entries after the removed one: removing index 2 out of 4 visits
                // list positions 2 and 3.
                int index = currentMedia.getIndex();
                int total = selectManager.getMediaList().size();
                if (index < total) {
                    for (int i = index; i < total; i++) {
                        MediaData data = selectManager.getMediaList().get(i);
                        selectManager.updateMediaIndex(data, i);
                    }
                }
                selectManager.removeMedia(currentMedia);
            }
        });
        // Registering the listener here means onMediaChanged also runs for changes made by this
        // page's own check box.
        MediaPickManager.getInstance().addDataListener(dataListener);
    }

    private void onMediaChanged(MediaData mediaData) {
        // Finds the local entry that matches the changed item. Items not on this page are ignored.
        int index = MediaPickManager.indexOfMedia(mediaDataList, mediaData);
        if (index != -1) {
            MediaData oldMediaData = mediaDataList.get(index);
            oldMediaData.setSelected(mediaData.isSelected());
            // An unselected item always gets index 0, so a stale number can never show. The object
            // is set back in place, which keeps the list entry the same instance.
            oldMediaData.setIndex(mediaData.isSelected() ? mediaData.getIndex() : 0);
            mediaDataList.set(index, oldMediaData);
            // Only the shown item needs its controls redrawn. It is matched by path, because the
            // changed item may be a different object.
            if (currentMedia != null && currentMedia.getPath().equals(oldMediaData.getPath())) {
                updateSelectionState();
            }
        }
    }

    final void updateSelectionState() {
        // Rebinds currentMedia from position, so this must run after position changes. Play
        // controls and a new seek handler are set up only for video.
        if (position >= 0 && position < mediaDataList.size()) {
            currentMedia = mediaDataList.get(position);
            playControlLayout.setVisibility(currentMedia.isVideo() ? View.VISIBLE : View.INVISIBLE);
            if (currentMedia.isVideo()) {
                seekBar.setOnSeekBarChangeListener(new SeekBarChangeHandler(this));
            }
            if (isAudioExtract) { // 如果是音频页面
                // The audio extract page always shows the item as selected.
                selectCheckView.setSelected(true);
            } else {
                selectCheckView.setSelected(currentMedia.getIndex() > 0);
            }
            if (selectManager.getMaxCount() == 1) {
                selectCheckView.setText("");
            } else {
                String number =
                        currentMedia.getIndex() > 0 ?
                                NumberFormat.getInstance().format(currentMedia.getIndex()) :
                                "";
                selectCheckView.setText(number);
            }
        }
    }
}
