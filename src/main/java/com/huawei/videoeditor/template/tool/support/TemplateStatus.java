package com.huawei.videoeditor.template.tool.support;

/** The type of TemplateViewModel's state LiveData (nothing posts one). */
public class TemplateStatus {
}
