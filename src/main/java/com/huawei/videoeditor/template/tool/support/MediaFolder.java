/*
 * An immutable value for one album row. Equality covers all four fields, so two folders with the
 * same path but a different count or cover are not equal.
 */
package com.huawei.videoeditor.template.tool.support;

import java.util.Objects;

/** An album: a folder of media (empty dirPath = all media), with its cover and item count. */
public class MediaFolder {
    private final String name;
    private final String dirPath;
    private final String coverPath;
    private final int count;

    public MediaFolder(String name, String dirPath, String coverPath, int count) {
        this.name = name;
        this.dirPath = dirPath;
        this.coverPath = coverPath;
        this.count = count;
    }

    public String getName() { return name; }
    public String getDirPath() { return dirPath; }
    public String getCoverPath() { return coverPath; }
    public int getCount() { return count; }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MediaFolder)) {
            return false;
        }
        MediaFolder other = (MediaFolder) o;
        // Objects.equals treats two null names, paths or covers as equal, so an album with no
        // cover still compares by its other fields.
        return count == other.count && Objects.equals(name, other.name) && Objects.equals(dirPath, other.dirPath)
            && Objects.equals(coverPath, other.coverPath);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, dirPath, coverPath, count);
    }
}
