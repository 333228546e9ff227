package com.huawei.hms.videoeditor.sdk.store.file.bean.template;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the SDK's template property (Gson-serialisable): editable elements, json path, version, type. */
public class HVEDataTemplateProperty {
    private final List<HVEEditableElement> editableElements = new ArrayList<>();
    private String jsonUrl;
    private String templateVersion;
    private int type;

    public List<HVEEditableElement> getEditableElements() {
        return editableElements;
    }

    public void setJsonUrl(String jsonUrl) {
        this.jsonUrl = jsonUrl;
    }

    public void setTemplateVersion(String templateVersion) {
        this.templateVersion = templateVersion;
    }

    public void setType(int type) {
        this.type = type;
    }
}
