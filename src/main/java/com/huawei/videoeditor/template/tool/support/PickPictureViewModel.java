/*
 * Serves device images from MediaStore as paged LiveData, 30 per page, newest first. getPagingData
 * builds a Pager whose factory makes a new PictureDataSource for each paging generation. Each load
 * queries one page on that source's thread pool, filters the rows and turns them into MediaData,
 * then hands the list and its page index to PicturePageResultFunction. dirPath and orientation are
 * read during every load, so changing them affects only loads that start afterward. hasMore is
 * reset at the start of each load and set whenever a row is skipped.
 */
package com.huawei.videoeditor.template.tool.support;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelKt;
import androidx.paging.ListenableFuturePagingSource;
import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import androidx.paging.PagingData;
import androidx.paging.PagingLiveData;
import androidx.paging.PagingSource;
import androidx.paging.PagingState;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;
import com.huawei.hms.videoeditor.commonutils.SmartLog;
import com.huawei.hms.videoeditor.ui.common.bean.MediaData;
import com.huawei.hms.videoeditor.ui.common.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public class PickPictureViewModel extends AndroidViewModel {

    private final PagingConfig pagingConfig;

    /**
     * After a load, true if that load dropped any row.
     */
    boolean hasMore = false;

    /**
     * Empty or whitespace-only means no folder filter. Otherwise a row's DATA path must contain
     * this value, and ScreenUtil.isInFolder must accept its display name.
     */
    private String dirPath = "";

    /**
     * 1 keeps portrait images (drops those shown wider than tall), 2 keeps landscape ones; any
     * other value keeps all.
     */
    private int orientation = 0;

    public PickPictureViewModel(@NonNull Application application) {
        super(application);
        // Page size 30, prefetch distance 30, no placeholders, initial load 30. The query reads 30
        // rows at offset pageIndex * 30, so these sizes must stay equal to that count.
        pagingConfig = new PagingConfig(30, 30, false, 30);
    }

    public int getOrientation() {
        return orientation;
    }

    public LiveData<PagingData<MediaData>> getPagingData() {
        // Each call builds a new Pager and LiveData, and cachedIn keeps the loaded pages alive in
        // viewModelScope. One call's result should be kept and observed rather than calling again.
        CoroutineScope viewModelScope = ViewModelKt.getViewModelScope(this);
        // A new source each time the pager asks, as after a refresh or an invalidation.
        Function0<PictureDataSource> pagingSourceFactory = PictureDataSource::new;
        Pager<Integer, MediaData> pictureDataPager = new Pager<>(pagingConfig, pagingSourceFactory);

        return PagingLiveData.cachedIn(PagingLiveData.getLiveData(pictureDataPager),
                viewModelScope);
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
        SmartLog.e("PickPictureViewModel", "dirPathName:" + dirPath);
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * An inner class, so each load reads the view model's current dirPath and orientation and
     * writes its hasMore. Each source creates its own cached thread pool, used for the query, the
     * page mapping and the error mapping.
     */
    class PictureDataSource extends ListenableFuturePagingSource<Integer, MediaData> {
        final PickPictureViewModel viewModel = PickPictureViewModel.this;

        private final ListeningExecutorService executor = MoreExecutors.listeningDecorator(
                Executors.newCachedThreadPool());

        @Override
        public Integer getRefreshKey(PagingState<Integer, MediaData> state) {
            Integer anchorPosition = state.getAnchorPosition();
            if (anchorPosition == null) {
                return null;
            }
            PagingSource.LoadResult.Page<Integer, MediaData> anchorPage = state.closestPageToPosition(
                    anchorPosition);
            if (anchorPage == null) {
                return null;
            }
            Integer prevKey = anchorPage.getPrevKey();
            if (prevKey != null) {
                return prevKey + 1;
            }
            Integer nextKey = anchorPage.getNextKey();
            if (nextKey != null) {
                return nextKey - 1;
            }
            return null;
        }

        @NonNull
        @Override
        public ListenableFuture<LoadResult<Integer, MediaData>> loadFuture(
                @NonNull LoadParams<Integer> loadParams) {
            Integer pageIndex = loadParams.getKey();
            // A null key marks the first load, which becomes page 0 at offset 0.
            if (pageIndex == null) {
                pageIndex = 0;
            }
            // An effectively final copy, so the lambda can capture the index.
            Integer finalPageIndex = pageIndex;
            // The query runs on executor, and its list is then mapped on the same executor by
            // PicturePageResultFunction with the page index.
            ListenableFuture<LoadResult<Integer, MediaData>> pictureFuture = Futures.transform(
                    executor.submit(() -> {
                        Context context = getApplication().getApplicationContext();
                        // Cleared before filtering, so it reflects only the rows this load drops.
                        hasMore = false;

                        List<MediaData> mediaList = new ArrayList<>();
                        String[] projections = {
                                MediaStore.Images.Media._ID,
                                MediaStore.Images.Media.DISPLAY_NAME,
                                MediaStore.Images.Media.DATA,
                                MediaStore.Images.Media.SIZE,
                                MediaStore.Images.Media.MIME_TYPE,
                                MediaStore.Images.Media.DATE_ADDED,
                                MediaStore.Images.Media.WIDTH,
                                MediaStore.Images.Media.HEIGHT};
                        Cursor imageCursor = null;
                        // With a folder set, DATA is matched by LIKE against "%dirPath%", so any
                        // path containing it passes.
                        String selection = ToolUtils.isWhitespaceOnly(dirPath) ? null : projections[2] + " like ?";
                        try {
                            String[] selectArgs = null;
                            if (!ToolUtils.isWhitespaceOnly(dirPath)) {
                                selectArgs = new String[]{TemplateUtils.appendTwo(
                                        TemplateUtils.newBuilder("%"), dirPath, "%")};
                            }

                            // Above API level Q, limit, offset and sort go in a query-argument
                            // Bundle. Older versions append "LIMIT offset , count" to the sort
                            // string. In both cases page 2 reads rows 61 to 90 by date added,
                            // newest first.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                                Bundle queryArgs = new Bundle();
                                queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, ToolUtils.isBlank(dirPath) ? null : selection);
                                queryArgs.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, ToolUtils.isBlank(dirPath) ? null : selectArgs);
                                // 排序字段
                                queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, projections[5] + " DESC");
                                // 限制条数
                                queryArgs.putInt(ContentResolver.QUERY_ARG_LIMIT, 30);
                                // 查询偏移量
                                queryArgs.putInt(ContentResolver.QUERY_ARG_OFFSET, finalPageIndex * 30);
                                imageCursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projections, queryArgs, null);
                            } else {
                                imageCursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        projections,
                                        ToolUtils.isBlank(dirPath) ? null : selection,
                                        ToolUtils.isBlank(dirPath) ? null : selectArgs,
                                        projections[5] + " DESC LIMIT " + finalPageIndex * 30 + " , " + 30);
                            }
                        } catch (SecurityException e) {
                            // A denied permission is only logged: the cursor stays null, the loop
                            // does not run, and the page comes back empty.
                            SmartLog.e("PickPictureViewModel", e.getMessage());
                        }
                        while (null != imageCursor && imageCursor.moveToNext()) {
                            MediaData imageBean = null;
                            // An exception while reading one row is logged and drops only that
                            // row; the loop goes on.
                            try {
                                int imageId = imageCursor.getInt(imageCursor.getColumnIndexOrThrow(projections[0]));
                                String imageName = imageCursor.getString(imageCursor.getColumnIndexOrThrow(projections[1]));
                                String imagePath = imageCursor.getString(imageCursor.getColumnIndexOrThrow(projections[2]));
                                long imageSize = imageCursor.getLong(imageCursor.getColumnIndexOrThrow(projections[3]));
                                String imageMime = imageCursor.getString(imageCursor.getColumnIndexOrThrow(projections[4]));
                                long dateAdded = imageCursor.getLong(imageCursor.getColumnIndexOrThrow(projections[5]));
                                int width = imageCursor.getInt(imageCursor.getColumnIndexOrThrow(projections[6]));
                                int height = imageCursor.getInt(imageCursor.getColumnIndexOrThrow(projections[7]));
                                Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                                // The content URI is the external images URI with the row id
                                // appended.
                                Uri contentUri = Uri.withAppendedPath(imageUri, String.valueOf(imageId));
                                // Each filter below sets hasMore before skipping, so a page that
                                // keeps fewer than 30 rows still records that rows were dropped.
                                if (TextUtils.isEmpty(imagePath)) {
                                    hasMore = true;
                                    continue;
                                }
                                if (imageSize <= 0) {
                                    hasMore = true;
                                    continue;
                                }
                                // This name check applies on top of the LIKE filter on the path.
                                if (!TextUtils.isEmpty(dirPath) && !ScreenUtil.isInFolder(dirPath, imageName)) {
                                    hasMore = true;
                                    continue;
                                }
                                // Pick modes 2 and 5 require an image format that ScreenUtil
                                // supports; any other mode needs only a valid path.
                                if (2 == MediaPickManager.getInstance().pickMode
                                        || 5 == MediaPickManager.getInstance().pickMode) {
                                    if (!ScreenUtil.isSupportedImage(imagePath)) {
                                        hasMore = true;
                                        continue;
                                    }
                                } else {
                                    if (!ScreenUtil.isValidPath(imagePath)) {
                                        hasMore = true;
                                        continue;
                                    }
                                }

                                // Sizes missing from MediaStore are read from the file's decode
                                // bounds; if they are still zero, the row is dropped.
                                if (width == 0 || height == 0) {
                                    BitmapFactory.Options options = ScreenUtil.getImageOptions(imagePath);
                                    width = options.outWidth;
                                    height = options.outHeight;
                                }
                                if (width == 0 || height == 0) {
                                    hasMore = true;
                                    continue;
                                }
                                int degree = ScreenUtil.getRotationDegrees(imagePath);
                                // A result of -1 is treated as no rotation.
                                if (degree == -1) {
                                    degree = 0;
                                }

                                // dimensions are swapped unless the image is rotated by 90 or 270 degrees
                                if (degree != 90 && degree != 270) {
                                    int tmpWidth = width;
                                    width = height;
                                    height = tmpWidth;
                                }
                                // After the swap, height holds the shown width. An unrotated
                                // 4000x3000 photo becomes width 3000 and height 4000, so
                                // orientation 1 drops it. Tagged 90 degrees, it stays 4000x3000
                                // and is kept.
                                if (orientation == 1 && height > width) {
                                    hasMore = true;
                                    continue;
                                }
                                if (orientation == 2 && height < width) {
                                    hasMore = true;
                                    continue;
                                }
                                // A MediaData already held by MediaPickManager for this path is
                                // reused, with only its dirPath overwritten, so the same object
                                // stays shared.
                                imageBean = MediaPickManager.getInstance().findMediaByPath(imagePath);
                                if (imageBean == null) {
                                    imageBean = new MediaData();
                                    imageBean.setDirPath(dirPath);
                                    imageBean.setName(imageName);
                                    imageBean.setPath(imagePath);
                                    imageBean.setUri(contentUri);
                                    imageBean.setSize(imageSize);
                                    imageBean.setMimeType(imageMime);
                                    imageBean.setAddTime(dateAdded);
                                    imageBean.setDuration(-1);
                                    // Swapping back stores the shown size: 4000 wide by 3000 high
                                    // for the unrotated photo above, 3000 by 4000 when it is
                                    // rotated.
                                    imageBean.setWidth(height);
                                    imageBean.setHeight(width);
                                    imageBean.setType(0);
                                    mediaList.add(imageBean);
                                } else {
                                    imageBean.setDirPath(dirPath);
                                    mediaList.add(imageBean);
                                }
                            } catch (Exception e) {
                                SmartLog.e("PickPictureViewModel", e.getMessage());
                            }
                        }
                        // Closed only after all rows are read; a null cursor from a failed query
                        // is skipped.
                        if (imageCursor != null && !imageCursor.isClosed()) {
                            imageCursor.close();
                        }
                        return mediaList;
                    }), new PicturePageResultFunction(this, pageIndex), executor);

            // Failures in the query or the mapping become a LoadResult.Error instead of a failed
            // future, so Paging shows an error state.
            pictureFuture = Futures.catching(
                    pictureFuture,
                    Exception.class,
                    LoadResult.Error::new,
                    executor);
            pictureFuture = Futures.catching(
                    pictureFuture,
                    Exception.class,
                    LoadResult.Error::new,
                    executor);
            return pictureFuture;
        }

    }
}
