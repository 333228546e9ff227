/*
 * Carries out the row popup menu's rename, copy and delete actions for one list position. The
 * position is fixed when ClipFragment.showPopupMenu creates the listener. Each action goes back to
 * the fragment: rename to its dialog, copy through HVEProjectManager followed by a refresh, and
 * delete through the fragment's confirm-and-delete flow.
 */
package com.huawei.hms.videoeditor.ui.mediahome.model.main;

import android.widget.Toast;

import com.huawei.hms.videoeditor.sdk.HVEProject;
import com.huawei.hms.videoeditor.sdk.HVEProjectManager;
import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.utils.ProductModelProvider;
import com.huawei.hms.videoeditor.ui.common.utils.ToastUtil;
import com.huawei.hms.videoeditor.ui.mediahome.view.ProjectActionPopup;
import com.huawei.videoeditor.template.tool.support.ToolUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class ProjectActionListener implements ProjectActionPopup.Listener {
    final ClipFragment fragment;
    final int position;

    ProjectActionListener(ClipFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onRename(HVEProject project) {
        fragment.renameProject(project);
    }

    @Override
    public void onCopy() {
        if (fragment.context == null) {
            return;
        }
        // The position may no longer be valid after a refresh, so a position outside the list ends
        // the copy without action.
        if (ToolUtils.isCollectionEmpty(fragment.projects) || position >= fragment.projects.size() || position < 0) {
            return;
        }

        HVEProject project = fragment.projects.get(position);
        if (project == null) {
            return;
        }

        // The copy number is the stored count plus one, e.g. two earlier copies give 3 for this
        // name.
        int num = ProductModelProvider.getInstance().getCopyCount(project.getProjectId()) + 1;
        // The name format uses Locale.ROOT, while the number itself is formatted with the default
        // locale.
        String copyProjectName = String.format(Locale.ROOT, fragment.context.getString(R.string.home_select_delete_copy_name_text), project.getName(), NumberFormat.getInstance().format(num));
        boolean copyResult = HVEProjectManager.copyDraft(project.getProjectId(), copyProjectName);
        if (copyResult) {
            // The count is stored only when the copy succeeds, so a failed copy does not use up a
            // number.
            ProductModelProvider.getInstance().setCopyCount(project.getProjectId(), num);
            fragment.refreshList();
            ToastUtil.makeText(fragment.context, fragment.context.getString(R.string.home_select_delete_copy_success), Toast.LENGTH_SHORT).show();
        } else {
            ToastUtil.makeText(fragment.context, fragment.context.getString(R.string.home_select_delete_copy_fail), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDelete() {
        List<HVEProject> projects = new ArrayList<>();
        // Out-of-range positions or an empty list end the call before any dialog appears.
        if (fragment.projects == null || fragment.projects.isEmpty() || (position >= fragment.projects.size()) || position < 0) {
            return;
        }
        projects.add(fragment.projects.get(position));
        // Sends a one-draft list through the same confirm, thumbnail cleanup and delete flow that
        // multi-select uses.
        fragment.deleteProjects(projects);
    }
}
