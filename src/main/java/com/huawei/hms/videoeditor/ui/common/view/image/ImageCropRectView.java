/*
 * A bare View with only the two-argument constructor, so it can be inflated from XML; it adds no
 * drawing or touch code.
 */
package com.huawei.hms.videoeditor.ui.common.view.image;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Placeholder view the crop layouts hold (template crop); the crop screen keeps it hidden. */
public class ImageCropRectView extends View {
    public ImageCropRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
