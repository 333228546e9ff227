/*
 * Glide request listener that asks its ItemSelector to select the given material once that
 * material's image has loaded; failed loads select nothing.
 */
package com.huawei.videoeditor.template.tool.support;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.huawei.hms.videoeditor.ui.common.bean.MaterialBean;

class ImageLoadListener implements RequestListener {
    final MaterialBean item;
    final ItemSelector owner;

    ImageLoadListener(ItemSelector itemSelector, MaterialBean materialsInfo) {
        owner = itemSelector;
        item = materialsInfo;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException glideException,
            Object model, Target target, boolean isFirstResource) {
        // Returning false, here and in onResourceReady, lets Glide still pass the failure or the
        // resource on to the target as usual.
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target,
            DataSource dataSource, boolean isFirstResource) {
        owner.selectItem(item);
        return false;
    }
}
