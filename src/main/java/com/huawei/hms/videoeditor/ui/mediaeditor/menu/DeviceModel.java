/*
 * A read-only key and value pair; nothing here sets the fields, so they stay null unless filled
 * from outside.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.menu;

/** One key and its device-model list in the device model config. */
public class DeviceModel {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
