/*
 * Has a single method, so a lambda or method reference can serve as the selector.
 */
package com.huawei.videoeditor.template.tool.support;

import com.huawei.hms.videoeditor.ui.common.bean.MaterialBean;

/** Told by ImageLoadListener which material's picture has loaded. */
interface ItemSelector {
    void selectItem(MaterialBean item);
}
