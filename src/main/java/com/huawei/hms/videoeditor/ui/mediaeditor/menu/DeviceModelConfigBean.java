package com.huawei.hms.videoeditor.ui.mediaeditor.menu;

import android.text.TextUtils;

import com.huawei.videoeditor.template.tool.support.ToolUtils;

import java.util.List;

/**
 * Holds device models as key/value pairs and looks up the values for one key.
 */
public class DeviceModelConfigBean {
    private List<DeviceModel> deviceModels;

    /**
     * Return the values of all device models whose key matches the given key, joined together.
     *
     * @param deviceModelKey Key to match.
     * @return The joined values, or null if there are no device models or the key is empty.
     */
    public String getDeviceModels(String deviceModelKey) {
        if (ToolUtils.isCollectionEmpty(deviceModels)) {
            return null;
        }

        if (TextUtils.isEmpty(deviceModelKey)) {
            return null;
        }
        // Returns an empty string, not null, when the list and key are present but nothing
        // matches.
        StringBuilder value = new StringBuilder();
        for (DeviceModel deviceModel : deviceModels) {
            // Stored keys are trimmed before comparing, but the requested key is not. The values
            // of every match are appended in list order, with no separator.
            if (deviceModel != null && deviceModelKey.equals(deviceModel.getKey().trim())) {
                value.append(deviceModel.getValue());
            }
        }
        return value.toString();
    }
}
