/*
 * Keeps the tag input bar placed just above the soft keyboard while the activity is in tag-adding
 * mode. When the keyboard appears, it shows the bar and the mask, positions the bar from the
 * keyboard's top edge and focuses the tag input. When the keyboard hides, it hides both views,
 * ends tag mode and clears the input's focus.
 */
package com.huawei.hms.videoeditor.ui.mediaexport.upload;

import android.view.View;

import com.huawei.hms.videoeditor.ui.common.utils.CapabilityChecker;
import com.huawei.hms.videoeditor.ui.common.utils.ScreenUtil;
import com.huawei.hms.videoeditor.ui.mediaexport.upload.utils.KeyboardStateObserver;

class KeyboardVisibilityListener implements KeyboardStateObserver.OnKeyboardChangeListener {

    private final TemplateTutorialsUploadActivity activity;

    KeyboardVisibilityListener(TemplateTutorialsUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardShown(int keyboardTopY) {
        // The keyboard also opens for the title and description fields. The bar is moved only when
        // tag mode is set.
        if (!activity.isAddTagMode) {
            return;
        }

        if (activity.tagInput == null) {
            return;
        }
        if (activity.tagLayout == null) {
            return;
        }

        activity.tagLayout.setVisibility(View.VISIBLE);
        activity.maskLayout.setVisibility(View.VISIBLE);

        // With keyboardTopY = 1500 and a 120 px bar, the bar's top lands at y = 1380; the doubled case below
        // gives 1260.
        int tagsH = keyboardTopY - activity.tagLayout.getHeight();

        // On these screen types the tag bar is raised by twice its own height
        if (CapabilityChecker.isEnabled() && ( ScreenUtil.isLargeScreen(activity) || ScreenUtil.isFoldableScreen(activity) )){
            tagsH = keyboardTopY - activity.tagLayout.getHeight() * 2;
        }
        activity.tagLayout.setY(tagsH);
        activity.tagInput.requestFocus();
    }

    @Override
    public void onKeyboardHidden(int keyboardTopY) {
        // Hiding does not check tag mode, so this also resets isAddTagMode and clears the tag bar
        // after a keyboard opened from any other field.
        if (activity.tagInput == null) {
            return;
        }
        if (activity.tagLayout == null) {
            return;
        }
        activity.tagLayout.setVisibility(View.INVISIBLE);
        activity.maskLayout.setVisibility(View.INVISIBLE);
        activity.isAddTagMode = false;

        activity.tagInput.clearFocus();
    }
}
