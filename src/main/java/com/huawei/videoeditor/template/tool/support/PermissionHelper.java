/*
 * Builds the text shown to a user for a set of Android permissions, one line per distinct
 * description. Each known permission maps to a pair of string resources, and the name resource is
 * formatted with the reason text as its argument. Unknown permissions, missing resources and a
 * missing app context add nothing, and the method returns null when nothing is left.
 */
package com.huawei.videoeditor.template.tool.support;

import android.Manifest;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.huawei.hms.videoeditor.commonutils.SmartLog;
import com.huawei.hms.videoeditor.ui.AppContext;
import com.huawei.hms.videoeditor.ui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionHelper {
    /**
     * Both storage permissions map to the same pair, so asking for both yields a single storage
     * line after de-duplication.
     */
    private static final Map<String, Pair<Integer, Integer>> PERMISSION_MESSAGES = new HashMap<>();

    static {
        PERMISSION_MESSAGES.put(Manifest.permission.READ_EXTERNAL_STORAGE,
                new Pair<>(R.string.permission_storage_name, R.string.permission_reason_external_storage));
        PERMISSION_MESSAGES.put(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                new Pair<>(R.string.permission_storage_name, R.string.permission_reason_external_storage));
        PERMISSION_MESSAGES.put(Manifest.permission.RECORD_AUDIO,
                new Pair<>(R.string.permission_microphone_name, R.string.permission_microphone_description));
    }

    /**
     * Example: READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE and RECORD_AUDIO give two lines, the
     * storage text and then the microphone text. They are joined by the platform line separator,
     * with no separator at the end. An empty list, or one holding only unknown permissions,
     * returns null.
     */
    public static String describePermissions(List<String> permissions) {
        if (ToolUtils.isCollectionEmpty(permissions)) {
            Log.e("EasyPermission_Helper", "getPermissionDescription permissions is null");
        } else {
            // 通过累计每个 权限的描述  进行合并
            List<String> permissionsDescrptions = new ArrayList<String>();

            for (String oneOfPermissions:permissions) {
                Pair<Integer, Integer> permissionsInfos = PERMISSION_MESSAGES.get(oneOfPermissions);
                String string =null;
                if (permissionsInfos!=null){
                    Context context = AppContext.getContext();
                    int nameResId = permissionsInfos.first;
                    // The reason text is fetched through ToolUtils before the context null check,
                    // then passed as the single format argument of the name resource.
                    Object[] formatArgs = {ToolUtils.getContextString(AppContext.getContext(), permissionsInfos.second)};
                    if (context != null) {
                        try {
                            string = context.getString(nameResId, formatArgs);
                        } catch (Resources.NotFoundException e) {
                            SmartLog.e("ResUtils", e.getMessage());
                            string = null;
                        }
                    }
                }

                boolean canAdd=!TextUtils.isEmpty(string);
                // The contains check keeps the order in which texts first appear and drops
                // repeated texts.
                if (canAdd && !permissionsDescrptions.contains(string)){
                    permissionsDescrptions.add(string);
                }
            }
            if (!ToolUtils.isCollectionEmpty(permissionsDescrptions)) {
                StringBuilder textBuilder = new StringBuilder();
                int permissionSize = permissionsDescrptions.size();
                for (int count = 0; count < permissionSize; count++) {
                    textBuilder.append(permissionsDescrptions.get(count));
                    if (count < permissionSize - 1) {
                        textBuilder.append(System.lineSeparator());
                    }
                }
                return  textBuilder.toString();

            } else {
                Log.e("EasyPermission_Helper", "getPermissionDescription descriptions is null");
            }
        }
        return null;
    }
}
