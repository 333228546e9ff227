package com.huawei.hms.videoeditor.sdk.materials.network.response;

import com.huawei.hms.videoeditor.sdk.store.file.bean.project.HVEDataProject;
import com.huawei.hms.videoeditor.sdk.store.file.bean.template.HVEDataTemplateProperty;

/** Stand-in for the materials service's template resource: a project with its template property. */
public class TemplateResource {
    private HVEDataProject project;
    private HVEDataTemplateProperty templateProperty;

    public HVEDataProject getProject() {
        return project;
    }

    public void setProject(HVEDataProject project) {
        this.project = project;
    }

    public HVEDataTemplateProperty getTemplateProperty() {
        return templateProperty;
    }

    public void setTemplateProperty(HVEDataTemplateProperty templateProperty) {
        this.templateProperty = templateProperty;
    }
}
