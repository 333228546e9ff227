package com.huawei.hms.videoeditor.ui.mediaexport.activity;

import com.huawei.hms.videoeditor.ui.common.base.activity.BaseUiActivity;

/** Placeholder for the export screen (the Upload issue); declared so the editor's save can start it. */
public class ExportActivity extends BaseUiActivity {
}
