package com.huawei.hms.videoeditor.ui.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.hms.videoeditor.ui.common.utils.ScreenUtil;

import java.util.Collections;
import java.util.List;

/**
 * Keeps a band at the bottom of the screen out of system gesture handling on API 29 and later, so
 * swipes there reach this layout.
 */
public class GestureLayout extends ConstraintLayout {
    /**
     * A fixed single-entry list; only its one Rect is changed in place on each layout.
     */
    private final List<Rect> exclusionRects = Collections.singletonList(new Rect());

    public GestureLayout(Context context) {
        super(context);
    }

    public GestureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GestureLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The exclusion API exists only from API 29, and it is applied again on each draw.
        if (Build.VERSION.SDK_INT >= 29) {
            setSystemGestureExclusionRects(exclusionRects);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Exclude a 300px band at the bottom of the screen from system gestures; the rect is in this
        // view's own coordinates, so the screen band is moved up by the view's top on the screen.
        int[] location = new int[2];
        getLocationOnScreen(location);
        int screenBottom = ScreenUtil.getScreenHeight(getContext()) - location[1];
        exclusionRects.get(0).set(0, screenBottom - 300, r - l, screenBottom);
        if (Build.VERSION.SDK_INT >= 29) {
            setSystemGestureExclusionRects(exclusionRects);
        }
    }
}
