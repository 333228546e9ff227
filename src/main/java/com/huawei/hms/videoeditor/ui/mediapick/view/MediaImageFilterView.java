/*
 * Image filter view whose drawing logs and swallows a NullPointerException instead of letting it
 * crash the draw pass; the constructors only forward to ImageFilterView.
 */
package com.huawei.hms.videoeditor.ui.mediapick.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.constraintlayout.utils.widget.ImageFilterView;

import com.huawei.hms.videoeditor.commonutils.SmartLog;

public class MediaImageFilterView extends ImageFilterView {
    public MediaImageFilterView(Context context) {
        super(context);
    }

    public MediaImageFilterView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public MediaImageFilterView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            // Only NullPointerException is caught; any other exception thrown while drawing still
            // propagates to the caller of onDraw.
            super.onDraw(canvas);
        } catch (NullPointerException e) {
            SmartLog.e("MediaImageFilterView", "onDraw error! message is :" + e.getMessage());
        }
    }
}
