/*
 * Cloud response that has no fields beyond those BaseCloudResp provides.
 */
package com.huawei.hms.videoeditor.ui.mediaexport.upload.network.response;

import com.huawei.hms.videoeditor.common.network.http.request.base.BaseCloudResp;

public class EmptyUploadResp extends BaseCloudResp {

}
