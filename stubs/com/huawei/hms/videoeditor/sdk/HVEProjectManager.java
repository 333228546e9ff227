package com.huawei.hms.videoeditor.sdk;

import com.huawei.hms.videoeditor.common.agc.HVEApplication;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

/**
 * Stand-in for the SDK's draft store. Each draft is a folder files/projects/<id> holding
 * project.properties (name, updateTime, videoPaths separated by '\n') and any other files.
 */
public class HVEProjectManager {
    private static final String INFO = "project.properties";

    public static File getProjectsDir() {
        return new File(HVEApplication.getInstance().getAppContext().getFilesDir(), "projects");
    }

    static File infoFile(String id) {
        return new File(new File(getProjectsDir(), id), INFO);
    }

    public static Properties readInfo(String id) {
        Properties p = new Properties();
        File f = id == null ? null : infoFile(id);
        if (f == null || !f.isFile()) {
            return null;
        }
        try (Reader r = Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8)) {
            p.load(r);
            return p;
        } catch (IOException e) {
            return null;
        }
    }

    static boolean writeInfo(String id, Properties p) {
        File f = infoFile(id);
        f.getParentFile().mkdirs();
        p.setProperty("updateTime", String.valueOf(System.currentTimeMillis()));
        try (Writer w = Files.newBufferedWriter(f.toPath(), StandardCharsets.UTF_8)) {
            p.store(w, null);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Creates a draft with the given name and video paths; returns its id. */
    public static String createProject(String name, List<String> videoPaths) {
        String id = UUID.randomUUID().toString();
        Properties p = new Properties();
        p.setProperty("name", name);
        p.setProperty("videoPaths", String.join("\n", videoPaths));
        return writeInfo(id, p) ? id : null;
    }

    /** Every saved draft, newest first. */
    public static List<HVEProject> getAllProjects() {
        List<HVEProject> list = new ArrayList<>();
        File[] dirs = getProjectsDir().listFiles();
        for (File dir : dirs == null ? new File[0] : dirs) {
            Properties p = readInfo(dir.getName());
            if (p != null) {
                list.add(new HVEProject(dir.getName(), p.getProperty("name", ""),
                    Long.parseLong(p.getProperty("updateTime", "0"))));
            }
        }
        list.sort((a, b) -> Long.compare(b.getUpdateTime(), a.getUpdateTime()));
        return list;
    }

    public static void deleteProject(String id) {
        if (id != null && !id.isEmpty()) {
            deleteTree(new File(getProjectsDir(), id));
        }
    }

    private static void deleteTree(File f) {
        File[] children = f.listFiles();
        for (File c : children == null ? new File[0] : children) {
            deleteTree(c);
        }
        f.delete();
    }

    public static boolean updateProjectName(String id, String name) {
        Properties p = readInfo(id);
        if (p == null || name == null) {
            return false;
        }
        p.setProperty("name", name);
        return writeInfo(id, p);
    }

    /** Copies the draft's folder under a new id and names the copy; false when the draft is gone. */
    public static boolean copyDraft(String id, String newName) {
        Properties p = readInfo(id);
        if (p == null) {
            return false;
        }
        String copyId = UUID.randomUUID().toString();
        try {
            copyTree(new File(getProjectsDir(), id), new File(getProjectsDir(), copyId));
        } catch (IOException e) {
            deleteProject(copyId);
            return false;
        }
        p.setProperty("name", newName);
        return writeInfo(copyId, p);
    }

    private static void copyTree(File from, File to) throws IOException {
        if (from.isDirectory()) {
            to.mkdirs();
            for (String name : from.list()) {
                copyTree(new File(from, name), new File(to, name));
            }
        } else {
            Files.copy(from.toPath(), to.toPath());
        }
    }
}
