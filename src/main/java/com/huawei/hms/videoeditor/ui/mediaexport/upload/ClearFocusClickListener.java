/*
 * Click handler that leaves tag-adding mode on the upload activity. It hides the tag bar and the
 * mask, hides the soft keyboard, and clears focus from the title and description fields.
 */
package com.huawei.hms.videoeditor.ui.mediaexport.upload;

import android.view.View;

class ClearFocusClickListener implements View.OnClickListener {

    private final TemplateTutorialsUploadActivity activity;

    ClearFocusClickListener(TemplateTutorialsUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.materialLayout.setFocusable(true);
        // Clearing the flag here matters because KeyboardVisibilityListener only shows the tag bar
        // while isAddTagMode is true. If the keyboard appears again for another field, the bar
        // stays hidden.
        activity.isAddTagMode = false;
        activity.tagLayout.setVisibility(View.INVISIBLE);
        activity.maskLayout.setVisibility(View.INVISIBLE);
        activity.viewModel.hideSoftKeyboard(activity);
        if (activity.titleInput.isFocusable()) {
            activity.titleInput.clearFocus();
        }
        if (activity.descriptionInput.isFocusable()) {
            activity.descriptionInput.clearFocus();
        }
    }
}
