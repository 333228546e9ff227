/*
 * State holder for the split-screen editor, whose LiveData fields carry drag events, item clicks,
 * media lists, a loading flag and down-sampling results. buildClipData packs media into ClipData
 * for dragging: each item holds the path as text, the name as the pip_media_name extra, and the
 * uri. parseDragEvent reverses this and turns each dropped item into MediaData through
 * buildMediaData. addPipOrReplaceItem decides whether picked media needs down-sampling and,
 * through DownloadSamplingCallback, delivers the outcome to compressedMediaLiveData or
 * downSampledLiveData.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.fold;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.DragEvent;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.huawei.hms.videoeditor.commonutils.SmartLog;
import com.huawei.hms.videoeditor.sdk.HVEDownSamplingManager;
import com.huawei.hms.videoeditor.sdk.bean.HVEVisibleFormatBean;
import com.huawei.hms.videoeditor.sdk.util.HVEUtil;
import com.huawei.hms.videoeditor.ui.common.bean.MediaData;
import com.huawei.hms.videoeditor.ui.common.bean.ItemClickEvent;
import com.huawei.hms.videoeditor.ui.common.utils.ScreenUtil;
import com.huawei.hms.videoeditor.ui.common.utils.MediaDataLoader;
import com.huawei.videoeditor.template.tool.support.ToolUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分屏viewModel
 */
public class FoldViewModel extends ViewModel {
    private static final String TAG = "FoldViewModel";

    /**
     * 拖拽事件存储
     */
    private final MutableLiveData<DragEvent> dragEventLiveData = new MutableLiveData<>();

    private final MutableLiveData<ItemClickEvent> dataLiveData = new MutableLiveData<>();

    private final MutableLiveData<List<MediaData>> mediaListLiveData = new MutableLiveData<>();
    /**
     * Package-private, like downSampledLiveData, so DownloadSamplingCallback can post to them from
     * the loader's callback.
     */
    final MutableLiveData<ArrayList<MediaData>> compressedMediaLiveData = new MutableLiveData<>();

    final MutableLiveData<ArrayList<MediaData>> downSampledLiveData = new MutableLiveData<>();

    private final MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();

    public MutableLiveData<ItemClickEvent> getDataLiveData() {
        return dataLiveData;
    }

    public MutableLiveData<DragEvent> getDragEventLiveData() {
        return dragEventLiveData;
    }

    public MutableLiveData<List<MediaData>> getMediaListLiveData() {
        return mediaListLiveData;
    }

    public MutableLiveData<ArrayList<MediaData>> getCompressedMediaLiveData() {
        return compressedMediaLiveData;
    }

    public MutableLiveData<Boolean> getLoadingLiveData() {
        return loadingLiveData;
    }

    /**
     * Null events and events without ClipData are dropped, so observers can read getClipData from
     * any value they get. setValue requires the main thread.
     */
    public void setDragEvent(DragEvent event) {
        if (event != null && event.getClipData() != null) {
            dragEventLiveData.setValue(event);
        }
    }

    /**
     * Only stored and returned by setMode and getMode; addPipOrReplaceItem takes its mode as a
     * parameter instead.
     */
    private int mode;

    public int getMode() {
        return mode;
    }

    public void setDataValue(ItemClickEvent item) {
        dataLiveData.setValue(item);
    }

    /**
     * postValue may be called from any thread, unlike setDataValue and setLoading, which use
     * setValue.
     */
    public void postMediaList(List<MediaData> list) {
        mediaListLiveData.postValue(list);
    }

    public MutableLiveData<ArrayList<MediaData>> getDownSampledLiveData() {
        return downSampledLiveData;
    }

    public void setLoading(boolean isLoading) {
        loadingLiveData.setValue(isLoading);
    }

    /**
     * Mode 1021 sends the whole mediaList to the loader, and mediaData only has to pass the
     * validity check; any other mode checks just mediaData with needDownSampling. Example: in mode
     * 1016, a result of 1 posts the one-item list to compressedMediaLiveData at once, while 0 or 2
     * goes through the loader and arrives there later. In other modes, a result of 1 posts
     * nothing. Any result other than 0, 1 or 2 does nothing.
     */
    public void addPipOrReplaceItem(Activity activity, MediaData mediaData, ArrayList<MediaData> mediaList, int activityEditorMode) {
        if (activity == null || mediaData == null || ToolUtils.isWhitespaceOnly(mediaData.getPath())) {
            SmartLog.e(TAG, "getCompressData activity is null or mediaData unValid ");
            return;
        }
        ArrayList compressList = new ArrayList();
        int isNeedCompress;
        if (activityEditorMode != 1021) {
            isNeedCompress = HVEDownSamplingManager.needDownSampling(mediaData.getPath(), mediaData.getWidth(),mediaData.getHeight());
            SmartLog.d(TAG, "addPipOrReplaceItem isNeedCompress " + isNeedCompress);
            compressList.add(mediaData);
        } else {
            // mediaList must be non-null here, because addAll throws on null.
            compressList.addAll(mediaList);
            isNeedCompress = 0;
        }
        // 1: used as is; 0 and 2: passed through the down sampling loader
        if (isNeedCompress == 1) {
            SmartLog.d(TAG, "addPipOrReplaceItem NO_NEED_DOWN_SAMPLING");
            if (activityEditorMode == 1016) {
                compressedMediaLiveData.postValue(compressList);
            }
            return;
        }
        if (isNeedCompress == 2 || isNeedCompress == 0) {
            MediaDataLoader mediaDataLoader = new MediaDataLoader(activity);
            // The callback also receives compressList; in mode 1021 it posts that input list to
            // downSampledLiveData, not the loader's output.
            mediaDataLoader.downSample(compressList, new DownloadSamplingCallback(this, activityEditorMode, compressList));
        }
    }

    /**
     * pipDragEvent must not be null, since getClipData is read before the null checks. Items with
     * neither a uri nor text are skipped, as are those buildMediaData rejects, so the result may
     * be shorter than the clip or empty.
     */
    public List<MediaData> parseDragEvent(Activity activity, DragEvent pipDragEvent) {
        ClipData clipData = pipDragEvent.getClipData();
        if (activity == null || clipData == null) {
            return new ArrayList<>();
        }
        int itemCount = clipData.getItemCount();
        List<MediaData> list = new ArrayList<>();
        for (int i = 0; i < itemCount; i += 1) {
            ClipData.Item item = clipData.getItemAt(i);
            if (item != null) {
                Uri uri = item.getUri();
                Intent intent = item.getIntent();
                CharSequence coverText = item.getText();
                // The name comes from the pip_media_name extra that buildClipData writes.
                String pipName = (intent != null) ? intent.getStringExtra("pip_media_name") : "";
                String resPath = (coverText != null) ? coverText.toString() : "";
                if (uri != null || !TextUtils.isEmpty(resPath)) {
                    MediaData data = buildMediaData(uri, pipName, resPath, activity.getApplication());
                    if (data != null) {
                        list.add(data);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Returns null without a context or a path. Images get their decoded size, type 0 and a fixed
     * duration of 3000. Supported videos get size and duration from getVideoProperty and type 1.
     * Anything else yields null.
     */
    public MediaData buildMediaData(Uri uri, String name, String givenPath, Context application) {
        if (application == null) {
            return null;
        }
        String resPath = givenPath;
        if (uri != null) {
            // A uri overrides givenPath even when it resolves to an empty path, which then yields
            // null.
            resPath = ScreenUtil.getPathFromUri(application, uri);
        }
        if (TextUtils.isEmpty(resPath)) {
            return null;
        }
        BitmapFactory.Options options;
        // BitmapFactory reports -1 for a dimension it could not decode, so such files fall through
        // to the video check.
        if (HVEUtil.isLegalImage(resPath) && (options = ScreenUtil.getImageOptions(resPath)).outWidth != -1 && options.outHeight != -1) {
            MediaData data = new MediaData();
            BitmapFactory.Options imageSize = ScreenUtil.getImageOptions(resPath);
            int rotationInDegrees = ScreenUtil.getRotationDegrees(resPath);
            // Size is swapped for quarter-turn rotations: a 4000x3000 photo at 90 degrees gives
            // width 3000 and height 4000.
            if (rotationInDegrees == 90 || rotationInDegrees == 270) {
                data.setWidth(imageSize.outHeight);
                data.setHeight(imageSize.outWidth);
            } else {
                data.setWidth(imageSize.outWidth);
                data.setHeight(imageSize.outHeight);
            }
            data.setName(name);
            data.setDuration(3000);
            data.setType(0);
            data.setPath(resPath);
            return data;
        }
        if (!ScreenUtil.isSupportedVideo(resPath)) {
            SmartLog.i(TAG, "[getVideoProperty] path suffix is not support");
            return null;
        }
        MediaData videoData = new MediaData();
        HVEVisibleFormatBean visibleFormatBean = HVEUtil.getVideoProperty(resPath);
        if (visibleFormatBean == null) {
            return null;
        }
        videoData.setPath(resPath);
        videoData.setName(name);
        videoData.setWidth(visibleFormatBean.getWidth());
        videoData.setHeight(visibleFormatBean.getHeight());
        videoData.setType(1);
        videoData.setDuration(visibleFormatBean.getDuration());
        return videoData;
    }

    /**
     * set Mode
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Copies mediaDataList, so the caller's list is left unchanged, and appends the clicked media
     * if absent, making it last. The first element becomes the ClipData's initial item with an
     * empty MIME type array, and the others follow in order. mediaDataList must be non-null.
     */
    public ClipData buildClipData(ItemClickEvent item, ArrayList<MediaData> mediaDataList) {
        if (item == null) {
            return null;
        }
        MediaData current = item.getMediaData();
        if (current == null) {
            return null;
        }
        ArrayList tempList = new ArrayList(mediaDataList);
        if (!tempList.contains(current)) {
            tempList.add(current);
        }
        MediaData firstMedia = (MediaData) tempList.get(0);
        Intent firstIntent = new Intent();
        firstIntent.putExtra("pip_media_name", firstMedia.getName());
        ClipData.Item firstItem = new ClipData.Item(firstMedia.getPath(), firstIntent, firstMedia.getUri());
        ClipData clipData = new ClipData(null, new String[] {}, firstItem);
        for (int i = 0; i < tempList.size(); i += 1) {
            MediaData data = (MediaData) tempList.get(i);
            if (data == firstMedia) {
                continue;
            }
            Intent intent = new Intent();
            intent.putExtra("pip_media_name", data.getName());
            clipData.addItem(new ClipData.Item(data.getPath(), intent, data.getUri()));
        }
        return clipData;
    }
}
