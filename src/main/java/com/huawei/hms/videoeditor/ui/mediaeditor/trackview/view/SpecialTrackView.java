/*
 * Draws a 32dp-high timeline track for one effect: a filled body between two handle areas, a small
 * label showing the effect's scope, and the effect's name after it. bindEffect stores the effect
 * and its name, sets the minimum cut length, resizes the track and schedules a redraw, and onDraw
 * relies on that bound state. getBodyRect, getHandleRect and onDraw share one horizontal layout.
 * For right-to-left screens the text is mirrored with a negative text scale.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.trackview.view;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.huawei.hms.videoeditor.sdk.effect.HVEEffect;
import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.utils.DensityUtil;
import com.huawei.hms.videoeditor.ui.common.utils.LanguageUtils;
import com.huawei.hms.videoeditor.ui.common.utils.ScreenUtil;
import com.huawei.videoeditor.template.tool.support.EditViewModel;

public class SpecialTrackView extends BaseTrackView {

    /**
     * Read from the effect's options in bindEffect. onDraw draws it only when it is non-null and
     * non-empty.
     */
    private String effectName;

    /**
     * Width of the scope label measured in the last onDraw. It is kept in a field so that the
     * label's rounded backing and the effect name can be placed after the label. It stays 0 until
     * a label is drawn, and keeps its last value if no effect is bound.
     */
    private int labelWidth;

    public SpecialTrackView(Activity activity, EditViewModel editViewModel) {
        super(activity, editViewModel);
    }

    /**
     * The name is read once here, so a later change to the effect's options shows only after the
     * effect is bound again.
     */
    public void bindEffect(HVEEffect effect) {
        this.effectName = effect.getOptions().getEffectName();
        setEffect(effect);
        setMinCutTime(300D);
        updateTrackSize();
        // Queues invalidate on the view's message queue, so the redraw runs later on the UI
        // thread, after updateTrackSize has run.
        post(this::invalidate);
    }

    @Override
    RectF getBodyRect() {
        return new RectF(getStartX() + handleWidth, DensityUtil.dp2Px(1),
                (float) (getStartX() + handleWidth + getRealWidth()), DensityUtil.dp2Px(31));
    }

    @Override
    RectF getHandleRect() {
        return new RectF(getStartX(), DensityUtil.dp2Px(1),
                (float) (getStartX() + handleWidth * 2 + getRealWidth()), DensityUtil.dp2Px(31));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#8981F7"));

        // Same rectangle as getBodyRect.
        RectF fragmentRectF = new RectF(getStartX() + handleWidth, DensityUtil.dp2Px(1),
                (float) (getStartX() + handleWidth + getRealWidth()), DensityUtil.dp2Px(31));

        canvas.drawRect(fragmentRectF, paint);

        // The label shows the effect's scope: the global string for global effects, the main
        // string when the affect index is 0, and the paint string otherwise.
        if (getEffect() != null) {
            Paint paintText = new Paint();
            paintText.setTextSize(DensityUtil.dp2Px(8));
            paintText.setAntiAlias(true);
            if (getEffect().isGlobalAffect()) {
                labelWidth = getTextWidth(getContext().getString(R.string.global), paintText);
                paintText.setColor(Color.parseColor("#E6FFFFFF"));
                // Mirrored text is drawn from its right edge
                if (ScreenUtil.isRtl()) {
                    paintText.setTextScaleX(-1);
                    // The label starts 8dp into the body. Shifting the mirrored text right by its
                    // width makes it cover the same span as in left-to-right layout.
                    canvas.drawText(getContext().getString(R.string.global),
                            getStartX() + handleWidth + DensityUtil.dp2Px(8)
                                    + getTextWidth(getContext().getString(R.string.global), paintText),
                            DensityUtil.dp2Px(19), paintText);
                } else {
                    paintText.setTextScaleX(1);
                    canvas.drawText(getContext().getString(R.string.global),
                            getStartX() + handleWidth + DensityUtil.dp2Px(8), DensityUtil.dp2Px(19), paintText);
                }
            } else {
                if (getEffect().getAffectIndex() == 0) {
                    labelWidth = getTextWidth(getContext().getString(R.string.main), paintText);
                    paintText.setColor(Color.parseColor("#E6FFFFFF"));
                    if (ScreenUtil.isRtl()) {
                        paintText.setTextScaleX(-1);
                        canvas.drawText(getContext().getString(R.string.main),
                                getStartX() + handleWidth + DensityUtil.dp2Px(8)
                                        + getTextWidth(getContext().getString(R.string.main), paintText),
                                DensityUtil.dp2Px(19), paintText);
                    } else {
                        paintText.setTextScaleX(1);
                        canvas.drawText(getContext().getString(R.string.main),
                                getStartX() + handleWidth + DensityUtil.dp2Px(8), DensityUtil.dp2Px(19), paintText);
                    }
                } else {
                    labelWidth = getTextWidth(getContext().getString(R.string.paint), paintText);
                    paintText.setColor(Color.parseColor("#E6FFFFFF"));
                    if (ScreenUtil.isRtl()) {
                        paintText.setTextScaleX(-1);
                        canvas.drawText(getContext().getString(R.string.paint),
                                getStartX() + handleWidth + DensityUtil.dp2Px(8)
                                        + getTextWidth(getContext().getString(R.string.paint), paintText),
                                DensityUtil.dp2Px(19), paintText);
                    } else {
                        paintText.setTextScaleX(1);
                        canvas.drawText(getContext().getString(R.string.paint),
                                getStartX() + handleWidth + DensityUtil.dp2Px(8), DensityUtil.dp2Px(19), paintText);
                    }
                }

            }

            // The rounded backing is drawn after the label, and so lies over it. Because the label
            // starts at 8dp, the backing runs from 4dp to labelWidth plus 12dp, which leaves 4dp
            // on each side. Its bottom edge is 26dp, or labelWidth plus 17dp for the languages
            // LanguageUtils flags.
            paintText.setColor(Color.parseColor("#4D000000"));
            canvas.drawRoundRect(getStartX() + handleWidth + DensityUtil.dp2Px(4), DensityUtil.dp2Px(9),
                    getStartX() + handleWidth + labelWidth + DensityUtil.dp2Px(12),
                    LanguageUtils.isSpecialLanguage() ? labelWidth + DensityUtil.dp2Px(17) : DensityUtil.dp2Px(26),
                    DensityUtil.dp2Px(2), DensityUtil.dp2Px(2), paintText);

        }

        // The name starts 15dp plus labelWidth past the body start, which is 3dp right of the
        // label backing, on a 20dp baseline.
        if (effectName != null && effectName.length() > 0) {
            Paint paintProgressLabel = new Paint();
            paintProgressLabel.setTextSize(DensityUtil.dp2Px(10));
            paintProgressLabel.setAntiAlias(true);
            paintProgressLabel.setColor(Color.WHITE);
            if (ScreenUtil.isRtl()) {
                paintProgressLabel.setTextScaleX(-1);
                canvas.drawText(effectName, getStartX() + handleWidth + DensityUtil.dp2Px(15) + labelWidth
                        + getTextWidth(effectName, paintProgressLabel),
                        DensityUtil.dp2Px(20), paintProgressLabel);
            } else {
                paintProgressLabel.setTextScaleX(1);
                canvas.drawText(effectName, getStartX() + handleWidth + DensityUtil.dp2Px(15) + labelWidth,
                        DensityUtil.dp2Px(20), paintProgressLabel);

            }
        }
        // The base drawing runs last, so whatever it paints lies over the body and the text.
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height is forced to 32dp after the parent's measurement, which matches the 1dp to
        // 31dp rectangles.
        setDimension(DensityUtil.dp2Px(32));
    }

    @Override
    boolean isCuttable() {
        // Effect tracks can always be cut.
        return true;
    }
}
