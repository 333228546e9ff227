/*
 * Shows the editor's horizontal item row and turns a click into one of three actions: opening the
 * media picker, splitting the selected clip, or instantiating the item's panel class and adding it
 * to the container. Every panel goes through showMenuFragment, which pushes it onto menuStack, so
 * popMenu and closeMenu remove panels newest first. EditMenuHelper gives other parts of the same
 * activity these calls. Removing the inline picker's entry notifies the fold listener registered
 * there.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.menu;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hms.videoeditor.commonutils.SmartLog;
import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.base.fragment.BaseUiFragment;
import com.huawei.hms.videoeditor.ui.mediaeditor.VideoClipsActivity;
import com.huawei.hms.videoeditor.ui.mediaeditor.trackview.view.TimelineView;

import java.util.Arrays;
import java.util.List;
import java.util.Stack;

/**
 * The editor's bottom menu: its items, and the stack of panels they open in fragment_containt
 * (the inline picker is one of them, id 9999). Back closes the top panel first.
 */
public class MenuFragment extends BaseUiFragment {
    static final int ADD_MEDIA = 101;
    static final int SPLIT = 105;
    private static final String PANELS = "com.huawei.hms.videoeditor.ui.mediaeditor.fragment.";
    private final List<EditMenuBean> items = Arrays.asList(
        new EditMenuBean(ADD_MEDIA, "edit_menu_add_media", "ic_menu_add", null),
        new EditMenuBean(102, "cut_second_menu_volume", "ic_menu_volume", PANELS + "AudioVolumeFadingFragment"),
        new EditMenuBean(103, "cut_second_menu_speed", "ic_menu_speed", PANELS + "GeneralSpeedFragment"),
        new EditMenuBean(104, "cut_second_menu_canvas", "ic_menu_canvas", PANELS + "CanvasBackgroundFragment"),
        new EditMenuBean(SPLIT, "edit_menu_split", "ic_menu_split", null));
    private final Stack<MenuItemInfo.MenuEntry> menuStack = new Stack<>();
    private RecyclerView menuList;
    private TimelineView timelineView;
    private EditMenuAdapter adapter;
    private EditMenuViewModel editMenuViewModel;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This runs after super.onAttach. The key is the activity's toString, the same key remove
        // uses to find the fold listener.
        EditMenuHelper.getInstance(activity.toString()).setMenuFragment(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_menu;
    }

    @Override
    protected int getLayoutStyle() {
        return 0;
    }

    @Override
    protected void bindViews(View view) {
        menuList = view.findViewById(R.id.menu_list);
        timelineView = view.findViewById(R.id.timeline_view);
    }

    @Override
    protected void initViews() {
        editMenuViewModel = new ViewModelProvider(activity).get(EditMenuViewModel.class);
        adapter = new EditMenuAdapter(activity, items, R.layout.item_edit_menu);
        menuList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        menuList.setAdapter(adapter);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
        adapter.setOnItemClickListener((itemPosition, position) -> {
            adapter.setSelectedIndex(itemPosition);
            // The item is published to EditMenuViewModel before open runs, so observers see the
            // choice even for add-media and split, which open no panel.
            editMenuViewModel.getPrimaryMenu().setValue(items.get(position));
            open(items.get(position));
        });
    }

    @Override
    protected void initObservers() {
    }

    private void open(EditMenuBean item) {
        if (item.getId() == ADD_MEDIA) {
            ((VideoClipsActivity) activity).openMediaPicker();
            return;
        }
        if (item.getId() == SPLIT) {
            split();
            return;
        }
        Fragment panel;
        // The panel is built from its class name by the fragment manager's FragmentFactory. A
        // class that cannot be instantiated is logged and nothing opens, so the stack stays
        // unchanged.
        try {
            panel = getParentFragmentManager().getFragmentFactory().instantiate(activity.getClassLoader(),
                item.getPanel());
        } catch (Fragment.InstantiationException e) {
            SmartLog.e("MenuFragment", "panel not available: " + item.getPanel());
            return;
        }
        showMenuFragment(item.getId(), R.id.fragment_containt, panel);
    }

    /** Splits the selected clip at the playhead: its lane, then its track view. */
    private void split() {
        // Nothing happens when no asset is selected or when splitAsset returns null. Only a
        // successful split updates the track view and then refreshes the edit state.
        HVEAsset asset = viewModel.getSelectedAsset();
        HVEAsset second = asset == null ? null : viewModel.splitAsset(asset);
        if (second != null) {
            timelineView.splitAsset(asset, second);
            viewModel.refreshEditState();
        }
    }

    public List<EditMenuBean> getMenuItems() {
        return items;
    }

    /**
     * Returns the live stack, not a copy, so a caller that pushes or pops changes what popMenu and
     * closeMenu will remove.
     */
    public Stack<MenuItemInfo.MenuEntry> getMenuStack() {
        return menuStack;
    }

    void showMenuFragment(int menuId, int containerId, Fragment fragment) {
        // commitNow adds the fragment synchronously, so it is in the container before its entry is
        // pushed. The entry keeps the menu id so that remove can tell the inline picker apart.
        getParentFragmentManager().beginTransaction().add(containerId, fragment).commitNow();
        menuStack.push(new MenuItemInfo.MenuEntry(menuId, fragment));
    }

    /** Closes the top panel; false when none is open. Closing the inline picker folds its pane. */
    public boolean popMenu() {
        if (menuStack.isEmpty()) {
            return false;
        }
        remove(menuStack.pop(), true);
        return true;
    }

    /** Closes every open panel; fold: also fold the inline picker's pane if it was open. */
    public void closeMenu(boolean fold) {
        while (!menuStack.isEmpty()) {
            // Pops until the stack is empty. With fold false, the inline picker's fragment is
            // removed but its pane is left as it is.
            remove(menuStack.pop(), fold);
        }
    }

    private void remove(MenuItemInfo.MenuEntry entry, boolean fold) {
        FragmentManager fm = getParentFragmentManager();
        // Once the state is saved a commit would throw, so the fragment is then left in place. The
        // entry is still off the stack and the fold notice still goes out.
        if (!fm.isStateSaved()) {
            fm.beginTransaction().remove(entry.fragment).commitNow();
        }
        EditMenuHelper helper = EditMenuHelper.getInstance(activity.toString());
        // Only the inline picker's entry folds a pane, and only when the caller asked for it and a
        // listener is registered; onChanged(false) reports that the picker closed.
        if (entry.id == 9999 && fold && helper.getFoldListener() != null) {
            helper.getFoldListener().onChanged(false);
        }
    }

    public void setMenuVisible(boolean visible) {
        if (mView != null) {
            mView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** The item row gives way while the picker pane is expanded. */
    public void onExpandChanged(boolean expanded) {
        // INVISIBLE rather than GONE, so the row keeps its space and the layout below does not
        // move when the pane expands.
        menuList.setVisibility(expanded ? View.INVISIBLE : View.VISIBLE);
    }

    /** A newly added asset becomes the selected one. */
    public void onAssetAdded(HVEAsset asset) {
        viewModel.setSelectedUuid(asset.getUuid());
    }
}
