package com.huawei.hms.videoeditor.sdk.materials.network.response;

/** Stand-in for the materials service's text in one language (Gson-serialisable). */
public class DescMultiLang {
    private String lang;
    private String value;

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
