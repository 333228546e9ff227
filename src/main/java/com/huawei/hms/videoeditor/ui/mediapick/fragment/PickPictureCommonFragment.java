/*
 * Shows the device's pictures as a paged grid for picking, with the column count and cell width
 * derived from screen size, fold state and the action type passed in the arguments.
 * setupRecyclerView reads the arguments, obtains a fragment-scoped PickPictureViewModel plus
 * activity-scoped MediaPickViewModel and FoldViewModel, and builds the adapter; observeViewModels
 * and setAdapterListener then rely on those fields. A change of selected folder or orientation in
 * the shared MediaPickViewModel updates the PickPictureViewModel filter and re-subscribes to its
 * paging data. While resumed, the fragment is the MediaPickManager primary grid observer and a
 * data listener, and onDataChanged copies edit results such as crop, rotation and edit path back
 * into the matching grid item.
 */
package com.huawei.hms.videoeditor.ui.mediapick.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.PagingData;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.LazyFragment;
import com.huawei.hms.videoeditor.ui.common.bean.ItemClickEvent;
import com.huawei.hms.videoeditor.ui.common.bean.MediaData;
import com.huawei.hms.videoeditor.ui.common.utils.DensityUtil;
import com.huawei.hms.videoeditor.ui.common.utils.DeviceUtil;
import com.huawei.hms.videoeditor.ui.common.utils.ScreenUtil;
import com.huawei.hms.videoeditor.ui.common.view.decoration.manager.grid.BaseGridLayoutManager;
import com.huawei.hms.videoeditor.ui.mediaeditor.fold.FoldViewModel;
import com.huawei.hms.videoeditor.ui.mediapick.adapter.MediaPickCommonAdapter;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.videoeditor.template.tool.support.GridSpaceDecoration;
import com.huawei.videoeditor.template.tool.support.MediaPickManager;
import com.huawei.videoeditor.template.tool.support.MediaPickViewModel;
import com.huawei.videoeditor.template.tool.support.PickPictureViewModel;
import com.huawei.videoeditor.template.tool.support.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class PickPictureCommonFragment extends LazyFragment implements MediaPickManager.DataListener,
    MediaPickManager.GridObserver {
    private RecyclerView recyclerView;

    private MediaPickCommonAdapter adapter;

    /**
     * Dir path of the last folder handled by the folder observer, compared with each new folder so
     * a repeat is skipped while paused.
     */
    private String lastSelectedId = "";

    private int itemSize = 0;

    /**
     * Grid column count; 3 until setupRecyclerView or onConfigurationChanged picks 3, 4 or 6, and
     * left as it was by any branch of those methods that assigns nothing.
     */
    private int spanCount = 3;

    /**
     * Overwritten from the "action_type" argument, with 1001 kept when the key is absent; 1016 and
     * 1021 select half-width sizing and 1005 and 1009 allow six columns on an expanded foldable.
     */
    private int actionType = 1001;

    private boolean multipleChoice = true;

    /**
     * True between onResume and onPause; lets the folder observer reload an unchanged folder only
     * while the page is in front.
     */
    private boolean resumed = false;

    private PickPictureViewModel pictureViewModel;

    private MediaPickViewModel selectViewModel;

    private FoldViewModel foldViewModel;

    /**
     * The paging stream currently observed, kept so the next observePagingData call can detach
     * from it first.
     */
    private LiveData<PagingData<MediaData>> pagingData;

    /**
     * Each call replaces the lifecycle-bound observer of the previous call. It is called again after
     * every dirPath or orientation change so the adapter is given the paging data for the new filter.
     */
    private void observePagingData() {
        // Without this removal both the old and the new stream would keep feeding
        // adapter.submitData, mixing pictures from the previous folder or orientation into the
        // grid.
        if (pagingData != null) {
            pagingData.removeObservers(this);
        }
        pagingData = pictureViewModel.getPagingData();
        pagingData.observe(this, data -> adapter.submitData(getLifecycle(), data));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pick_video;
    }

    @Override
    protected void observeViewModels() {
        // Dereferences pictureViewModel, selectViewModel and adapter, so setupRecyclerView must
        // already have run.
        observePagingData();
        selectViewModel.getSelectedFolder().observe(this, mediaFolder -> {
            // Skip an unchanged folder while the page is not resumed
            if (lastSelectedId.equals(mediaFolder.getDirPath()) && !resumed) {
                return;
            }
            // Recorded before the tab check, so a folder chosen while the secondary tab is showing
            // still counts as seen and a repeat of it is skipped later while paused.
            lastSelectedId = mediaFolder.getDirPath();

            // Reload the pictures only when the secondary tab is not selected
            Boolean isSecondaryTabSelected = selectViewModel.getSecondaryTabSelected().getValue();
            // A null tab value skips the reload just as true does; only an explicit false loads
            // this folder's pictures.
            if (isSecondaryTabSelected != null && !isSecondaryTabSelected) {
                pictureViewModel.setDirPath(lastSelectedId);
                observePagingData();
            }
        });
        selectViewModel.getOrientation().observe(this, index -> {
            // No need to reload the data when the value has not changed
            if (index.intValue() == pictureViewModel.getOrientation()) {
                return;
            }
            pictureViewModel.setOrientation(index);
            observePagingData();
        });
    }

    @Override
    protected void setAdapterListener() {
        adapter.setCallback((view, data, position) -> {
            // The null checks drop a click that has no bound item or view instead of posting an
            // incomplete event to the shared FoldViewModel.
            if (data != null && view != null && foldViewModel != null) {
                foldViewModel.setDataValue(new ItemClickEvent(data, view, position));
            }
        });
    }

    @Override
    protected void setupRecyclerView() {
        // Each getter below gets the field's current value as its default, so a missing key keeps
        // 1001 and true.
        SafeBundle bundle = new SafeBundle(getArguments());
        actionType = bundle.getInt("action_type", this.actionType);
        multipleChoice = bundle.getBoolean("multipleChoice", this.multipleChoice);
        // Only PickPictureViewModel is scoped to this fragment; the other two are scoped to the
        // activity, so folder, tab, orientation and click state are shared with the activity and
        // its other fragments.
        pictureViewModel = new ViewModelProvider(this, factory).get(PickPictureViewModel.class);
        selectViewModel = new ViewModelProvider(activity, factory).get(MediaPickViewModel.class);
        foldViewModel = new ViewModelProvider(activity, factory).get(FoldViewModel.class);

        recyclerView.setHasFixedSize(true);
        DefaultItemAnimator animator = new DefaultItemAnimator();
        // With change animations off, notifyItemChanged from onDataChanged rebinds the cell in
        // place instead of cross-fading it.
        animator.setSupportsChangeAnimations(false);
        recyclerView.setItemAnimator(animator);
        ArrayList<MediaData> list = bundle.getParcelableArrayList("select_result");
        int actionType = bundle.getInt("action_type", this.actionType);
        adapter = new MediaPickCommonAdapter(this.activity,
            actionType, multipleChoice, 15);

        // Items passed under "select_result" are handed to the adapter before the grid is
        // attached.
        if (list != null) {
            adapter.setDataList(list);
        }

        // Set the number of columns in the list with flexible configuration
        if (ScreenUtil.isLargeScreen(activity)) {
            if (ScreenUtil.isPortrait(activity)) {
                spanCount = 4;
            } else if (ScreenUtil.isLandscape(activity)) {
                spanCount = 6;
            }
        } else {
            // Worked case: a foldable phone that is not in multi-window and not expanded gets 3
            // columns; the same phone expanded in portrait with action type 1001 assigns nothing,
            // so spanCount keeps its previous value, 3 on first setup.
            if (DeviceUtil.isFoldable() && !DeviceUtil.isTablet()) {
                if (ToolUtils.isInMultiWindow(activity)) {
                    spanCount = 3;
                } else {
                    if (this.actionType == 1016 || this.actionType == 1021) {
                        spanCount = 4;
                    } else {
                        if (DeviceUtil.isExpanded(activity)) {
                            if (this.actionType == 1005 || this.actionType == 1009
                                || !ScreenUtil.isPortrait(activity)) {
                                spanCount = 6;
                            }
                        } else {
                            spanCount = 3;
                        }
                    }
                }
            } else {
                spanCount = 3;
            }
        }

        // Item width: screen width minus the margins, divided by the column count
        if (this.actionType == 1016 || this.actionType == 1021) {
            // Action types 1016 and 1021 size cells from half the screen width less 56 dp; at 1080
            // px and density 3 with 4 columns that is (540 - 168) / 4 = 93 px, integer division
            // dropping the remainder.
            itemSize = (ScreenUtil.getScreenWidth(context) / 2 - DensityUtil.dp2px(context, 56.0F)) / spanCount;
        } else {
            if (spanCount == 6) {
                // Six columns reserve 72 dp of margins instead of 48 dp; at 1080 px and density 3
                // that gives (1080 - 216) / 6 = 144 px, while 3 columns give (1080 - 144) / 3 =
                // 312 px.
                itemSize = (ScreenUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 72.0F)) / spanCount;
            } else {
                itemSize = (ScreenUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 48.0F)) / spanCount;
            }
        }
        recyclerView.setLayoutManager(new BaseGridLayoutManager(activity, spanCount));
        // Keeps a repeated setup from stacking a second 8 dp spacing decoration on the same
        // RecyclerView.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new GridSpaceDecoration(DensityUtil.dp2px(activity, 8.0F),
                DensityUtil.dp2px(activity, 8.0F), ContextCompat.getColor(activity, R.color.black)));
        }
        adapter.setItemSize(itemSize);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Repeats the column and width rules of setupRecyclerView for the new configuration; the
        // two copies must be changed together.
        if (ScreenUtil.isLargeScreen(activity)) {
            if (ScreenUtil.isPortrait(activity)) {
                spanCount = 4;
            } else if (ScreenUtil.isLandscape(activity)) {
                spanCount = 6;
            }
        } else {
            if (DeviceUtil.isFoldable() && !DeviceUtil.isTablet()) {
                if (ToolUtils.isInMultiWindow(activity)) {
                    spanCount = 3;
                } else {
                    if (this.actionType == 1016 || this.actionType == 1021) {
                        spanCount = 4;
                    } else {
                        if (DeviceUtil.isExpanded(activity)) {
                            if (this.actionType == 1005 || this.actionType == 1009
                                || !ScreenUtil.isPortrait(activity)) {
                                spanCount = 6;
                            }
                        } else {
                            spanCount = 3;
                        }
                    }
                }
            } else {
                spanCount = 3;
            }
        }
        if (this.actionType == 1016 || this.actionType == 1021) {
            itemSize = (ScreenUtil.getScreenWidth(context) / 2 - DensityUtil.dp2px(context, 56.0F)) / spanCount;
        } else {
            if (spanCount == 6) {
                itemSize = (ScreenUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 72.0F)) / spanCount;
            } else {
                itemSize = (ScreenUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 48.0F)) / spanCount;
            }
        }

        // A fresh layout manager applies the new spanCount; the spacing decoration added during
        // setup stays attached.
        recyclerView.setLayoutManager(new BaseGridLayoutManager(activity, spanCount));
        // adapter is still null if a configuration change arrives before setupRecyclerView;
        // otherwise every cell is rebound so it takes the new itemSize.
        if (null != adapter) {
            adapter.setItemSize(itemSize);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already in place while the base class's
        // onCreate runs.
        statusBarColor = R.color.home_color_FF181818;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onResume, so the singleton manager no longer holds or
        // calls this fragment after destruction.
        MediaPickManager.getInstance().dataListeners.remove(this);
        MediaPickManager.getInstance().clearPrimaryObserver();
        if (adapter != null) {
            adapter.unregisterListener();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // Registration is repeated on every resume, and the full rebind refreshes all cells each
        // time the page returns.
        MediaPickManager.getInstance().setPrimaryObserver(this);
        MediaPickManager.getInstance().addDataListener(this);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void findViews(View view) {
        recyclerView = view.findViewById(R.id.choice_recyclerview);
    }

    /**
     * Data change listener.
     *
     * @param mediaData changed data
     */
    @Override
    public void onDataChanged(MediaData mediaData) {
        // Works on the items the adapter currently holds; an empty list or a null argument changes
        // nothing.
        List<MediaData> list = adapter.getAllItems();
        if (ToolUtils.isCollectionEmpty(list) || mediaData == null) {
            return;
        }
        int index = MediaPickManager.indexOfMedia(list, mediaData);
        // indexOfMedia yields a negative value when no item matches, and the upper bound is
        // checked as well before list.get.
        if (index < 0 || index >= list.size()) {
            return;
        }
        MediaData updatedData = list.get(index);
        if (updatedData == null) {
            return;
        }

        // The edit state is copied into the existing item rather than replacing it, so the
        // adapter's list keeps the same object.
        updatedData.setPath(mediaData.getPath());
        updatedData.setCropLeft(mediaData.getCropLeft());
        updatedData.setCropTop(mediaData.getCropTop());
        updatedData.setCropRight(mediaData.getCropRight());
        updatedData.setCropBottom(mediaData.getCropBottom());
        updatedData.setRotation(mediaData.getRotation());
        updatedData.setMirrorState(mediaData.getMirrorState());
        updatedData.setCropState(mediaData.getCropState());
        updatedData.setEditPath(mediaData.getEditPath());

        // Rebinds only the changed row instead of the whole grid.
        adapter.notifyItemChanged(index);
    }

}
