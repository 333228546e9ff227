package com.huawei.hms.videoeditor.ui.common.utils;

import java.util.Locale;

/** The UI language. */
public class LanguageUtils {
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
