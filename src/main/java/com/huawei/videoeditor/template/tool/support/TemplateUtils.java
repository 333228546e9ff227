/*
 * Static helpers for template screens: copying material info into a bean, filling and building
 * HVEWordStyle values, small string and StringBuilder steps, and locale-formatted numbers. None of
 * them keeps state. Several change the objects passed in, such as the bean, the lists, the builder
 * or the style, rather than working on copies.
 */
package com.huawei.videoeditor.template.tool.support;

import android.graphics.Paint;
import android.widget.TextView;

import com.huawei.hms.videoeditor.materials.HVEMaterialInfo;
import com.huawei.hms.videoeditor.sdk.bean.HVEWordStyle;
import com.huawei.hms.videoeditor.ui.common.bean.MaterialBean;

import java.text.NumberFormat;
import java.util.List;

public class TemplateUtils {

    /**
     * Copies preview URL, id and name into bean, appends item to targetMaterials, and returns
     * start + step.
     */
    public static int fillMaterial(HVEMaterialInfo info, MaterialBean bean, List targetMaterials, Object item, int start, int step) {
        bean.setPreviewUrl(info.getPreviewUrl());
        bean.setId(info.getMaterialId());
        bean.setName(info.getMaterialName());
        targetMaterials.add(item);
        return start + step;
    }

    public static Paint createStrokePaint(Paint strokePaint, float strokeWidthF) {
        strokePaint.setStrokeWidth(strokeWidthF);
        return new Paint();
    }

    /**
     * Adds the given object to dispList, then returns a fresh style with only font color, stroke
     * color and font size set; nothing is copied from the passed object.
     */
    public static HVEWordStyle createWordStyle(List dispList, Object hveWordStyle, int fontColor, int strokeColor, int fontSize) {
        dispList.add(hveWordStyle);
        HVEWordStyle newStyle = new HVEWordStyle();
        newStyle.setFontColor(fontColor);
        newStyle.setStrokeColor(strokeColor);
        newStyle.setFontSize(fontSize);
        return newStyle;
    }

    public static String concat(String prefix, String suffix) {
        return prefix + suffix;
    }

    /**
     * Used to build LIKE patterns: newBuilder("%") with "DCIM" and "%" gives "%DCIM%".
     */
    public static String appendTwo(StringBuilder builder, String value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    public static StringBuilder newBuilder(String s) {
        return new StringBuilder().append(s);
    }

    /**
     * Returns the same builder for chaining; for example, "photo", '.', "jpg" appends "photo.jpg".
     */
    public static StringBuilder appendWithSeparator(StringBuilder builder, String value, char dot, String suffix) {
        return builder.append(value).append(dot).append(suffix);
    }

    public static void setFormattedNumber(long number, TextView textView) {
        // Uses the default locale, so 1234567 shows as "1,234,567" in English locales.
        textView.setText(NumberFormat.getInstance().format(number));
    }

    public static void applyWordStyle(HVEWordStyle hveWordStyle, int strokeWidth, int shadowColor, int backgroundColor) {
        // Changes the passed style in place.
        hveWordStyle.setStrokeFineness(strokeWidth);
        hveWordStyle.setShadowColor(shadowColor);
        hveWordStyle.setBackgroundColor(backgroundColor);
    }
}
