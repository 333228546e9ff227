/*
 * Forwards every finished description edit to the upload activity: first the new length for the
 * counter, then a request to recheck whether submitting is allowed.
 */
package com.huawei.hms.videoeditor.ui.mediaexport.upload;

import android.text.Editable;
import android.text.TextWatcher;

/** Keeps the description counter and the submit state up to date while the description is typed. */
class DescriptionTextWatcher implements TextWatcher {
    private final TemplateTutorialsUploadActivity activity;

    DescriptionTextWatcher(TemplateTutorialsUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.updateDescriptionCount(s.length());
        // Runs last, once the counter already shows the new length.
        activity.updateSubmitState();
    }
}
