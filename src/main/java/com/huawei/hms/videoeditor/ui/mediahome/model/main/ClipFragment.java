/*
 * Shows the draft list: a RecyclerView whose adapter reads the `projects` list, filled from
 * ClipViewModel LiveData, plus select mode, select-all, delete, rename, copy and a card that opens
 * media picking. refreshList asks the view model to reload; the observer in initData copies each
 * result into `projects` and resets selection. The package-level helpers ClipRecordListener,
 * ProjectActionListener and ClipBackCallback use the package-private fields and final methods to
 * drive selection and actions. Deletion asks for confirmation, works on a background task, then
 * updates `projects` and the counter on the UI thread.
 */
package com.huawei.hms.videoeditor.ui.mediahome.model.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hms.videoeditor.sdk.HVEProject;
import com.huawei.hms.videoeditor.sdk.HVEProjectManager;
import com.huawei.hms.videoeditor.sdk.engine.video.thumbnail.HmcThumbnailDecoder;
import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.base.fragment.BaseUiFragment;
import com.huawei.hms.videoeditor.ui.common.thread.BackgroundTask;
import com.huawei.hms.videoeditor.ui.common.utils.DisplayUtil;
import com.huawei.hms.videoeditor.ui.common.view.EditorTextView;
import com.huawei.hms.videoeditor.ui.mediaexport.upload.utils.EditorProjectLoader;
import com.huawei.hms.videoeditor.ui.mediahome.adapter.HomeRecordAdapter;
import com.huawei.hms.videoeditor.ui.mediahome.view.ProjectActionPopup;
import com.huawei.hms.videoeditor.ui.mediapick.activity.MediaPickActivity;
import com.huawei.videoeditor.template.tool.support.ClipViewModel;
import com.huawei.videoeditor.template.tool.support.DeleteConfirmDialog;
import com.huawei.videoeditor.template.tool.support.ListDividerDecoration;
import com.huawei.videoeditor.template.tool.support.RenameDialog;
import com.huawei.videoeditor.template.tool.support.SafeClickListener;
import com.huawei.videoeditor.template.tool.support.ToolUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Views are assigned in bindViews, and initViews needs contentList from it, so bindViews must run
 * first.
 */
public class ClipFragment extends BaseUiFragment {

    /**
     * 多选按钮选择数量
     */
    TextView selectNumView;

    /**
     * 提示信息
     */
    private TextView noticeView;

    /**
     * 再次点击，重新获取草稿
     */
    private AppCompatTextView draftClipView;

    /**
     * 草稿数量显示
     */
    private EditorTextView draftNumView;

    /**
     * 草稿列表
     */
    private RecyclerView contentList;

    /**
     * 从媒体库选择主素材布局
     */
    private LinearLayout uploadCardView;

    /**
     * 选择操作按钮布局
     */
    private LinearLayout selectLayout;

    /**
     * 删除按钮
     */
    TextView deleteButton;

    /**
     * 全选按钮
     */
    TextView selectAllButton;

    private TextView draftNoTextView;

    /**
     * 草稿列表适配器
     */
    HomeRecordAdapter adapter;

    /**
     * 草稿列表数据
     */
    List<HVEProject> projects;

    /**
     * ViewModel
     */
    private ClipViewModel clipViewModel;

    /**
     * 草稿弹窗
     */
    private ProjectActionPopup actionPopup;

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads drafts each time the fragment resumes, so the list matches storage after
        // returning from another screen.
        refreshList();
    }

    public static ClipFragment newInstance() {
        // The argument bundle is empty; nothing here reads arguments.
        Bundle args = new Bundle();
        ClipFragment fragment = new ClipFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 设置窗口背景透明度
     */
    public void setWindowAlpha(float alpha) {
        // Skips the window update when isActivityAlive reports false, so `activity` is not used
        // then.
        if (isActivityAlive()) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = alpha;
            activity.getWindow().setAttributes(lp);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_clip;
    }

    @Override
    protected void initObservers() {
    }

    @Override
    protected void initData() {
        // Needs clipViewModel, so initViews must run before this. A non-empty result refills
        // `projects` in place rather than replacing it, so the field keeps the instance handed to
        // the adapter in initViews.
        clipViewModel.getProjects().observe(getViewLifecycleOwner(), new Observer<List<HVEProject>>() {
            @Override
            public void onChanged(List<HVEProject> list) {
                // 草稿信息有变化
                if (list.size() > 0) {
                    projects.clear();
                    for (HVEProject prj : list) {
                        projects.add(prj);
                    }

                    adapter.notifyDataSetChanged();
                    // 有草稿，显示草稿数量
                    draftNoTextView.setVisibility(View.GONE);
                    draftClipView.setVisibility(View.VISIBLE);
                    draftNumView.setVisibility(View.VISIBLE);
                    if (!ToolUtils.isCollectionEmpty(projects)) {
                        // Uses the default locale's number format, so a count of 12 shows as "12"
                        // in English but can use other digits elsewhere.
                        NumberFormat numberFormat = NumberFormat.getInstance();
                        draftNumView.setText(numberFormat.format(projects.size()));
                    }
                } else {
                    // 无草稿，显示空提示
                    projects.clear();
                    adapter.notifyDataSetChanged();
                    draftNoTextView.setVisibility(View.VISIBLE);
                    draftClipView.setVisibility(View.VISIBLE);
                    draftNumView.setVisibility(View.GONE);
                }
                // 全选状态初始化
                clearSelection();
            }
        });
    }

    /**
     * 取消草稿列表选中状态
     */
    final void clearSelection() {
        // Called from the observer, the back callback, the select-count toggle, media picking,
        // deletion and rename, so any of these leave select mode with nothing chosen.
        selectAllButton.setText(R.string.home_select_all);
        selectAllButton.setSelected(false);
        // 删除按钮取消选中
        deleteButton.setSelected(false);
        adapter.setSelectedProjects(new ArrayList<>());
        List<HVEProject> selectedProjects = new ArrayList<>();
        // Quantity 0 picks the zero/other plural form, so the counter shows a zero count.
        selectNumView.setText(getResources().getQuantityString(R.plurals.home_select_num3, selectedProjects.size(), selectedProjects.size()));

        // 显示信息，隐藏多选
        selectNumView.setVisibility(View.INVISIBLE);
        noticeView.setVisibility(View.VISIBLE);
        selectLayout.setVisibility(View.INVISIBLE);
        // Set last so the adapter leaves select mode only after the surrounding controls are
        // reset.
        adapter.setSelectMode(false);
    }

    @Override
    protected void initListeners() {
        // 点击重新获取草稿，文字变色
        draftClipView.setOnClickListener(new SafeClickListener(v -> {
            // Colours the text white before reloading; nothing in this class sets it back.
            draftClipView.setTextColor(ContextCompat.getColor(context, R.color.white));
            refreshList();
        }));

        // 点击多选状态，退出/进入多选状态
        selectNumView.setOnClickListener(new SafeClickListener(v -> {
            if (adapter.isSelectMode()) {
                // 取消当前的多选，全选默认取消
                clearSelection();
                selectAllButton.setSelected(false);
                deleteButton.setSelected(false);
            } else {
                // 进入多选状态
                enterSelectionMode();
            }
        }));

        // 删除按钮，逻辑
        deleteButton.setOnClickListener(new SafeClickListener(v -> {
            // The delete button is selected only when onSelectedListChanged sees a non-empty
            // selection or select-all is on, so a tap in other states does nothing.
            if (deleteButton.isSelected()) {
                if(adapter.getSelectedProjects().isEmpty()) {
                    Toast.makeText(context,getText(R.string.home_select_num4),Toast.LENGTH_LONG).show();
                } else {
                    deleteProjects(adapter.getSelectedProjects());
                }
            }
        }));

        // 全选按钮，逻辑
        selectAllButton.setOnClickListener(new SafeClickListener(v -> {
            // Toggles between selecting nothing and selecting every draft; the delete state
            // follows, so select-all makes delete active.
            if (selectAllButton.isSelected()) {
                selectAllButton.setText(R.string.home_select_all);
                selectAllButton.setSelected(false);
                deleteButton.setSelected(false);
                List<HVEProject> selectedProjects = new ArrayList<>();
                adapter.setSelectedProjects(selectedProjects);
                selectNumView.setText(getResources().getQuantityString(R.plurals.home_select_num3, selectedProjects.size(), selectedProjects.size()));
            } else {
                selectAllButton.setText(R.string.home_select_all_deselect);
                selectAllButton.setSelected(true);
                deleteButton.setSelected(true);
                // Marks every draft selected by giving the adapter the whole `projects` list, and
                // the counter shows its size, for example 5 of 5.
                adapter.setSelectedProjects(projects);
                selectNumView.setText(getResources().getQuantityString(R.plurals.home_select_num3, projects.size(), projects.size()));
            }
            // Rebinds every row so each row's check state matches the new selection.
            adapter.notifyDataSetChanged();
        }));

        // 媒体库选择布局，逻辑
        uploadCardView.setOnClickListener(new SafeClickListener(v -> {
            //媒体库权限
            if (!this.checkAndRequestPermissions(((allGranted, grantedPermissions, deniedPermissions) -> {
                // When the permission check fails, the handler returns; if the request later
                // reports all granted, performClick runs this handler again with permission in
                // place.
                if (allGranted) {
                    uploadCardView.performClick();
                }
            }))) {
                return;
            }
            // 退出多选状态
            clearSelection();
            // 启动素材选择界面
            startActivity(new Intent(activity, MediaPickActivity.class));
            // The transition is applied right after startActivity, which is where Android honours
            // overridePendingTransition.
            activity.overridePendingTransition(R.anim.anim_from_bottom, R.anim.slide_silent);
        }));

        // 草稿列表监听器
        adapter.setOnItemActionListener(new ClipRecordListener(this));

        if (isActivityAlive()) {
            // Registered with this fragment as lifecycle owner, so the dispatcher only calls it
            // while the fragment is started and drops it when the fragment is destroyed.
            activity.getOnBackPressedDispatcher().addCallback(this,
                new ClipBackCallback(this, true));
        }
    }

    /**
     * 初始化
     */
    @Override
    protected void initViews() {
        // Scoped to this fragment, so the view model and its LiveData live as long as the fragment
        // does.
        clipViewModel = new ViewModelProvider(this, viewModelFactory).get(ClipViewModel.class);
        // This single instance is given to the adapter below; the observer and deletion change it
        // in place, and replacing it would leave the adapter reading a stale list.
        projects = new ArrayList<>();
        contentList.setHasFixedSize(true);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        // Without change animations, notifyItemChanged from a selection toggle rebinds the row
        // without a cross-fade.
        itemAnimator.setSupportsChangeAnimations(false);
        contentList.setItemAnimator(itemAnimator);
        adapter = new HomeRecordAdapter(context, projects);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        contentList.setLayoutManager(layoutManager);
        contentList.setNestedScrollingEnabled(false);

        contentList.addItemDecoration(
            new ListDividerDecoration(context, LinearLayoutManager.VERTICAL, DisplayUtil.dpToPx(context, 8.0F), ContextCompat.getColor(context, R.color.edit_background)));
        contentList.setAdapter(adapter);
        // 需要时刷新草稿列表
        if (viewModel.needRefreshDrafts()) {
            refreshList();
        }
    }

    @Override
    protected int getLayoutStyle() {
        return 0;
    }

    /**
     * 获取控制View
     */
    @Override
    protected void bindViews(View root) {
        selectNumView = root.findViewById(R.id.home_select_num);
        noticeView = root.findViewById(R.id.home_notice);
        draftClipView = root.findViewById(R.id.home_draft_clip);
        draftNumView = root.findViewById(R.id.home_draft_num);
        contentList = root.findViewById(R.id.content_list);
        uploadCardView = root.findViewById(R.id.card_upload);
        selectLayout = root.findViewById(R.id.home_select_layout);
        deleteButton = root.findViewById(R.id.home_select_delete);
        selectAllButton = root.findViewById(R.id.home_select_all);
        draftNoTextView = root.findViewById(R.id.home_draft_no_text);
        // Starts the counter text at zero before any selection exists.
        selectNumView.setText(getResources().getQuantityString(R.plurals.home_select_num3, 0, 0));
    }

    /**
     * 刷新草稿列表
     */
    final void refreshList() {
        // New data reaches `projects` only through the observer set in initData, which notifies
        // the adapter again; this notify only rebinds the current rows.
        clipViewModel.loadProjects();
        adapter.notifyDataSetChanged();
    }

    /**
     * 进入多选模式
     */
    final void enterSelectionMode() {
        // Resets select-all and delete, then swaps the notice for the counter and shows the action
        // bar before the adapter enters select mode.
        selectAllButton.setText(R.string.home_select_all);
        selectAllButton.setSelected(false);
        deleteButton.setSelected(false);
        selectNumView.setVisibility(View.VISIBLE);
        noticeView.setVisibility(View.INVISIBLE);
        selectLayout.setVisibility(View.VISIBLE);
        adapter.setSelectMode(true);
    }

    /**
     * 删除草稿
     *
     * @param projects 要删除的草稿
     */
    final void deleteProjects(List<HVEProject> projects) {
        // Returns without a dialog when there is no context, nothing to delete or an empty draft
        // list.
        if (context == null || ToolUtils.isCollectionEmpty(projects) || ToolUtils.isCollectionEmpty(this.projects)) {
            return;
        }
        DeleteConfirmDialog deleteConfirmDialog = new DeleteConfirmDialog(context);
        deleteConfirmDialog.show();
        deleteConfirmDialog.setOnConfirmListener(() -> {
            // Loading timelines, clearing thumbnails and deleting drafts run off the UI thread,
            // and only after the user confirms.
            BackgroundTask.execute(() -> {
                Vector<String> deleteVideoAssetList = collectVideoPaths(projects);
                Vector<HVEProject> needReserveProjectsList = new Vector<>();
                for (HVEProject needReserveProject : this.projects) {
                    if (!projects.contains(needReserveProject)) {
                        needReserveProjectsList.add(needReserveProject);
                    }
                }
                // Paths used by every draft that is kept, compared against the deleted ones below.
                Vector<String> needReserveVideoAssetList = collectVideoPaths(needReserveProjectsList);
                // The listed drafts back the adapter, so they are removed on the main thread below.
                Vector<HVEProject> removedProjects = new Vector<>();
                // 只清理不再被保留草稿使用的缩略图
                for (String videoAssetPath : deleteVideoAssetList) {
                    // Example: deleting A that uses x.mp4 and y.mp4 while kept B uses y.mp4 clears
                    // only the x.mp4 thumbnail.
                    if (!needReserveVideoAssetList.contains(videoAssetPath)) {
                        HmcThumbnailDecoder.clearThumbnail(videoAssetPath);
                    }
                }
                for (HVEProject project : projects) {
                    // Deletes the stored draft before checking whether it is still listed, so
                    // listed or not, each chosen draft is deleted.
                    HVEProjectManager.deleteProject(project.getProjectId());
                    String projectId = project.getProjectId();
                    // The index only records whether a draft with the same id is still listed.
                    // Removal itself goes through List.removeAll on the main thread.
                    int index = -1;
                    for (int i = 0; i < this.projects.size(); i++) {
                        HVEProject matchedProject = this.projects.get(i);
                        if (matchedProject == null || TextUtils.isEmpty(matchedProject.getProjectId()) || !matchedProject.getProjectId().equals(projectId)) {
                            continue;
                        }
                        index = i;
                        break;
                    }
                    if (index != -1) {
                        removedProjects.add(project);
                    }
                }
                // When the activity is gone, the drafts are already deleted but the list and
                // counter are left as they are.
                if (!isActivityAlive()) {
                    return;
                }
                activity.runOnUiThread(() -> {
                    // removeAll matches by equals, removing the drafts whose ids were found in the
                    // list.
                    this.projects.removeAll(removedProjects);
                    if (!ToolUtils.isCollectionEmpty(this.projects)) {
                        NumberFormat numberFormat = NumberFormat.getInstance();
                        draftNumView.setText(numberFormat.format(this.projects.size()));
                    } else {
                        // With no drafts left, the counter is hidden instead of showing zero.
                        draftNumView.setVisibility(View.GONE);
                    }
                    clearSelection();
                    refreshList();
                });
            });
        });
    }

    /**
     * 弹窗
     *
     * @param anchorView 锚点View
     * @param project    实体数据
     * @param position   列表位置
     */
    final void showPopupMenu(View anchorView, HVEProject project, int position) {
        // 创建 PopupWindow 对象
        int contentWidth;
        int contentHeight;
        // The first popup uses its reported content size plus 40 and 10; later calls reuse the
        // laid-out content view's size, e.g. content 300x200 first gives 340x210.
        if (actionPopup == null) {
            actionPopup = new ProjectActionPopup(activity);
            contentWidth = actionPopup.getContentWidth() + 40;
            contentHeight = actionPopup.getContentHeight() + 10;
        } else {
            contentWidth = actionPopup.getContentView().getWidth();
            contentHeight = actionPopup.getContentView().getHeight();
        }
        actionPopup.setProject(project);
        // A new listener carries this row's position, so copy and delete act on the row whose menu
        // was opened last.
        actionPopup.setListener(new ProjectActionListener(this, position));
        // Rows other than the first two show the popup above the anchor: with anchor height 100
        // and content height 210, the y offset is -320, so a 210-high popup ends 10px above the
        // anchor's top.
        if (position != 0 && position != 1) {
            int finalContentHeight = contentHeight;
            int finalContentWidth = contentWidth;
            // Posting waits for the anchor's message queue, and the check inside skips showing if
            // the activity is gone or finishing by then.
            anchorView.post(() -> {
                Activity activity = this.getActivity();
                if (activity != null && !activity.isFinishing() && actionPopup != null && anchorView != null) {
                    // The x offset of anchor width minus contentWidth lines up the right edge of a
                    // contentWidth-wide popup with the anchor's right edge.
                    actionPopup.showAsDropDown(anchorView, anchorView.getWidth() + (-finalContentWidth), -finalContentHeight - anchorView.getHeight() - 10);
                }
            });
        } else {
            int finalContentHeight = contentHeight;
            int finalContentWidth = contentWidth;
            anchorView.post(() -> {
                Activity activity = this.getActivity();
                if (activity != null && !activity.isFinishing() && actionPopup != null && anchorView != null) {
                    // For positions 0 and 1 the popup drops below the anchor, raised by a third of
                    // its height, e.g. -70 for a height of 210.
                    actionPopup.showAsDropDown(anchorView, anchorView.getWidth() + (-finalContentWidth), -finalContentHeight / 3);
                }
            });
        }
        // Restores full window opacity whenever the popup is dismissed.
        actionPopup.setOnDismissListener(() -> setWindowAlpha(1f));
    }

    private Vector<String> collectVideoPaths(List<HVEProject> projects) {
        Vector<String> videoAssets = new Vector<>();
        for (HVEProject project : projects) {
            // Loads each draft's timeline to read its video asset paths; paths shared by several
            // drafts appear once per draft.
            videoAssets.addAll(EditorProjectLoader.load(project.getProjectId()).getTimeline().getVideoAssetPathList());
        }
        return videoAssets;
    }

    /**
     * 重命名草稿
     */
    void renameProject(HVEProject project) {
        // Without an activity there is nothing to host the dialog, so rename is skipped.
        if (activity == null) {
            return;
        }
        RenameDialog renameDialog = new RenameDialog(activity, project);
        renameDialog.show();
        renameDialog.setOnRenameListener(newName -> {
            // 更新project名
            HVEProjectManager.updateProjectName(project.getProjectId(), newName);
            clearSelection();
            refreshList();
        });
    }
}
