/*
 * Wraps the platform length filter and runs a callback whenever it changes the input.
 */
package com.huawei.hms.videoeditor.ui.common.utils;

import android.text.InputFilter;
import android.text.Spanned;

/** Keeps a text within max characters; tells the callback when input was cut. */
public class MaxLengthFilter extends InputFilter.LengthFilter {
    private final Runnable onCut;

    public MaxLengthFilter(int max, Runnable onCut) {
        super(max);
        this.onCut = onCut;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence out = super.filter(source, start, end, dest, dstart, dend);
        // LengthFilter returns null when it accepts the input as typed, so a non-null result means
        // the text was shortened or dropped.
        if (out != null && onCut != null) {
            onCut.run();
        }
        return out;
    }
}
