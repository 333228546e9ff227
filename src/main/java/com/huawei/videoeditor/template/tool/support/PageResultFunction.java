/*
 * Turns one loaded media list into a Paging page keyed by page index, or returns null for a null
 * list.
 */
package com.huawei.videoeditor.template.tool.support;

import androidx.paging.PagingSource.LoadResult;

import com.google.common.base.Function;
import com.huawei.hms.videoeditor.ui.common.bean.MediaData;

import java.util.List;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

class PageResultFunction implements Function<List<MediaData>, LoadResult<Integer, MediaData>> {
    final Integer pageKey;

    final PickVideoViewModel.VideoDataSource owner;

    PageResultFunction(PickVideoViewModel.VideoDataSource owner, Integer pageKey) {
        this.owner = owner;
        this.pageKey = pageKey;
    }

    @NullableDecl
    @Override
    public LoadResult<Integer, MediaData> apply(@NullableDecl List<MediaData> input) {
        // Page 3 gets keys 2 and 4. Page 0 has no previous key, and an empty list with hasMore
        // false has no next key, which ends loading.
        return input == null
                ? null
                : (new LoadResult.Page<>(

                input,
                pageKey == 0 ? null : pageKey - 1,
                input.isEmpty() && !owner.viewModel.hasMore ? null : pageKey + 1));
    }
}
