/*
 * Holds an eagerly built shared instance whose defaultSize is 70 dp, converted to pixels once when
 * the instance is made.
 */
package com.huawei.videoeditor.template.tool.support;

import com.huawei.hms.videoeditor.ui.common.utils.DensityUtil;

public class SizeConfig {
    private static final SizeConfig INSTANCE = new SizeConfig();

    private final float defaultSize;

    public SizeConfig() {
        defaultSize = DensityUtil.dpToPx(70.0F);
    }

    public static SizeConfig getInstance() {
        return INSTANCE;
    }

    public void setScale(double scale) {
    }

    public void setOffset(double offset) {
    }
}
