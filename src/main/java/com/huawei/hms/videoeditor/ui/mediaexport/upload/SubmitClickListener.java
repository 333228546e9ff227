/*
 * Submit button handler that treats the add card's alpha as the form's enabled state. At an alpha
 * of 0.4 it does not upload. Instead it shows a centred toast for the first rule that fails,
 * checked in this order: empty title, then empty description, then an unselected checkbox. At any
 * other alpha it calls startTemplateUpload.
 */
package com.huawei.hms.videoeditor.ui.mediaexport.upload;

import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.huawei.hms.videoeditor.commonutils.SmartLog;
import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.utils.GravityToastUtil;
import com.huawei.videoeditor.template.tool.support.TemplateUtils;

class SubmitClickListener implements View.OnClickListener {

    private final TemplateTutorialsUploadActivity activity;

    SubmitClickListener(TemplateTutorialsUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SmartLog.i("transfer", TemplateUtils.newBuilder("mCardView.getAlpha() value is : ").append(activity.addCard.getAlpha()).toString());
        // Only an alpha of exactly 0.4 counts as disabled; any other value, even 0.41, goes on to
        // start the upload.
        if (Float.compare(activity.addCard.getAlpha(), 0.4f) == 0) {
            // A missing input view ends the click silently, without a toast.
            if (activity.titleInput == null) {
                return;
            }
            if (activity.descriptionInput == null) {
                return;
            }
            Editable titleText = activity.titleInput.getText();
            Editable descriptionText = activity.descriptionInput.getText();
            // Each click shows at most one toast, for the first failing rule. An empty title hides
            // the description message until a title is entered.
            if (titleText != null && titleText.length() == 0) {
                SmartLog.i("transfer", "mEtModuleTitle value is 0");
                // The message text is padded with one space on each side before it is shown.
                GravityToastUtil.getInstance().showWithGravity(activity.getApplicationContext(), TemplateUtils.newBuilder(" ").append(activity.getString(R.string.toast_template_title)).append(" ").toString(), Toast.LENGTH_SHORT, Gravity.CENTER);
            } else if (descriptionText != null && descriptionText.length() == 0) {
                SmartLog.i("transfer", "mEtModuleDescribe value is 0");
                GravityToastUtil.getInstance().showWithGravity(activity.getApplicationContext(), TemplateUtils.newBuilder(" ").append(activity.getString(R.string.toast_template_des)).append(" ").toString(), Toast.LENGTH_SHORT, Gravity.CENTER);
            } else if (activity.checkbox != null && !activity.checkbox.isSelected()) {
                SmartLog.i("transfer", "CheckBox Selected is true");
                GravityToastUtil.getInstance().showWithGravity(activity.getApplicationContext(), TemplateUtils.newBuilder(" ").append(activity.getString(R.string.toast_template_check)).append(" ").toString(), Toast.LENGTH_SHORT, Gravity.CENTER);
            }
        } else {
            activity.startTemplateUpload();
        }
    }
}
