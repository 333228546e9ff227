// Stand-in for the editing SDK's materials column (the SDK is not to be had). Only the type is used so
// far (ObjectUtils keeps one of each, by equals); members come with their callers.
package com.huawei.hms.videoeditor.materials;

public class HVEColumnInfo {
}
