/*
 * Shows the text given to setDetailText in the pick-detail layout and closes on its OK button.
 * setDetailText must be called before the dialog is first shown, because onCreate copies the text
 * into the view once.
 */
package com.huawei.videoeditor.template.tool.support;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.BaseDialog;

/** The picker's help text; a tap on its button closes it. */
public class DetailDialog extends BaseDialog {
    private String detailText;

    public DetailDialog(Activity activity) {
        super(activity);
    }

    public void setDetailText(String text) {
        detailText = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pick_detail);
        ((TextView) findViewById(R.id.tv_detail_text)).setText(detailText);
        findViewById(R.id.tv_detail_ok).setOnClickListener(v -> dismiss());
    }
}
