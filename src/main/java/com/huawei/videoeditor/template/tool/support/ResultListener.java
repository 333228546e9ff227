/*
 * Callback reporting a success flag with lists of messages and descriptions.
 */
package com.huawei.videoeditor.template.tool.support;

import java.util.List;

public interface ResultListener {
    void onResult(boolean success, List<String> messages, List<String> descriptions);
}
