package com.huawei.hms.videoeditor.ui.common.utils;

import java.util.Locale;

/** The user's language tag and copyright region. */
public class LanguageUtils {
    public static String getLanguageTag() {
        return Locale.getDefault().toLanguageTag();
    }

    public static String getCopyrightRegion() {
        String country = Locale.getDefault().getCountry();
        return country.isEmpty() ? "CN" : country;
    }
}
