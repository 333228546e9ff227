/*
 * An AppCompatTextView with only the constructor used when inflating from XML, so it can be placed
 * in layouts but adds no behaviour of its own.
 */
package com.huawei.hms.videoeditor.ui.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** The tool's text view. */
public class EditorTextView extends AppCompatTextView {
    public EditorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
