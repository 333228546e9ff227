package com.huawei.videoeditor.template.tool.support;

import androidx.lifecycle.ViewModel;

/** The template tool's screen-scoped state; the cover screen holds one and keeps nothing in it. */
public class TemplateTool extends ViewModel {
}
