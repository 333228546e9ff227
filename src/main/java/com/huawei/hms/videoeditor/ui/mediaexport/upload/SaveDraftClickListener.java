/*
 * Save-and-exit handler that writes the upload form into the "template_data_sp" preferences and
 * then finishes the activity. Title and description are stored as strings, and the tag names and
 * the selected tags are stored as Gson JSON. The sound switch and the checkbox are stored as
 * booleans. If the preferences store cannot be obtained, the activity finishes without saving
 * anything.
 */
package com.huawei.hms.videoeditor.ui.mediaexport.upload;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.huawei.hms.videoeditor.ui.common.utils.SharedPreferencesUtil;
import com.huawei.hms.videoeditor.ui.mediaexport.upload.network.response.TagInfo;

import java.util.ArrayList;
import java.util.List;

class SaveDraftClickListener implements View.OnClickListener {

    private final TemplateTutorialsUploadActivity activity;

    SaveDraftClickListener(TemplateTutorialsUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (SharedPreferencesUtil.getInstance("template_data_sp") == null) {
            activity.finish();
            return;
        }
        // Keep the entered form data so it can be restored on the next visit
        Editable titleText = activity.titleInput.getText();

        if (titleText != null) {
            String titleStr = titleText.toString();
            // An empty title is not written, so a title saved on an earlier visit stays as it was
            // rather than being cleared. The description below follows the same rule.
            if (!TextUtils.isEmpty(titleStr)) {
                SharedPreferencesUtil.getInstance("template_data_sp").putString("template_data_title_sp", titleStr);
            }
        }
        Editable descriptionText = activity.descriptionInput.getText();
        if (descriptionText != null) {
            String description = descriptionText.toString();
            if (!TextUtils.isEmpty(description)) {
                SharedPreferencesUtil.getInstance("template_data_sp").putString("template_data_des_sp", description);
            }
        }

        // Only the tag names are kept. For tags "a" and "b" the stored string is ["a","b"], and an
        // empty tag list stores [].
        List<String> tagList = new ArrayList<>();
        for (TagInfo info: activity.tagInfos) {
            tagList.add(info.getTag());
        }

        Gson gson = new Gson();
        String jsListTagText = gson.toJson(tagList);
        String jsTagSelected = gson.toJson(activity.selectedTags);
        SharedPreferencesUtil.getInstance("template_data_sp").putString("template_data_tag_sp", jsListTagText);
        SharedPreferencesUtil.getInstance("template_data_sp").putString("template_data_tag_select_sp", jsTagSelected);

        // A null switch or checkbox skips its write, which leaves any earlier stored boolean in
        // place.
        if (activity.soundSwitch != null) {
            SharedPreferencesUtil.getInstance("template_data_sp").putBoolean("template_data_switch_sound_sp", activity.soundSwitch.isChecked());
        }

        if (activity.checkbox != null) {
            // The checkbox state is read with isSelected, the same call SubmitClickListener uses
            // to test it.
            SharedPreferencesUtil.getInstance("template_data_sp").putBoolean("template_data_check_sp", activity.checkbox.isSelected());
        }

        activity.finish();
    }
}
