/*
 * Click handler for one row of UploadReplaceResourceAdapter. It toggles the bound bean in the
 * adapter's shared selectedList and reports the list and the row position to the adapter's
 * listener. Membership uses the bean's equals, through List.contains and remove.
 */
package com.huawei.hms.videoeditor.ui.mediaexport.upload.adapter;

import android.view.View;

import com.huawei.hms.videoeditor.ui.mediaexport.upload.bean.TemplateListBean;

class ResourceItemClickListener implements View.OnClickListener {

    private final UploadReplaceResourceAdapter resourceAdapter;
    private final TemplateListBean bean;
    private final UploadReplaceResourceAdapter.ViewHolder holder;
    private final int position;

    ResourceItemClickListener(UploadReplaceResourceAdapter uploadReplaceResourceAdapter, TemplateListBean bean, UploadReplaceResourceAdapter.ViewHolder holder, int position) {
        this.resourceAdapter = uploadReplaceResourceAdapter;
        this.bean = bean;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // With no listener set, a click changes nothing, not even the check icon.
        if (resourceAdapter.listener == null) {
            return;
        }
        if (resourceAdapter.selectedList.contains(bean)){
            // Only the check icon changes here. The mask view catches up on the next bind, which
            // rereads selectedList.
            holder.mIvAll.setSelected(false);
            resourceAdapter.selectedList.remove(bean);
        } else{
            holder.mIvAll.setSelected(true);
            resourceAdapter.selectedList.add(bean);
        }
        // The listener gets the adapter's own list, not a copy, so a listener that keeps it sees
        // later toggles.
        resourceAdapter.listener.onSelectionChanged(resourceAdapter.selectedList, position);
    }
}
