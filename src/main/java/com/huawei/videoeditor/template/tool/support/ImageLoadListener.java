package com.huawei.videoeditor.template.tool.support;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.huawei.hms.videoeditor.ui.common.bean.MaterialBean;

/**
 * Returning false from both callbacks lets Glide carry on with its normal target handling.
 */
class ImageLoadListener implements RequestListener {
    final MaterialBean item;
    final ItemSelector owner;

    ImageLoadListener(ItemSelector itemSelector, MaterialBean materialsInfo) {
        owner = itemSelector;
        item = materialsInfo;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException glideException,
            Object obj, Target target, boolean z) {
        return false;
    }

    @Override
    public boolean onResourceReady(Object drawable, Object obj, Target target,
            DataSource dataSource, boolean z) {
        Drawable drawable1 = (Drawable) drawable;
        // The item is selected only after its image has loaded. A failed load never selects it.
        owner.selectItem(item);
        return false;
    }
}
