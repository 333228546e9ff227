/*
 * Reacts to each replace-mode value from the activity's TemplateViewModel by switching between the
 * video and word selection panels and refreshing the shared select-all toggle and next button. It
 * reads and writes the activity's package-private views and its static selection lists, so it
 * relies on onCreate having found the views and created those lists first. False shows the video
 * panel and true shows the word panel.
 */
package com.huawei.hms.videoeditor.ui.mediaexport.upload.template;

import android.view.View;

import androidx.lifecycle.Observer;

import com.huawei.hms.videoeditor.ui.R;
import com.huawei.videoeditor.template.tool.support.ToolUtils;

class ReplaceModeObserver implements Observer<Boolean> {
    final UploadTemplateEditActivity activity;

    ReplaceModeObserver(UploadTemplateEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Boolean isReplaceWord) {
        // When no video item is selected, or the list is null, the lists are rebuilt first; with a
        // loaded project, loadAssets refills both selections with every item, so the checks below
        // see full lists.
        if (ToolUtils.isCollectionEmpty(UploadTemplateEditActivity.selectedResources)) {
            activity.loadAssets();
        }
        if (!isReplaceWord) {
            activity.setTitleText(activity.getString(R.string.template_replace_text));
            activity.chooseVideoLayout.setVisibility(View.VISIBLE);
            activity.chooseWordLayout.setVisibility(View.GONE);
            if (UploadTemplateEditActivity.selectedResources != null) {
                // Select-all is on only when every video item is chosen; for example, 3 of 3
                // selected turns it on, and 2 of 3 turns it off.
                activity.selectAllText.setSelected(UploadTemplateEditActivity.selectedResources.size() == activity.videoResources.size());
            }
            if (activity.selectAllText.isSelected()) {
                activity.selectAllText.setText(R.string.upload_select_all_no);
            } else {
                activity.selectAllText.setText(R.string.upload_select_all);
            }
            // With zero videos chosen, the next button is dimmed to 0.4 opacity and disabled; a
            // null list takes the else branch and enables it.
            if (UploadTemplateEditActivity.selectedResources != null && UploadTemplateEditActivity.selectedResources.size() == 0) {
                activity.nextStepText.setAlpha(0.4f);
                activity.nextStepText.setEnabled(false);
            } else {
                activity.nextStepText.setAlpha(1);
                activity.nextStepText.setEnabled(true);
            }
            return;
        }
        activity.setTitleText(activity.getString(R.string.template_replace_text));
        activity.chooseVideoLayout.setVisibility(View.GONE);
        activity.chooseWordLayout.setVisibility(View.VISIBLE);
        if (UploadTemplateEditActivity.selectedWords != null) {
            activity.selectAllText.setSelected(UploadTemplateEditActivity.selectedWords.size() == activity.wordResources.size());
        }

        if (activity.selectAllText.isSelected()) {
            activity.selectAllText.setText(R.string.upload_select_all_no);
        } else {
            activity.selectAllText.setText(R.string.upload_select_all);
        }
        // In the word step, next stays enabled even when no word is chosen.
        activity.nextStepText.setAlpha(1);
        activity.nextStepText.setEnabled(true);
    }
}
