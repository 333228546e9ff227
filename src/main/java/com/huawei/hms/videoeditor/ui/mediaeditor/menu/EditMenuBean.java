/*
 * An immutable menu item record. MenuFragment builds its list from these and, in open,
 * instantiates getPanel() as a fragment class name. The add-media and split items carry null
 * because open handles them by id before the panel is read.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.menu;

/** One edit menu item: its id, its string and drawable resource names, and the panel it opens (a class name, or null). */
public class EditMenuBean {
    private final int id;
    private final String name;
    private final String drawableName;
    private final String panel;

    public EditMenuBean(int id, String name, String drawableName, String panel) {
        this.id = id;
        this.name = name;
        this.drawableName = drawableName;
        this.panel = panel;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDrawableName() {
        return drawableName;
    }

    public String getPanel() {
        return panel;
    }
}
