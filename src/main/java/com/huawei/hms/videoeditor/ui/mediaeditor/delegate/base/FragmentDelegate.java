/*
 * Base for delegates that hand the parent no host object.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.delegate.base;

public abstract class FragmentDelegate extends AbstractDelegate{
    //非持有Fragment对象
    protected FragmentDelegate() {
        super(null);
    }
}
