/*
 * Adds no behaviour of its own; both constructors defer to HiOverView, the one-argument form
 * passing null attributes.
 */
package com.huawei.hms.videoeditor.ui.common.view.refresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The Bessel overview
 *
 */
public class HiBesselOverView extends HiOverView {
    public HiBesselOverView(Context context) {
        this(context, null);
    }

    public HiBesselOverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
