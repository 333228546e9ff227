package com.huawei.hms.videoeditor.ui.mediaexport.upload.utils;

/** The outcome of checking an exported video for upload. */
public enum VideoCheckResult { MATCH, SIZE_ERROR, TIME_ERROR, SCALE_ERROR }
