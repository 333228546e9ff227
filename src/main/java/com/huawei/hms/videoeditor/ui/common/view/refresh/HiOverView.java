/*
 * A plain FrameLayout subclass with both code and XML constructors, ready for header content to be
 * added.
 */
package com.huawei.hms.videoeditor.ui.common.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Base of the pull-to-refresh header views: a frame that holds the header content. */
public class HiOverView extends FrameLayout {
    public HiOverView(Context context) {
        // The one-argument form passes null attributes to the XML constructor, so both ways of
        // creating the view run the same setup.
        this(context, null);
    }

    public HiOverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
