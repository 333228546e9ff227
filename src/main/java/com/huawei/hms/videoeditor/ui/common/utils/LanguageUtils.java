package com.huawei.hms.videoeditor.ui.common.utils;

import java.util.Locale;

/** Facts about the device language. */
public class LanguageUtils {
    /** Chinese, Japanese and Korean labels are short: their views can be narrow. */
    public static boolean isCompactLanguage() {
        String language = Locale.getDefault().getLanguage();
        return "zh".equals(language) || "ja".equals(language) || "ko".equals(language);
    }
}
