package com.huawei.hms.videoeditor.sdk;

import java.util.Objects;

/** Stand-in for the SDK's draft descriptor: id, name, last update time; equal by id. */
public class HVEProject {
    private final String projectId;
    private final String name;
    private final long updateTime;

    public HVEProject(String projectId, String name, long updateTime) {
        this.projectId = projectId;
        this.name = name;
        this.updateTime = updateTime;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getName() {
        return name;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof HVEProject && Objects.equals(projectId, ((HVEProject) o).projectId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(projectId);
    }
}
