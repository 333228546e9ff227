/*
 * Reads the default Locale on every call, so each answer follows a language change without any
 * caching.
 */
package com.huawei.hms.videoeditor.ui.common.utils;

import java.util.Locale;

/** Language facts the editor lays text out by; the UI language, the user's language tag and copyright region. */
public class LanguageUtils {
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** Scripts whose glyphs stand taller than Latin text: the badge grows with the label. */
    public static boolean isSpecialLanguage() {
        String lang = Locale.getDefault().getLanguage();
        // Compares the language code only; region and script parts of the locale are ignored.
        return lang.equals("bo") || lang.equals("ug") || lang.equals("my");
    }

    /** Chinese, Japanese and Korean labels are short: their views can be narrow. */
    public static boolean isCompactLanguage() {
        String language = Locale.getDefault().getLanguage();
        return "zh".equals(language) || "ja".equals(language) || "ko".equals(language);
    }

    public static String getLanguageTag() {
        // Unlike getLanguage, the tag also carries region, script and extensions.
        return Locale.getDefault().toLanguageTag();
    }

    public static String getCopyrightRegion() {
        String country = Locale.getDefault().getCountry();
        // A locale without a country falls back to "CN".
        return country.isEmpty() ? "CN" : country;
    }
}
