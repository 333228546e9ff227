package com.huawei.hms.videoeditor.sdk.util;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

/** Stand-in for the SDK's device profile: picture-in-picture lanes by CPU count, UHD by the encoders present. */
public class DeviceProfile {
    private static final DeviceProfile INSTANCE = new DeviceProfile();

    public static DeviceProfile getInstance() {
        return INSTANCE;
    }

    public int getMaxPipNum() {
        return Runtime.getRuntime().availableProcessors() >= 8 ? 6 : 3;
    }

    public boolean isSupportUHD() {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (!info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                MediaCodecInfo.VideoCapabilities caps = type.startsWith("video/")
                    ? info.getCapabilitiesForType(type).getVideoCapabilities() : null;
                if (caps != null && caps.isSizeSupported(3840, 2160)) {
                    return true;
                }
            }
        }
        return false;
    }
}
