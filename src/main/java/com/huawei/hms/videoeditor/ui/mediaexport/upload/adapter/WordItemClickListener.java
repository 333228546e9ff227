/*
 * Click handler for one row of UploadReplaceWordAdapter. It toggles the bean in the adapter's
 * shared selectedList, sets the check icon to match, and reports the list and the position
 * captured at bind time to the adapter's listener.
 */
package com.huawei.hms.videoeditor.ui.mediaexport.upload.adapter;

import android.view.View;

import com.huawei.hms.videoeditor.ui.mediaexport.upload.bean.TemplateListBean;

class WordItemClickListener implements View.OnClickListener {

    private final UploadReplaceWordAdapter adapter;
    private final TemplateListBean bean;
    private final UploadReplaceWordAdapter.ViewHolder holder;
    private final int position;

    WordItemClickListener(UploadReplaceWordAdapter uploadReplaceWordAdapter, TemplateListBean bean, UploadReplaceWordAdapter.ViewHolder holder, int position) {
        this.adapter = uploadReplaceWordAdapter;
        this.bean = bean;
        this.holder = holder;
        this.position = position;
    }

            @Override
            public void onClick(View view) {
                // Without a listener the click is ignored and the selection stays as it was.
                if (adapter.listener == null) {
                    return;
                }
                if (adapter.selectedList.contains(bean)){
                    holder.mIvAll.setSelected(false);
                    // remove(Object) drops the first element equal to the bean.
                    adapter.selectedList.remove(bean);
                } else{
                    holder.mIvAll.setSelected(true);
                    adapter.selectedList.add(bean);
                }
                // The listener gets the adapter's live list, so its contents reflect every later
                // toggle.
                adapter.listener.onSelectionChanged(adapter.selectedList, position);
            }
}
