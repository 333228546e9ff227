/*
 * Holds one process-wide selection state for a media picker, reached through getInstance(). That
 * state is the ordered list of picked MediaData, a list of MaterialData slots filled one at a
 * time, two cut-content caches keyed by integer, and three listener lists. addMedia first runs
 * validateMedia, then applies the count limit (list size plus pendingCount against maxCount)
 * before appending with a 1-based position. removeMedia, renumberMedia, appendMedia and
 * bindMediaToMaterial also change the list or positions, and every change to an item is broadcast
 * through notifyDataListeners. pickMode selects which dimension, size and message rules
 * validateMedia applies, and resetSelection or clearAll return the state to defaults.
 */
package com.huawei.videoeditor.template.tool.support;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.Gravity;
import android.widget.Toast;

import com.huawei.hms.videoeditor.commonutils.SmartLog;
import com.huawei.hms.videoeditor.sdk.bean.HVEVisibleFormatBean;
import com.huawei.hms.videoeditor.sdk.materials.network.response.MaterialsCutContent;
import com.huawei.hms.videoeditor.sdk.util.HVEUtil;
import com.huawei.hms.videoeditor.ui.AppContext;
import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.bean.MaterialData;
import com.huawei.hms.videoeditor.ui.common.bean.MediaData;

import java.io.File;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

public class MediaPickManager {
    private int hncCorp;


    /**
     * Places counted against maxCount in addMedia on top of mediaList.size() when positive;
     * clearAll sets it back to 0, resetSelection leaves it as is.
     */
    public int pendingCount;

    /**
     * When true, addMedia still refuses items beyond the limit but shows no limit message.
     */
    public boolean errorShown;

    /**
     * Read as the slot to fill next by bindMediaToMaterial and getCurrentMaterialDuration, which
     * do nothing or return 0 when it is past the end of materialList.
     */
    public int materialIndex = 0;//当前混剪选择的素材的indexs

    /**
     * Vector synchronizes single add and remove calls; addDataListener skips duplicates, and
     * notifyDataListeners skips null entries.
     */
    public final List<DataListener> dataListeners = new Vector<>();

    /**
     * Held through a WeakReference so this long-lived singleton does not keep the observer
     * reachable; only the set and clear methods touch it.
     */
    private WeakReference<GridObserver> primaryObserver;

    private WeakReference<GridObserver> secondaryObserver;

    private MediaData currentMedia;

    private final List<SelectionListener> selectionListeners = new Vector<>();

    private final List<MaterialListener> materialListeners = new Vector<>();

    /**
     * 素材选择的类型
     */
    public int pickMode = 0;

    /**
     * Entries are dropped by removeMedia when their local path equals the removed media's path.
     * This cache is used when getType() is 0, videoCutCache when getType() is 1.
     */
    private final Map<Integer, MaterialsCutContent> materialCutCache = new HashMap<>();

    private final Map<Integer, MaterialsCutContent> videoCutCache = new HashMap<>();

    /**
     * List order defines positions: the item at index i is expected to report getIndex() == i + 1.
     * setMediaList replaces this list with the caller's own, and resetSelection checks it for null
     * before clearing.
     */
    private List<MediaData> mediaList = new ArrayList<>();

    /**
     * A slot counts as empty while its getName() is empty; clearAll blanks every slot before
     * removing them.
     */
    private final List<MaterialData> materialList = new ArrayList<>();

    /**
     * setMaxCount ignores values below 1, so the limit stays at least 1; resetSelection restores
     * 300, clearAll does not.
     */
    private int maxCount = 300;

    /**
     * getInstance
     *
     * @return 单例
     */
    public static MediaPickManager getInstance() {
        // The holder's static initializer runs once, on first access, so the instance is built
        // lazily and exactly once by the JVM.
        return InstanceHolder.INSTANCE;
    }

    /** The cover crop kind of the hnc upload flow (1 to 5), set by the cover screen when it takes a picture. */
    public void setHncCorp(int hncCorp) {
        this.hncCorp = hncCorp;
    }

    public void setMediaList(List<MediaData> mediaList) {
        // Keeps the caller's list object itself, so later additions and removals here change that
        // same list.
        this.mediaList = mediaList;
    }

    public boolean isFull() {
        // Unlike addMedia, this ignores pendingCount.
        return mediaList.size() >= maxCount;
    }

    /**
     * Clears all three listener lists and both lists and restores maxCount, but unlike clearAll it
     * leaves pendingCount, both cut caches and each removed item's own index and crop state
     * untouched.
     */
    public void resetSelection() {
        materialIndex = 0;
        pickMode = 0;
        maxCount = 300;
        dataListeners.clear();
        selectionListeners.clear();
        materialListeners.clear();
        if (mediaList != null) {
            mediaList.clear();
        }
        materialList.clear();
    }

    /**
     * The parameter shadows the currentMedia field; the field is not updated here.
     */
    public void notifySelectionListeners(MediaData currentMedia) {
        for (SelectionListener selectionListener : selectionListeners) {
            if (selectionListener != null) {
                selectionListener.onSelectionChanged(currentMedia);
            }
        }
    }

    /**
     * Resets the item's position and selection, removes it from the list, drops cached cut content
     * for the same local path, clears its crop, mirror, trim and rotation, then notifies.
     * Positions of the remaining items are not shifted here; renumberMedia does that.
     */
    public void removeMedia(MediaData mediaData) {
        mediaData.setIndex(0);
        mediaData.setSelected(false);

        // Items named "material" match the first listed item with a non-blank equal path; others
        // go through indexOfMedia, which compares paths without the blank check.
        if ("material".equals(mediaData.getName())) {
            for (int i = 0; i < mediaList.size(); i++) {
                if (!ToolUtils.isWhitespaceOnly(mediaList.get(i).getPath())
                    && mediaList.get(i).getPath()
                        .equals(mediaData.getPath())) {
                    mediaList.remove(i);
                    break;
                }
            }
        } else {
            int index = indexOfMedia(mediaList, mediaData);
            if (index != -1) {
                mediaList.remove(index);
            }
        }

        // Only types 0 and 1 have a cache; other types skip this step. Iterator.remove is needed
        // because removing from a HashMap while iterating its entry set would throw
        // ConcurrentModificationException.
        if (mediaData.getType() == 0) {
            if (!materialCutCache.isEmpty()) {
                Iterator<Map.Entry<Integer, MaterialsCutContent>> iterator = materialCutCache.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Integer, MaterialsCutContent> entry = iterator.next();
                    if (entry != null
                        && entry.getValue() != null
                        && entry.getValue().getLocalPath() != null
                        && entry.getValue().getLocalPath().equals(mediaData.getPath())) {
                        iterator.remove();
                    }
                }
            }
        } else if (mediaData.getType() == 1) {
            Iterator<Map.Entry<Integer, MaterialsCutContent>> iterator = videoCutCache.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, MaterialsCutContent> entry = iterator.next();
                if (entry != null
                    && entry.getValue() != null
                    && entry.getValue().getLocalPath() != null
                    && entry.getValue().getLocalPath().equals(mediaData.getPath())) {
                    iterator.remove();
                }
            }
        }
        // An all-zero crop makes validateMedia measure the full width and height, since it narrows
        // a side only when the second coordinate exceeds the first.
        mediaData.setCropX1(0.0f);
        mediaData.setCropY1(0.0f);
        mediaData.setCropX2(0.0f);
        mediaData.setCropY2(0.0f);
        mediaData.setHorizontalMirror(false);
        mediaData.setTrimIn(0L);
        mediaData.setTrimOut(0L);
        mediaData.setRotation(0f);
        notifyDataListeners(mediaData);
    }

    public int getMaxCount() {
        return maxCount;
    }

    public MediaData getCurrentMedia() {
        return currentMedia;
    }

    public List<MediaData> getMediaList() {
        return mediaList;
    }

    public void clearPrimaryObserver() {
        if (primaryObserver == null) {
            return;
        }
        primaryObserver = null;
    }

    public void clearSecondaryObserver() {
        if (secondaryObserver == null) {
            return;
        }
        secondaryObserver = null;
    }

    /**
     * Positions are 1-based: the item at index i must report getIndex() == i + 1. After removing the
     * second of three items, the former third item sits at index 1 and is set to 2. Only items out
     * of place are updated and notified.
     */
    public void renumberMedia() {
        // Example: after removing the middle of three items, index 1 holds an item reporting 3; 3
        // − 1 ≠ 1, so it is set to 2 and notified.
        for (int i = 0; i < mediaList.size(); i++) {
            MediaData media = mediaList.get(i);
            if (media != null && media.getIndex() - 1 != i) {
                updateMediaIndex(media, i + 1);
            }
        }
    }

    /**
     * Classifies by content: an image HVEUtil accepts with decodable bounds becomes type 0 with a
     * fixed 3000 ms duration; anything else is probed as video and, if a property bean comes back,
     * gets type 1 with its duration and size. An empty path, a missing file or a failed probe
     * leave the item unchanged.
     */
    public static void fillMediaInfo(MediaData mediaData) {
        if (!TextUtils.isEmpty(mediaData.getPath())) {
            File file = new File(mediaData.getPath());
            if (file.exists()) {
                boolean isImage = HVEUtil.isLegalImage(mediaData.getPath());
                if (isImage) {
                    BitmapFactory.Options options = com.huawei.hms.videoeditor.ui.common.utils.ScreenUtil.getImageOptions(mediaData.getPath());
                    // BitmapFactory reports -1 for outWidth or outHeight when the bounds could not
                    // be decoded, so such a file falls through to the video probe.
                    if (options.outWidth == -1 || options.outHeight == -1) {
                        isImage = false;
                    }
                }

                if (!isImage) {
                    HVEVisibleFormatBean bean = HVEUtil.getVideoProperty(mediaData.getPath());
                    if (null != bean) {
                        mediaData.setDuration(bean.getDuration());
                        mediaData.setWidth(bean.getWidth());
                        mediaData.setHeight(bean.getHeight());
                        mediaData.setType(1);
                    }
                } else {
                    mediaData.setDuration(3000L);
                    mediaData.setType((0));
                }
            }
        }
    }

    /**
     * Returns true when the item joins the list. In pickMode 9 a failed validation is ignored; in
     * modes 2, 3, 5 and 6 it returns false, adding a toast only when the file is unreadable as its
     * kind, while the dimension and size messages come from validateMedia itself; any other mode
     * shows the single video-error toast.
     */
    public boolean addMedia(Context context, MediaData mediaData) {
        if (!validateMedia(context, mediaData)) {
            if (pickMode == 3 || pickMode == 2 || pickMode == 5 || pickMode == 6) {
                if (mediaData.isVideo()) {
                    HVEVisibleFormatBean bean = HVEUtil.getVideoProperty(mediaData.getPath());
                    if (bean == null) {
                        com.huawei.hms.videoeditor.ui.common.utils.GravityToastUtil.getInstance()
                            .showToast(
                                context,
                                context.getString(R.string.error_file_tips_single_video),
                                Toast.LENGTH_SHORT,
                                Gravity.CENTER);
                    }
                } else {
                    if (!HVEUtil.isLegalImage(mediaData.getPath())) {
                        com.huawei.hms.videoeditor.ui.common.utils.GravityToastUtil.getInstance()
                            .showToast(
                                context,
                                context.getString(R.string.error_file_tips_single_image),
                                Toast.LENGTH_SHORT,
                                Gravity.CENTER);
                    }
                }
                return false;
            } else if (pickMode == 9) {
                // 模式9下校验失败仍允许添加
            } else {
                com.huawei.hms.videoeditor.ui.common.utils.GravityToastUtil.getInstance()
                    .showToast(context, context.getString(R.string.error_file_tips_single_video), Toast.LENGTH_SHORT,
                        Gravity.CENTER);
                return false;
            }
        }

        // pendingCount reserves places: with maxCount 10, eight listed and pendingCount 2,
        // currentSize is 10 and the limit branch below is taken.
        int currentSize = pendingCount > 0 ? mediaList.size() + pendingCount : mediaList.size();

        // pickMode 3 has no count limit here. With maxCount 1 the new item replaces the single
        // listed one and both are notified; with any other limit the item is refused.
        if (currentSize >= maxCount && pickMode != 3) {
            if (maxCount == 1 && !mediaList.isEmpty()) {
                MediaData oldMedia = mediaList.get(0);
                oldMedia.setIndex(0);
                oldMedia.setSelected(false);
                mediaList.remove(0);

                mediaData.setIndex(1);
                mediaData.setSelected(true);
                mediaList.add(mediaData);
                notifyDataListeners(mediaData);
                notifyDataListeners(oldMedia);
                return true;
            } else {
                if (!errorShown) {
                    com.huawei.hms.videoeditor.ui.common.utils.GravityToastUtil.getInstance()
                        .showToast(context, context.getResources()
                                .getQuantityString(R.plurals.media_max_send_images_or_videos_format, maxCount, maxCount),
                            Toast.LENGTH_SHORT, Gravity.CENTER);
                }
                return false;
            }
        }

        // The new item takes the next 1-based position, for example 4 when three are listed.
        mediaData.setIndex(mediaList.size() + 1);
        mediaData.setSelected(true);
        mediaList.add(mediaData);
        notifyDataListeners(mediaData);
        return true;
    }

    /**
     * Returns true only when name and path are non-empty and the file passes the video or image
     * checks. For a video it also copies the probed width, height and duration into the item.
     */
    public boolean validateMedia(Context context, MediaData mediaData) {
        String uuid = mediaData.getName();
        if (TextUtils.isEmpty(uuid)) {
            return false;
        }
        String mediaPath = mediaData.getPath();
        if (TextUtils.isEmpty(mediaPath)) {
            return false;
        }

        if (mediaData.isVideo()) {
            HVEVisibleFormatBean bean = HVEUtil.getVideoProperty(mediaPath);
            if (bean != null) {
                mediaData.setWidth(bean.getWidth());
                mediaData.setHeight(bean.getHeight());
                mediaData.setDuration(bean.getDuration());
            }

            double width = mediaData.getWidth();
            double height = mediaData.getHeight();
            // Videos whose longer side exceeds 4096 are refused in every mode, but only modes 2,
            // 3, 5 and 6 show a message; 5000×2000 fails because 5000 > 4096.
            if (Math.max(width, height) > 4096) {
                switch (pickMode) {
                    case 2:
                    case 5:
                    case 6:
                        showToast(context, String.format(Locale.ROOT,
                            ToolUtils.getAppString(R.string.pick_video_dimension_new),
                            NumberFormat.getInstance().format((int) width),
                            NumberFormat.getInstance().format((int) height),
                            NumberFormat.getInstance().format(480),
                            NumberFormat.getInstance().format(4096)));
                        break;

                    case 3:
                        NumberFormat numberFormat = NumberFormat.getInstance();
                        // With grouping off, 1080 is shown without a thousands separator in every
                        // locale.
                        numberFormat.setGroupingUsed(false);
                        String scaleMsg = null;
                        try {
                            if (AppContext.getContext() != null) {
                                scaleMsg = AppContext.getContext()
                                    .getString(
                                        R.string.upload_error_tutorials_scale_new,
                                        numberFormat.format((int) width),
                                        numberFormat.format((int) height),
                                        numberFormat.format(720),
                                        numberFormat.format(1080),
                                        numberFormat.format(9),
                                        numberFormat.format(16),
                                        numberFormat.format(720),
                                        numberFormat.format(1080));
                            }
                        } catch (Resources.NotFoundException e) {
                            SmartLog.e("ResUtils", e.getMessage());
                        }
                        showToast(context, String.format(Locale.ROOT, scaleMsg));
                        break;
                }
                return false;
            }

            // Reached with the item's own size when probing failed; zero or negative sides are
            // refused.
            if (width <= 0 || height <= 0) {
                return false;
            }

            // The extension test is done on getName(), not on the file path.
            if (uuid.toLowerCase(Locale.ENGLISH).endsWith(".ts")
                || uuid.toLowerCase(Locale.ENGLISH).endsWith(".mts")
                || uuid.toLowerCase(Locale.ENGLISH).endsWith(".msts")) {
                return false;
            }

            // Even with a non-empty file, a video passes only if the probe returned a property
            // bean.
            File file = new File(mediaPath);
            if (file.exists() && file.length() > 0) {
                return bean != null;
            }
            return false;
        } else {
            File file = new File(mediaData.getPath());
            if (file.exists() && file.length() > 0) {

                // Only modes 2, 5 and 6 check image dimensions and file size; other modes go
                // straight to the image-format check.
                if (pickMode == 2 || pickMode == 5 || pickMode == 6) {
                    double width = mediaData.getWidth();
                    double height = mediaData.getHeight();

                    // The size is measured on the cropped part. When getCropX2() exceeds getCropX1(), width
                    // becomes getWidth() × (getCropX2() − getCropX1()), truncated; for example, 4000 × 0.5 gives 2000.
                    if (mediaData.getCropX2() > mediaData.getCropX1()) {
                        width = (int) (mediaData.getWidth() * (mediaData.getCropX2() - mediaData.getCropX1()));
                    }
                    if (mediaData.getCropY2() > mediaData.getCropY1()) {
                        height = (int) (mediaData.getHeight() * (mediaData.getCropY2() - mediaData.getCropY1()));
                    }

                    if (Math.max(width, height) > 4096) {
                        showToast(context, String.format(Locale.getDefault(),
                            ToolUtils.getAppString(R.string.pick_picture_dimension_new),
                            NumberFormat.getInstance().format((int) width),
                            NumberFormat.getInstance().format((int) height),
                            NumberFormat.getInstance().format(480),
                            NumberFormat.getInstance().format(4096)));
                        return false;
                    }

                    // The shorter side must be at least 480; a 3000×400 crop is refused.
                    if (Math.min(width, height) < 480) {
                        showToast(context, String.format(Locale.getDefault(),
                            ToolUtils.getAppString(R.string.pick_picture_dimension_new),
                            NumberFormat.getInstance().format((int) width),
                            NumberFormat.getInstance().format((int) height),
                            NumberFormat.getInstance().format(480),
                            NumberFormat.getInstance().format(4096)));
                        return false;
                    }

                    // Limit in megabytes: 20 for modes 2 and 6, 10 for mode 5.
                    int maxSize = (pickMode == 2 || pickMode == 6)
                        ? 20
                        : 10;

                    // Bytes are divided by 1,048,576: 15,728,640 bytes gives 15.0, which passes
                    // the 20 MB limit but fails the 10 MB one.
                    double totalBytes = mediaPath != null ? new File(mediaPath).length() : 0;
                    double fileSize = Double.parseDouble(
                        BigDecimal.valueOf(totalBytes * 1.0 / (1024 * 1024)).toString());

                    if (fileSize > maxSize) {
                        if (pickMode == 2 || pickMode == 6) {
                            // The binary and decimal byte counts are both passed so
                            // showFileSizeError can pick one by platform level.
                            showFileSizeError(context, context.getString(R.string.pick_pic_size),
                                20971520L, 20000000L);
                        } else if (pickMode == 5) {
                            showFileSizeError(context, context.getString(R.string.pick_pic_size),
                                10485760L, 10000000L);
                        }
                        return false;
                    }
                }
                return HVEUtil.isLegalImage(mediaData.getPath());
            } else {
                com.huawei.hms.videoeditor.ui.common.utils.GravityToastUtil.getInstance()
                    .showToast(context, context.getString(R.string.error_file_tips_single_image), Toast.LENGTH_SHORT,
                        Gravity.CENTER);
                return false;
            }
        }
    }

    public void setCurrentMedia(MediaData mediaData) {
        this.currentMedia = mediaData;
    }

    /**
     * Clears each listed item's position and crop state and blanks every material slot before
     * emptying the lists, so objects still held elsewhere no longer carry a position or filled
     * slot. Only dataListeners are removed; selection and material listeners, maxCount and
     * errorShown stay.
     */
    public void clearAll() {
        materialIndex = 0;
        pickMode = 0;
        pendingCount = 0;
        dataListeners.clear();
        for (MediaData media : mediaList) {
            media.setIndex(0);
            media.setCropState(0);
        }
        mediaList.clear();

        for (MaterialData material : materialList) {
            material.setIndex(0);
            material.setPath("");
            material.setName("");
            material.setSize(0L);
            material.setDuration(0L);
            material.setUri(null);
            material.setWidth(0);
            material.setHeight(0);
        }
        materialList.clear();

        materialCutCache.clear();
        videoCutCache.clear();
    }

    /**
     * Listeners are called in registration order on the caller's thread; a listener must not add
     * or remove data listeners inside onDataChanged, since the Vector iterator is fail-fast and
     * would throw ConcurrentModificationException.
     */
    public void notifyDataListeners(MediaData mediaData) {
        for (DataListener listener : dataListeners) {
            if (listener != null) {
                listener.onDataChanged(mediaData);
            }
        }
    }

    /**
     * Gives the duration of the slot to fill next; returns 0 when every slot has a name, which
     * includes an empty slot list, or when materialIndex is past the end.
     */
    public long getCurrentMaterialDuration() {
        if (isAllMaterialsFilled()) {
            return 0;
        }
        if (materialIndex >= materialList.size()) {
            return 0;
        }
        MaterialData material = materialList.get(materialIndex);
        return material.getDuration();
    }

    /**
     * Copies the media's name, size, path, duration, URI and dimensions into the slot at
     * materialIndex, then the slot keeps the media's old index while the media gets that index
     * plus one. The media is appended to mediaList without any count check.
     */
    public void bindMediaToMaterial(MediaData mediaData) {
        if (materialIndex >= materialList.size()) {
            return;
        }

        int originalIndex = mediaData.getIndex();
        mediaList.add(mediaData);
        MaterialData currentMaterial = materialList.get(materialIndex);
        currentMaterial.setName(mediaData.getName());
        currentMaterial.setSize(mediaData.getSize());
        currentMaterial.setPath(mediaData.getPath());
        currentMaterial.setDuration(mediaData.getDuration());
        currentMaterial.setUri(mediaData.getUri());
        currentMaterial.setWidth(mediaData.getWidth());
        currentMaterial.setHeight(mediaData.getHeight());

        currentMaterial.setIndex(originalIndex);
        mediaData.setIndex(originalIndex + 1);


        // Moves materialIndex to the first slot whose getName() is empty. If no slot is empty,
        // materialIndex stays on the slot just filled.
        int tempIndex = -1;
        for (int i = 0; i < materialList.size(); i++) {
            // tempIndex only stops the loop after the first empty slot; slots named A, empty,
            // empty put materialIndex at 1.
            if (tempIndex != -1) {
                break;
            }
            if (TextUtils.isEmpty(materialList.get(i).getName())) {
                tempIndex = i;
                materialIndex = i;
            }
        }
        notifyDataListeners(mediaData);
        for (MaterialListener listener : materialListeners) {
            if (listener != null) {
                listener.onMaterialChanged(currentMaterial);
            }
        }
    }

    /**
     * Returns the first listed item whose path equals the argument, or null; each listed item
     * needs a non-null path.
     */
    public MediaData findMediaByPath(String mediaPath) {
        Iterator<MediaData> it = mediaList.iterator();
        while (it.hasNext()) {
            MediaData item = it.next();
            if (item.getPath().equals(mediaPath)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Called by renumberMedia; it notifies even when the new index equals the old one.
     */
    public void updateMediaIndex(MediaData mediaData, int newIndex) {
        mediaData.setIndex(newIndex);
        notifyDataListeners(mediaData);
    }

    public void onPositionChanged(int i) {
        //空实现
    }

    public void addDataListener(DataListener dataListener) {
        // contains compares with equals, so a listener equal to one already registered is added
        // only once.
        if (!dataListeners.contains(dataListener)) {
            dataListeners.add(dataListener);
        }
    }

    public interface DataListener {
        void onDataChanged(MediaData data);
    }

    public void addSelectionListener(SelectionListener selectionListener) {
        if (!selectionListeners.contains(selectionListener)) {
            selectionListeners.add(selectionListener);
        }
    }

    public void addMaterialListener(MaterialListener materialListener) {
        if (!materialListeners.contains(materialListener)) {
            materialListeners.add(materialListener);
        }
    }

    public void setPrimaryObserver(GridObserver observer) {
        primaryObserver = new WeakReference<>(observer);
    }

    /**
     * True for an empty slot list, since the loop then finds no blank name.
     */
    public boolean isAllMaterialsFilled() {
        boolean result = true;
        for (int i = 0; i < materialList.size(); i++) {
            MaterialData material = materialList.get(i);
            if (TextUtils.isEmpty(material.getName())) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * Above API 24 the decimal threshold is formatted, otherwise the binary byte count; the text
     * fills the template's single format argument, and an empty template shows nothing.
     */
    private void showFileSizeError(Context context, String template, long maxSizeBytes, long threshold) {
        if (TextUtils.isEmpty(template)) {
            return;
        }

        String sizeText = Build.VERSION.SDK_INT > 24
            ? Formatter.formatShortFileSize(context, threshold)
            : Formatter.formatShortFileSize(context, maxSizeBytes);

        String errorMessage = String.format(Locale.ROOT, template, sizeText);

        com.huawei.hms.videoeditor.ui.common.utils.GravityToastUtil.getInstance().showToast(context, errorMessage, Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    /**
     * Skips validation and pendingCount. If the first item has position 1, numbering continues at
     * size + 1; otherwise the media's own getIndex() plus one is used.
     */
    public boolean appendMedia(MediaData mediaData) {
        if (mediaList.size() >= maxCount) {
            return false;
        }

        // With items at positions 1 and 2 the new item gets 3; if the first item reports 0, a
        // media reporting 4 gets 5.
        boolean shouldResetIndex = !mediaList.isEmpty() && mediaList.get(0).getIndex() == 1;

        if (shouldResetIndex) {
            mediaData.setIndex(mediaList.size() + 1);
        } else {
            mediaData.setIndex(mediaData.getIndex() + 1);
        }

        mediaData.setSelected(true);
        mediaList.add(mediaData);
        notifyDataListeners(mediaData);
        return true;
    }

    private void showToast(Context context, String message) {
        // Null or empty messages are dropped without a toast.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        com.huawei.hms.videoeditor.ui.common.utils.GravityToastUtil.getInstance().showToast(context, message, Toast.LENGTH_SHORT, Gravity.CENTER);
    }


    /**
     * Compares paths with equals, so the target and each non-null item need a non-null path; the
     * first match is returned, or -1.
     */
    public static int indexOfMedia(List<MediaData> list, MediaData target) {
        for (int i = 0; i < list.size(); i++) {
            MediaData item = list.get(i);
            if (item != null && item.getPath().equals(target.getPath())) {
                return i;
            }
        }
        return -1;
    }

    public void setMaxCount(int newSize) {
        if (newSize > 0) {
            this.maxCount = newSize;
        }
    }

    public void removeDataListener(DataListener listener) {
        dataListeners.remove(listener);
    }

    public void removeSelectionListener(SelectionListener listener) {
        selectionListeners.remove(listener);
    }

    public void removeMaterialListener(MaterialListener listener) {
        materialListeners.remove(listener);
    }

    public void setSecondaryObserver(GridObserver observer) {
        secondaryObserver = new WeakReference<>(observer);
    }

    private static class InstanceHolder {
        private static final MediaPickManager INSTANCE = new MediaPickManager();
    }

    public interface MaterialListener {
        void onMaterialChanged(MaterialData data);
    }

    public interface SelectionListener {
        void onSelectionChanged(MediaData data);
    }

    /**
     * Marker interface with no methods; instances are held only through weak references.
     */
    public interface GridObserver {
    }

}
