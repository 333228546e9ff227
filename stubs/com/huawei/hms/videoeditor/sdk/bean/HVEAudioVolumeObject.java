package com.huawei.hms.videoeditor.sdk.bean;

/** Stand-in for the SDK's audio volume point (type only so far, as AudioVolumeCache keeps lists of them). */
public class HVEAudioVolumeObject {
}
