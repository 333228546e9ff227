/*
 * Checks whether a local video file fits the upload limits and turns the result into a numeric
 * code and a localized error message. It also starts another activity with an intent built from a
 * key-value map. validate picks one VideoCheckResult, validateVideo maps it to 0 through 3, and
 * getErrorMessage formats the message for that code. Nothing is cached, so each call reads the
 * file's properties again.
 */
package com.huawei.videoeditor.template.tool.support;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.Formatter;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.huawei.hms.videoeditor.commonutils.SmartLog;
import com.huawei.hms.videoeditor.sdk.bean.HVEVisibleFormatBean;
import com.huawei.hms.videoeditor.sdk.util.HVEUtil;
import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.utils.ActivityJumper;
import com.huawei.hms.videoeditor.ui.mediaexport.upload.utils.FileUtil;
import com.huawei.hms.videoeditor.ui.mediaexport.upload.utils.VideoCheckResult;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.Map;

public class UploadViewModel extends AndroidViewModel {
    public UploadViewModel(@NonNull Application application) {
        super(application);
    }

    private VideoCheckResult validate(String filepath) {
        // An empty or null path counts as a size error, so it ends up as code 1.
        if (TextUtils.isEmpty(filepath)) {
            return VideoCheckResult.SIZE_ERROR;
        }
        HVEVisibleFormatBean property = HVEUtil.getVideoProperty(filepath);
        // Checks run in the order scale, duration, size, and the first failure wins. A 3000x1000
        // clip that is also too long reports SCALE_ERROR. Both width and height must lie between
        // 480 and 2600 inclusive.
        if (property.getWidth() > 2600 || property.getHeight() > 2600) {
            return VideoCheckResult.SCALE_ERROR;
        } else if (property.getWidth() < 480 || property.getHeight() < 480) {
            return VideoCheckResult.SCALE_ERROR;
        }
        if (property.getDuration() > 50000L) {
            return VideoCheckResult.TIME_ERROR;
        }
        else if (FileUtil.getFileSize(filepath, 2) > 102400L) {
            return VideoCheckResult.SIZE_ERROR;
        }
        return VideoCheckResult.MATCH;
    }

    public int validateVideo(String filepath) {
        VideoCheckResult validate = this.validate(filepath);
        // Return the corresponding error code based on the verification result of the input filepath.
        if (VideoCheckResult.SIZE_ERROR.equals(validate)) {
            return 1;
        }
        if (VideoCheckResult.TIME_ERROR.equals(validate)) {
            return 2;
        }
        if (VideoCheckResult.SCALE_ERROR.equals(validate)) {
            return 3;
        }
        // MATCH, and any result not listed above, gives 0.
        return 0;
    }

    public String getErrorMessage(Activity activity, String filepath) {
        String message = "";
        // Code 0 leaves the message empty.
        int code = this.validateVideo(filepath);
        if (code == 1) {
            // The size message shows getMaxFileSize, formatted for the activity. This value is
            // separate from the size limit that validate applies.
            message = activity.getResources().getString(R.string.upload_error_size,
                    Formatter.formatFileSize(activity, getMaxFileSize()));
        } else if (code == 2) {
            message = String.format(Locale.getDefault(), activity.getResources()
                    .getString(R.string.upload_error_time), NumberFormat.getInstance().format(50L));
        } else if (code == 3) {
            // Grouping is turned off so both bounds print as plain digits, for example 2600 rather
            // than 2,600 in an English locale.
            NumberFormat instance = NumberFormat.getInstance();
            instance.setGroupingUsed(false);
            message = String.format(Locale.getDefault(), activity.getResources()
                    .getString(R.string.upload_error_scale), instance.format(480L), instance.format(2600L));
        }
        return message;
    }

    public long getMaxFileSize() {
        // Returns 100000000 bytes above Android N and 104857600 otherwise.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.N ? 100000000L : 104857600L;
    }

    public void jumpToApp(Activity activity, Map<String, Object> kvDataMap,
                          String packageName, Class<?> cls) {
        // A null activity is logged, and nothing is started.
        if (activity == null) {
            SmartLog.d("JumpAppUtil", "An input parameter is null.");
            return;
        }
        Intent intent = new Intent();
        // If the key-value pairs of the extended transmission need to be extended, assemble the data.
        if (kvDataMap != null) {
            // Assemble the message.
            SmartLog.d("JumpAppUtil", "Transferred key is : " + kvDataMap.keySet());
            for (Map.Entry<String, Object> entry : kvDataMap.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                // Entries with an empty key or a null value are skipped. Only String, Integer,
                // Long and Boolean values become extras; values of any other type are dropped
                // without a log.
                if (TextUtils.isEmpty(key) || value == null) {
                    continue;
                }
                if (value instanceof String) {
                    intent.putExtra(key, (String) value);
                }
                if (value instanceof Integer) {
                   intent.putExtra(key, (int) value);
                }
                if (value instanceof Long) {
                   intent.putExtra(key, (long) value);
                }
                if (value instanceof Boolean) {
                    intent.putExtra(key, (boolean) value);
                }
            }
        }
        if (!TextUtils.isEmpty("")) {
            intent.setAction("");
        }
        if (TextUtils.isEmpty(packageName)) {
            if (!TextUtils.isEmpty("")) {
                intent.setPackage("");
            }
        } else if (TextUtils.isEmpty("")) {
            intent.setClassName(activity, packageName);
        } else {
            intent.setClassName("", packageName);
        }
        // setClass replaces any component set from packageName above, so a given class takes
        // precedence.
        if (cls != null) {
            intent.setClass(activity, cls);
        }
        // An ActivityNotFoundException from starting is logged and not rethrown.
        try {
            ActivityJumper.start(activity, intent);
        } catch (ActivityNotFoundException e) {
            SmartLog.e("JumpAppUtil", "ActivityNotFoundException.");
        }
    }
}
