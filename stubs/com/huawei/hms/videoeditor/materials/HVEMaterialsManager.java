// Stand-in for the SDK's materials service client (the service is not to be had). It serves a small
// catalogue folder (setting `materials.catalogue`, default stubs/materials): <top column id>/<child
// column id>/<material id>_<name>.<ext>. Answers come on a background thread, as the service's do; an
// unknown column or material answers with an error. "Downloading" copies the material's file into
// MaterialsConstant.DEFAULT_PATH/<material id>/, reporting progress per chunk.
package com.huawei.hms.videoeditor.materials;

import com.huawei.hms.videoeditor.ui.common.bean.MaterialsConstant;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class HVEMaterialsManager {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "materials");
        t.setDaemon(true);
        return t;
    });

    private HVEMaterialsManager() {
    }

    private static File[] list(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files);
        return files;
    }

    private static File childColumn(String id) throws FileNotFoundException {
        for (File top : list(new File(System.getProperty("materials.catalogue", "stubs/materials")))) {
            File child = new File(top, String.valueOf(id));
            if (child.isDirectory()) {
                return child;
            }
        }
        throw new FileNotFoundException("unknown column " + id);
    }

    public static void getTopColumnById(HVETopColumnRequest request, HVEMaterialsResponseCallback callback) {
        WORKER.execute(() -> {
            List<HVETopColumnInfo> infos = new ArrayList<>();
            for (String id : request.columnIds) {
                File top = new File(System.getProperty("materials.catalogue", "stubs/materials"), id);
                if (!top.isDirectory()) {
                    callback.onError(new FileNotFoundException("unknown column " + id));
                    return;
                }
                List<HVEColumnInfo> children = new ArrayList<>();
                for (File child : list(top)) {
                    children.add(new HVEColumnInfo(child.getName()));
                }
                infos.add(new HVETopColumnInfo(id, children));
            }
            callback.onFinish(new HVETopColumnResponse(infos));
        });
    }

    public static void getChildColumnById(HVEChildColumnRequest request, HVEMaterialsResponseCallback callback) {
        WORKER.execute(() -> {
            File[] files;
            try {
                files = list(childColumn(request.columnId));
            } catch (FileNotFoundException e) {
                callback.onError(e);
                return;
            }
            List<HVEMaterialInfo> page = new ArrayList<>();
            int end = Math.min(files.length, request.offset + request.count);
            for (int i = Math.max(0, request.offset); i < end; i++) {
                String name = files[i].getName();
                HVEMaterialInfo info = new HVEMaterialInfo();
                info.setMaterialId(name.substring(0, name.indexOf('_')));
                info.setMaterialName(name.substring(name.indexOf('_') + 1, name.lastIndexOf('.')));
                info.setPreviewUrl(files[i].toURI().toString());
                page.add(info);
            }
            callback.onFinish(new HVEChildColumnResponse(page, end < files.length));
        });
    }

    private static File localFile(String materialId) {
        File[] files = list(new File(MaterialsConstant.DEFAULT_PATH, String.valueOf(materialId)));
        return files.length > 0 ? files[0] : null;
    }

    public static HVELocalMaterialInfo queryLocalMaterialById(String materialId) {
        File file = localFile(materialId);
        return new HVELocalMaterialInfo(file == null ? "" : file.getPath());
    }

    public static void downloadMaterialById(HVEDownloadMaterialRequest request, HVEDownloadMaterialListener listener) {
        WORKER.execute(() -> {
            File local = localFile(request.materialId);
            if (local != null) {
                listener.onAlreadyDownload(local.getPath());
                return;
            }
            try {
                File source = null;
                for (File top : list(new File(System.getProperty("materials.catalogue", "stubs/materials")))) {
                    for (File child : list(top)) {
                        for (File file : list(child)) {
                            if (file.getName().startsWith(request.materialId + "_")) {
                                source = file;
                            }
                        }
                    }
                }
                if (source == null) {
                    throw new FileNotFoundException("unknown material " + request.materialId);
                }
                File dir = new File(MaterialsConstant.DEFAULT_PATH, request.materialId);
                File target = new File(dir, source.getName());
                dir.mkdirs();
                try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        listener.onProgress((int) (done * 100 / source.length()));
                    }
                } catch (Exception e) {
                    target.delete();
                    throw e;
                }
                listener.onSuccess(target.getPath());
            } catch (Exception e) {
                listener.onFailed(e);
            }
        });
    }
}
