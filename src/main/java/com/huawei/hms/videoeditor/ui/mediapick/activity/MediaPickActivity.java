/*
 * Shares the MediaPickManager instance with the picker fragment and the selection strip, listens
 * to it for data changes and single picks, and always clears it when handing a selection on. Both
 * next and a single pick go through the media loader, and only its result reaches goOn.
 */
package com.huawei.hms.videoeditor.ui.mediapick.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hms.videoeditor.commonutils.SmartLog;
import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.base.activity.BaseUiActivity;
import com.huawei.hms.videoeditor.ui.common.bean.MediaData;
import com.huawei.hms.videoeditor.ui.common.utils.MediaDataLoader;
import com.huawei.hms.videoeditor.ui.mediaeditor.VideoClipsActivity;
import com.huawei.hms.videoeditor.ui.mediaeditor.entry.EntryMode;
import com.huawei.hms.videoeditor.ui.mediapick.adapter.MediaPickSelectAdapter;
import com.huawei.hms.videoeditor.ui.mediapick.fragment.MediaPickCommonFragment;
import com.huawei.videoeditor.template.tool.support.MediaDataCache;
import com.huawei.videoeditor.template.tool.support.MediaPickManager;
import com.huawei.videoeditor.template.tool.support.MediaPickTouchCallback;
import com.huawei.videoeditor.template.tool.support.SafeClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The media picker screen: the picker fragment (its intent extras are the fragment's arguments), the strip of
 * selected media (drag to reorder) and "next". Next readies the selection as the editor's inline picker does (a
 * picture gets its 3 s), then opens the editor with it in order, or, when the editor asked for more media (action_type
 * 1002, request 1001), answers it with them, or, for the cover screen (action_type 1005), answers with result 200 and
 * the first pick's path. A single pick goes on at once.
 */
public class MediaPickActivity extends BaseUiActivity {
    private final MediaPickManager manager = MediaPickManager.getInstance();
    /**
     * Kept as fields so the remove calls get the same objects that add was given.
     */
    private final MediaPickManager.DataListener dataListener = data -> refreshSelection();
    private final MediaPickManager.SelectionListener selectionListener = this::onSinglePick;
    private MediaPickSelectAdapter selectAdapter;
    private View bottomBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        statusBarColor = R.color.home_color_FF181818;
        navigationBarColor = R.color.home_color_FF181818;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_pick);
        // After recreation the fragment manager restores the picker fragment, so adding it again
        // would stack a second one.
        if (savedInstanceState == null) {
            Fragment fragment = new MediaPickCommonFragment();
            // The extras are copied into a new Bundle, or an empty Bundle is used, so the fragment
            // always gets arguments.
            fragment.setArguments(getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras()));
            // commitNow attaches the fragment before this method goes on.
            getSupportFragmentManager().beginTransaction().add(R.id.fl_media_pick_fragment, fragment).commitNow();
        }
        bottomBar = findViewById(R.id.ll_media_pick_bottom);
        RecyclerView strip = findViewById(R.id.rv_media_pick_selected);
        strip.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        selectAdapter = new MediaPickSelectAdapter(this);
        strip.setAdapter(selectAdapter);
        new ItemTouchHelper(new MediaPickTouchCallback(selectAdapter)).attachToRecyclerView(strip);
        // Next works on a copy of the manager's list, so selection changes made during loading do
        // not alter the list being loaded.
        findViewById(R.id.tv_media_pick_next).setOnClickListener(new SafeClickListener(v -> next(new ArrayList<>(manager.getMediaList()))));
        refreshSelection();
    }

    @Override
    protected void onResume() {
        super.onResume();
        manager.addDataListener(dataListener);
        manager.addSelectionListener(selectionListener);
        // Brings the bar and strip in line with the manager even for changes made before the
        // listeners were registered.
        refreshSelection();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        manager.removeDataListener(dataListener);
        manager.removeSelectionListener(selectionListener);
    }

    private void refreshSelection() {
        // bottomBar is null until onCreate has found it, so a refresh before then does nothing.
        if (bottomBar != null) {
            bottomBar.setVisibility(manager.getMediaList().isEmpty() ? View.GONE : View.VISIBLE);
            selectAdapter.notifyDataSetChanged();
        }
    }

    private void onSinglePick(MediaData media) {
        ArrayList<MediaData> one = new ArrayList<>();
        one.add(media);
        // after the manager has told all its listeners
        getWindow().getDecorView().post(() -> next(one));
    }

    private void next(ArrayList<MediaData> selection) {
        if (selection.isEmpty()) {
            return;
        }
        // Only onDownSampled moves on; after a cancel or a failure the screen stays open with the
        // manager's selection as it was.
        new MediaDataLoader(this).loadMedia(selection, new MediaDataLoader.Callback() {
            @Override
            public void onDownSampled(ArrayList<MediaData> list) {
                goOn(list);
            }

            @Override
            public void onCancel() {
                SmartLog.w("MediaPickActivity", "media loading cancelled");
            }

            @Override
            public void onFailed(String message) {
                SmartLog.e("MediaPickActivity", "media loading failed: " + message);
            }
        });
    }

    private void goOn(ArrayList<MediaData> selection) {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("select_result", selection);
        int actionType = getIntent().getIntExtra("action_type", 0);
        if (actionType == 1002) {
            setResult(RESULT_OK, intent);
        } else if (actionType == 1005) {
            // The cover screen gets only the first item's path, under the same key, with result
            // code 200 rather than RESULT_OK.
            setResult(200, new Intent().putExtra("select_result", selection.get(0).getPath()));
        } else {
            intent.setClass(this, VideoClipsActivity.class);
            // The cast picks the Parcelable overload of putExtra; an enum is also Serializable, so
            // the call would otherwise match both.
            intent.putExtra("clips_entry_mode", (android.os.Parcelable) EntryMode.LOCAL_MEDIA_SELECT_ENTER);
            startActivity(intent);
        }
        // All three paths clear the manager and its selection before finishing, so the next picker
        // session starts empty.
        manager.clearAll();
        manager.resetSelection();
        finish();
    }

    /** The preview was started on this activity: its chosen item becomes the picker's current media, then the picker handles it. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a preview result with request 1000 that carries a chosen item is handled; every
        // other result stops here and never reaches the fragments.
        if (requestCode != 1000 || resultCode != RESULT_OK || data == null || data.getParcelableExtra("preview_result") == null) {
            return;
        }
        MediaData result = data.getParcelableExtra("preview_result");
        // Searched by path so the manager gets the grid's own instance; with no match or no cached
        // list, the unparcelled copy is used.
        List<MediaData> shown = MediaDataCache.getInstance().get("media_list_key");
        for (MediaData m : shown == null ? new ArrayList<MediaData>() : shown) {
            if (m != null && result.getPath().equals(m.getPath())) {
                result = m;
                break;
            }
        }
        manager.setCurrentMedia(result);
        // Fragments get no result for a request the activity made, so each one is handed it here,
        // after the manager has its current media.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            f.onActivityResult(requestCode, resultCode, data);
        }
    }
}
