/*
 * Toggles "select all" for whichever list the activity is showing: the video list, or the word
 * list when inWordStep is true. The selected flag of selectAllText holds the current state, and
 * each click flips it. Each click sets every bean's select flag, gives the adapter a new selected
 * list, rewrites the "has selected" count label and refreshes the adapter. The listener reads and
 * writes the activity's fields directly, so those views, adapters and lists must exist before the
 * first click.
 */
package com.huawei.hms.videoeditor.ui.mediaexport.upload.template;

import android.view.View;

import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.mediaexport.upload.bean.TemplateListBean;
import com.huawei.videoeditor.template.tool.support.ToolUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

/**
 * 点击全选的事件监听器
 */
class SelectAllClickListener implements View.OnClickListener {
    /**
     * Activity whose views, adapters, resource lists and inWordStep flag are read and changed
     * directly.
     */
    final UploadTemplateEditActivity activity;

    SelectAllClickListener(UploadTemplateEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 点击“全选/取消全选”后，切换当前列表所有项的选中状态
        if (activity.selectAllText.isSelected()) {
            // The next-step button is disabled only in the video step; in the word step its state
            // is left untouched when everything is deselected.
            if (!activity.inWordStep) {
                activity.nextStepText.setAlpha(0.4f);
                activity.nextStepText.setEnabled(false);
            }
            activity.selectAllText.setText(activity.getString(R.string.upload_select_all));
            activity.selectAllText.setSelected(false);
            if (!activity.inWordStep) {
                // The adapter gets a new empty list, so no bean stays in its selection.
                activity.resourceAdapter.setSelectedList(new ArrayList<>());
                for (TemplateListBean bean : activity.videoResources) {
                    bean.setSelect(false);
                }
                // The label is formatted with 0 and the list size, for example 0 and 5.
                // Locale.ROOT keeps the digits in ASCII whatever the device locale is.
                activity.videoSelectCountText.setText(
                    ToolUtils.colorDigitsAndSlash(String.format(Locale.ROOT,
                            activity.getResources().getString(R.string.select_upload_media__has_select), 0,
                            activity.videoResources.size()),
                        activity.getResources().getColor(R.color.color_text_second_level),
                        activity.getResources().getColor(R.color.white)));
            } else {
                activity.wordAdapter.setSelectedList(new ArrayList<>());
                for (TemplateListBean bean : activity.wordResources) {
                    bean.setSelect(false);
                }
                activity.wordSelectCountText.setText(
                    ToolUtils.colorDigitsAndSlash(String.format(Locale.ROOT,
                            activity.getResources().getString(R.string.select_upload_media__has_select), 0,
                            activity.wordResources.size()),
                        activity.getResources().getColor(R.color.color_text_second_level),
                        activity.getResources().getColor(R.color.white)));
            }
        } else {
            // Selecting all always enables the next-step button, in either step and whatever the
            // list size.
            activity.nextStepText.setAlpha(1.0f);
            activity.nextStepText.setEnabled(true);
            activity.selectAllText.setText(activity.getString(R.string.upload_select_all_no));
            activity.selectAllText.setSelected(true);
            if (!activity.inWordStep) {
                for (TemplateListBean bean : activity.videoResources) {
                    bean.setSelect(true);
                }
                // The whole resource list is passed as the selection after every bean's flag is
                // set to true.
                activity.resourceAdapter.setSelectedList(activity.videoResources);
                // Both numbers are the list size, for example 5 and 5.
                activity.videoSelectCountText.setText(
                    ToolUtils.colorDigitsAndSlash(String.format(Locale.ROOT,
                            activity.getResources().getString(R.string.select_upload_media__has_select),
                            activity.videoResources.size(), activity.videoResources.size()),
                        activity.getResources().getColor(R.color.color_text_second_level),
                        activity.getResources().getColor(R.color.white)));
            } else {
                for (TemplateListBean bean : activity.wordResources) {
                    bean.setSelect(true);
                }
                activity.wordAdapter.setSelectedList(activity.wordResources);
                activity.wordSelectCountText.setText(
                    ToolUtils.colorDigitsAndSlash(String.format(Locale.ROOT,
                            activity.getResources().getString(R.string.select_upload_media__has_select),
                            activity.wordResources.size(), activity.wordResources.size()),
                        activity.getResources().getColor(R.color.color_text_second_level),
                        activity.getResources().getColor(R.color.white)));
            }
        }
        // Only the adapter of the active step is refreshed, because only that list's beans
        // changed.
        if (!activity.inWordStep) {
            activity.resourceAdapter.notifyDataSetChanged();
        } else {
            activity.wordAdapter.notifyDataSetChanged();
        }
    }
}
