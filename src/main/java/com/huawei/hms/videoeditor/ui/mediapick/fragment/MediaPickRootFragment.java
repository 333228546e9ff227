/*
 * Hosts MediaPickCommonFragment in a FrameLayout it builds itself, and passes its own arguments on
 * with action_type forced to 1021. The editor can also ask it to clear the shared MediaPickManager
 * selection once the picks have been taken.
 */
package com.huawei.hms.videoeditor.ui.mediapick.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.bean.MediaData;
import com.huawei.videoeditor.template.tool.support.MediaPickManager;

import java.util.ArrayList;

/**
 * The inline media picker the editor shows as a menu panel (menu id 9999): the picker fragment in action type 1021,
 * whose confirmed media go to the editor through its fold view model.
 */
public class MediaPickRootFragment extends Fragment {
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        // The id is required because the child transaction in onViewCreated adds the picker into
        // the view with this id.
        frame.setId(R.id.fl_media_pick_fragment);
        return frame;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // After a restore, the child fragment manager brings back the old picker itself, so adding
        // another one would stack a second picker.
        if (savedInstanceState == null) {
            // The arguments are copied so that setting action_type leaves the Bundle this fragment
            // holds unchanged.
            Bundle args = getArguments() == null ? new Bundle() : new Bundle(getArguments());
            args.putInt("action_type", 1021);
            Fragment picker = new MediaPickCommonFragment();
            picker.setArguments(args);
            // commitNow adds the picker at once, so its views exist by the time onViewCreated
            // returns.
            getChildFragmentManager().beginTransaction().add(R.id.fl_media_pick_fragment, picker).commitNow();
        }
    }

    /** The editor has taken the picks: they leave the selection, and the grids redraw their cells. */
    public void refreshSelection() {
        MediaPickManager manager = MediaPickManager.getInstance();
        // Looping over a copy keeps the loop valid even if removeMedia changes the list that
        // getMediaList returned.
        for (MediaData media : new ArrayList<>(manager.getMediaList())) {
            manager.removeMedia(media);
        }
    }
}
