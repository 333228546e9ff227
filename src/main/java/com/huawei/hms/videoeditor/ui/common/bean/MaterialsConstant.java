/*
 * Builds absolute paths under the app's internal files directory for default, gallery, AI
 * template, upload, cut and cover materials, plus a ten-minute interval. Each path is computed
 * once, when the class is first loaded. HVEApplication's app context must therefore be available
 * before any of these fields is first read.
 */
package com.huawei.hms.videoeditor.ui.common.bean;

import com.huawei.hms.videoeditor.common.agc.HVEApplication;

import java.io.File;

public class MaterialsConstant {
    /**
     * Resolves to <filesDir>/content/default; the gallery and aitemplate folders sit beside it
     * under content.
     */
    public static final String DEFAULT_PATH = HVEApplication.getInstance().getAppContext().getFilesDir().getAbsolutePath() +
            File.separator + "content" + File.separator + "default";

    public static final String GALLERY_PATH = HVEApplication.getInstance().getAppContext().getFilesDir().getAbsolutePath() +
            File.separator + "content" + File.separator + "gallery";
    public static final String AI_TEMPLATE_PATH = HVEApplication.getInstance().getAppContext().getFilesDir().getAbsolutePath() +
            File.separator + "content" + File.separator + "aitemplate";
    /**
     * Path of the materials to upload
     */
    public static final String DEFAULT_UPLOAD_MATERIALS_PATH = HVEApplication.getInstance().getAppContext().getFilesDir().getAbsolutePath()
            + File.separator + "upload" + File.separator + "materials";
    /**
     * Unlike the other paths, cut materials sit directly under the files directory, at
     * <filesDir>/cut.
     */
    public static final String DEFAULT_CUT_MATERIALS_PATH = HVEApplication.getInstance().getAppContext().getFilesDir().getAbsolutePath()
            + File.separator + "cut";
    /**
     * Default Path of the cover
     */
    public static final String DEFAULT_HNC_COVER_PATH = HVEApplication.getInstance().getAppContext().getFilesDir().getAbsolutePath()
            + File.separator + "upload" + File.separator + "hnc";
    /**
     * Ten minutes in milliseconds
     */
    public static final long MIN_UPDATE_TIME = 600000;
}
