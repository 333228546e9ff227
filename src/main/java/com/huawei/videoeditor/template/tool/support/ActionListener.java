/*
 * Contract for a two-button choice, with one callback for the primary action and one for the
 * secondary action.
 */
package com.huawei.videoeditor.template.tool.support;

public interface ActionListener {
    void onSecondaryAction();

    void onPrimaryAction();
}
