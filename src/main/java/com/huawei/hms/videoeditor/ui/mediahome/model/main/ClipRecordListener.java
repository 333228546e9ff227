/*
 * Handles the draft-list row events for ClipFragment: opening a draft after permission checks,
 * entering select mode, keeping the select-all, delete and counter controls in step with the
 * adapter's selection, and opening the row menu. Each handler reads or drives the fragment's
 * package-private fields and methods.
 */
package com.huawei.hms.videoeditor.ui.mediahome.model.main;

import android.view.View;

import com.huawei.hms.videoeditor.sdk.HVEProject;
import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.mediahome.adapter.HomeRecordAdapter;
import com.huawei.videoeditor.template.tool.support.LaunchParams;
import com.huawei.videoeditor.template.tool.support.MediaLauncher;
import com.huawei.videoeditor.template.tool.support.ToolUtils;

import java.util.List;

/**
 * 草稿列表单个项目动作监听
 */
class ClipRecordListener implements HomeRecordAdapter.OnItemActionListener {
    final ClipFragment fragment;

    ClipRecordListener(ClipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        // 无权限时先申请，授权后再打开草稿
        if (!fragment.checkAndRequestPermissions((allGranted, grantedPermissions, deniedPermissions) -> {
            if (allGranted) {
                // Looks the draft up by position only when the callback runs, so it reads whatever
                // `projects` holds at that time.
                HVEProject project = fragment.projects.get(position);
                if (fragment.context == null) {
                    return;
                }
                if (!ToolUtils.isBlank(project.getProjectId())) {
                    //进入素材编辑
                    MediaLauncher.getInstance().launch(fragment.context, new LaunchParams.Builder().setRequestCode(2).setProjectId(project.getProjectId()).build());
                } else {
                    // A draft with a blank id launches the editor with no parameters.
                    MediaLauncher.getInstance().launch(fragment.context, null);
                }
            }
        })) {
            return;
        }
        HVEProject project = fragment.projects.get(position);
        if (fragment.context == null) {
            return;
        }
        if (!ToolUtils.isBlank(project.getProjectId())) {
            //进入素材编辑
            MediaLauncher.getInstance().launch(fragment.context, new LaunchParams.Builder().setRequestCode(2).setProjectId(project.getProjectId()).build());
        } else {
            MediaLauncher.getInstance().launch(fragment.context, null);
        }
    }

    @Override
    public void onEnterSelectMode() {
        fragment.enterSelectionMode();
    }

    @Override
    public void onSelectedListChanged(List<HVEProject> list, int position) {
        // Select-all shows as selected only when every draft is chosen, e.g. 3 of 3, and is
        // cleared when one is unchosen.
        fragment.selectAllButton.setSelected(list.size() == fragment.projects.size());
        if (fragment.selectAllButton.isSelected()) {
            fragment.selectAllButton.setText(R.string.home_select_all_deselect);
        } else {
            fragment.selectAllButton.setText(R.string.home_select_all);
        }
        // Delete becomes active as soon as one draft is chosen.
        fragment.deleteButton.setSelected(list.size() != 0);
        // Only the toggled row is rebound, not the whole list.
        fragment.adapter.notifyItemChanged(position);
        fragment.selectNumView.setText(fragment.getResources().getQuantityString(R.plurals.home_select_num3, list.size(), list.size()));
    }

    @Override
    public void onItemMenuClick(View view, HVEProject project, int position) {
        fragment.showPopupMenu(view, project, position);
    }
}
