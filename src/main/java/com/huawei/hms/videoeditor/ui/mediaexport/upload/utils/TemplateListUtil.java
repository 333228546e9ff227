/*
 * Works on TemplateListBean lists and on a Gson copy of the editor's HVEDataProject.
 * buildTemplateResource and copyFile write files; the list helpers filter and sort into new lists
 * and leave their input untouched.
 */
package com.huawei.hms.videoeditor.ui.mediaexport.upload.utils;

import com.google.gson.Gson;
import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.sdk.materials.network.response.TemplateResource;
import com.huawei.hms.videoeditor.sdk.store.file.bean.project.HVEDataAsset;
import com.huawei.hms.videoeditor.sdk.store.file.bean.project.HVEDataLane;
import com.huawei.hms.videoeditor.sdk.store.file.bean.project.HVEDataProject;
import com.huawei.hms.videoeditor.sdk.store.file.bean.template.HVEDataTemplateProperty;
import com.huawei.hms.videoeditor.sdk.store.file.bean.template.HVEEditableElement;
import com.huawei.hms.videoeditor.ui.common.utils.ScreenUtil;
import com.huawei.hms.videoeditor.ui.mediaexport.upload.bean.TemplateListBean;

import java.io.File;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;
import java.util.stream.Collectors;

/**
 * Turns an editor project and the user's choice of replaceable items into a template: the
 * editable elements, the project with its media copied under the package folder, and the lists
 * the upload screens show.
 */
public class TemplateListUtil {
    /**
     * Lane index first, then order: lane 0 order 2 comes before lane 1 order 0. Stream sorting is
     * stable, so beans in the same place keep their input order.
     */
    private static final Comparator<TemplateListBean> BY_PLACE =
        Comparator.comparingInt(TemplateListBean::getLaneIndex).thenComparingInt(TemplateListBean::getOrder);

    /**
     * The template for the project: the selected editable beans become editable elements; each
     * asset's media is copied to {@code dir/asset/<type>/} and its uri made relative; without
     * sound the audio lanes are left out.
     */
    public TemplateResource buildTemplateResource(boolean unused, boolean mute, boolean copyMedia,
        HVEDataProject project, List<TemplateListBean> beans, String dir) {
        // Deep copy through a Gson round trip, so dropping lanes and rewriting uris below never
        // touches the caller's project.
        HVEDataProject copy = new Gson().fromJson(new Gson().toJson(project), HVEDataProject.class);
        HVEDataTemplateProperty property = new HVEDataTemplateProperty();
        for (TemplateListBean bean : beans) {
            // Only beans that are selected, editable and have an asset become elements; the others
            // are skipped.
            if (bean.isSelect() && bean.isAssetEditable() && bean.getAsset() != null) {
                property.getEditableElements().add(new HVEEditableElement(bean.getAsset().getType(), bean.getLaneIndex(),
                    bean.getOrder(), bean.getDuration()));
            }
        }
        // An Iterator is used so lanes can be removed while walking the list without a
        // ConcurrentModificationException.
        Iterator<HVEDataLane> lanes = copy.getTimeline().getAssetLaneList().iterator();
        while (lanes.hasNext()) {
            HVEDataLane lane = lanes.next();
            // With mute set, every lane of type 0 is dropped with all its assets, before any of
            // their media would be copied.
            if (mute && lane.getType() == 0) {
                lanes.remove();
                continue;
            }
            for (HVEDataAsset asset : lane.getAssetList()) {
                File src = asset.getUri() == null ? null : new File(asset.getUri());
                // Only a uri naming an existing regular file is copied: /x/clip.mp4 of type 101
                // goes to dir/asset/101/clip.mp4, and the uri becomes asset/101/clip.mp4. Null
                // uris, missing files and copyMedia false keep the uri.
                if (copyMedia && src != null && src.isFile()) {
                    String rel = "asset/" + asset.getType() + "/" + src.getName();
                    copyFile(src.getPath(), dir + File.separator + rel);
                    asset.setUri(rel);
                }
            }
        }
        TemplateResource resource = new TemplateResource();
        resource.setProject(copy);
        resource.setTemplateProperty(property);
        return resource;
    }

    /** The template version: 1.<number of editable elements>. */
    public static Future<String> computeTemplateVersion(HuaweiVideoEditor editor, List<HVEEditableElement> elements) {
        // Three elements give "1.3" and null gives "1.0"; the future is already complete, so get
        // returns at once.
        return CompletableFuture.completedFuture("1." + (elements == null ? 0 : elements.size()));
    }

    public static List<TemplateListBean> filterTemplates(List<TemplateListBean> beans) {
        // Keeps the editable beans in their input order.
        return beans.stream().filter(TemplateListBean::isAssetEditable).collect(Collectors.toList());
    }

    public static List<TemplateListBean> groupTemplates(List<TemplateListBean> beans) {
        return arrange(beans);
    }

    public static List<TemplateListBean> collectLaneTemplates(List<TemplateListBean> beans) {
        // The non-editable beans, in timeline order.
        return beans.stream().filter(b -> !b.isAssetEditable()).sorted(BY_PLACE).collect(Collectors.toList());
    }

    /** In timeline order: by lane, then by place on the lane. */
    public static List<TemplateListBean> arrange(List<TemplateListBean> beans) {
        return beans.stream().sorted(BY_PLACE).collect(Collectors.toList());
    }

    /** The texts a template user may replace, by start time. */
    public static List<TemplateListBean> prepareWords(List<TemplateListBean> words) {
        // Every editable bean needs an asset, since its start time is the sort key.
        return words.stream().filter(TemplateListBean::isAssetEditable)
            .sorted(Comparator.comparingLong(b -> b.getAsset().getStartTime())).collect(Collectors.toList());
    }

    /** What the screens do not offer: the items that are not editable clips of a video lane or editable texts. */
    public static List<TemplateListBean> collectRest(List<TemplateListBean> beans) {
        // An editable bean on a type 1 lane is dropped, as is an editable one of asset type 105
        // elsewhere; an editable asset of type 101 on a type 2 lane is kept. getAsset is read only
        // for editable beans off type 1 lanes.
        return beans.stream().filter(b -> !b.isAssetEditable()
            || (b.getLaneType() != 1 && b.getAsset().getType() != 105)).sorted(BY_PLACE).collect(Collectors.toList());
    }

    public static boolean createDirectory(String path) {
        File dir = new File(path);
        // True when the directory already exists or was created with any missing parents; false
        // when the path is a regular file or creation fails.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean copyFile(String src, String dst) {
        return ScreenUtil.copyFile(new File(src), new File(dst), 8192);
    }
}
