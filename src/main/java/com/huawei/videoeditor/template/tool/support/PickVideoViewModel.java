/*
 * Feeds a paging list of device videos. Whenever Paging asks for a page, the data source runs
 * loadPage on its own thread pool, builds a load result from the list, and turns any exception
 * into an error result. loadPage queries MediaStore with an optional path filter, newest-first
 * order and an offset of 30 per page, then drops rows that fail the size, path, folder or
 * orientation tests. dirPath and orientation are read at each load, so a change affects the pages
 * loaded after it.
 */
package com.huawei.videoeditor.template.tool.support;

import android.app.Application;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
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
import androidx.paging.PagingState;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;
import com.huawei.hms.videoeditor.ui.common.bean.MediaData;
import com.huawei.hms.videoeditor.ui.common.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Pages device videos from MediaStore, 30 per page, newest first, narrowed to a folder and an orientation
 * (as PickPictureViewModel does for pictures: 1 keeps portrait, 2 keeps landscape).
 */
public class PickVideoViewModel extends AndroidViewModel {
    /**
     * Sets page size 30, prefetch distance 30, no placeholders and an initial load of 30, which
     * matches the 30-row limit and offset in loadPage.
     */
    private final PagingConfig pagingConfig = new PagingConfig(30, 30, false, 30);

    /** Set when a row of the page was skipped, so an empty page is not the end. */
    boolean hasMore = false;

    /**
     * When blank, no path filter is applied; otherwise the path must contain this value.
     */
    private String dirPath = "";

    private int orientation = 0;

    public PickVideoViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<PagingData<MediaData>> getPagingData() {
        // Each call builds a new pager and data source. The result is cached in the view model's
        // scope, so it outlives configuration changes.
        Pager<Integer, MediaData> pager = new Pager<>(pagingConfig, VideoDataSource::new);
        return PagingLiveData.cachedIn(PagingLiveData.getLiveData(pager), ViewModelKt.getViewModelScope(this));
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    class VideoDataSource extends ListenableFuturePagingSource<Integer, MediaData> {
        final PickVideoViewModel viewModel = PickVideoViewModel.this;

        private final ListeningExecutorService executor = MoreExecutors.listeningDecorator(Executors.newCachedThreadPool());

        @Override
        public Integer getRefreshKey(@NonNull PagingState<Integer, MediaData> state) {
            // Returns no refresh key, so a refresh starts again from page 0.
            return null;
        }

        @NonNull
        @Override
        public ListenableFuture<LoadResult<Integer, MediaData>> loadFuture(@NonNull LoadParams<Integer> params) {
            // The first load has no key and starts at page 0.
            int page = params.getKey() == null ? 0 : params.getKey();
            ListenableFuture<LoadResult<Integer, MediaData>> future = Futures.transform(
                executor.submit(() -> loadPage(page)), new PageResultFunction(this, page), executor);
            // Any exception during loading becomes an error result instead of a failed future.
            return Futures.catching(future, Exception.class, LoadResult.Error::new, executor);
        }
    }

    private List<MediaData> loadPage(int page) {
        // Cleared at the start of each page and set by any row skipped below.
        hasMore = false;
        List<MediaData> list = new ArrayList<>();
        String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.SIZE, MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.HEIGHT, MediaStore.Video.Media.DURATION};
        Bundle args = new Bundle();
        if (!ToolUtils.isBlank(dirPath)) {
            // The filter matches the folder path anywhere in the data column, so /x/Camera matches
            // /x/Camera/v.mp4.
            args.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, projection[2] + " like ?");
            args.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, new String[] {"%" + dirPath + "%"});
        }
        args.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, projection[5] + " DESC");
        // Limit 30 at offset page * 30, so page 2 reads rows 60 to 89 of the sorted result.
        args.putInt(ContentResolver.QUERY_ARG_LIMIT, 30);
        args.putInt(ContentResolver.QUERY_ARG_OFFSET, page * 30);
        try (Cursor c = getApplication().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, args, null)) {
            while (c != null && c.moveToNext()) {
                String name = c.getString(1);
                String path = c.getString(2);
                int width = c.getInt(6);
                int height = c.getInt(7);
                // A row is skipped for an empty path, a size of 0 or less, a path ScreenUtil
                // rejects, a name isInFolder rejects for the set folder, or the wrong shape. With
                // orientation 1, a 1920 by 1080 video is dropped; with 2, a 1080 by 1920 one is
                // dropped. Square videos pass both.
                if (TextUtils.isEmpty(path) || c.getLong(3) <= 0 || !ScreenUtil.isValidPath(path)
                    || (!TextUtils.isEmpty(dirPath) && !ScreenUtil.isInFolder(dirPath, name))
                    || (orientation == 1 && width > height) || (orientation == 2 && height > width)) {
                    hasMore = true;
                    continue;
                }
                // A video MediaPickManager already holds is reused as it is; otherwise a new one
                // is built from the row.
                MediaData video = MediaPickManager.getInstance().findMediaByPath(path);
                if (video == null) {
                    video = new MediaData();
                    video.setName(name);
                    video.setPath(path);
                    video.setUri(Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, String.valueOf(c.getLong(0))));
                    video.setSize(c.getLong(3));
                    video.setMimeType(c.getString(4));
                    video.setAddTime(c.getLong(5));
                    video.setWidth(width);
                    video.setHeight(height);
                    video.setDuration(c.getLong(8));
                    video.setType(1);
                }
                // The current folder is written even onto reused items, so a shared item carries
                // the folder of the latest load.
                video.setDirPath(dirPath);
                list.add(video);
            }
        } catch (SecurityException e) {
            // no read permission: an empty page
        }
        return list;
    }
}
