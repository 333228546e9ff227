/*
 * Turns one loaded list of pictures for pageKey into a paging page with neighbouring keys; a null
 * list gives a null result.
 */
package com.huawei.videoeditor.template.tool.support;

import androidx.paging.PagingSource.LoadResult;

import com.google.common.base.Function;
import com.huawei.hms.videoeditor.ui.common.bean.MediaData;

import java.util.List;

/** Maps a loaded picture list to a page, as PageResultFunction does for videos. */
class PicturePageResultFunction implements Function<List<MediaData>, LoadResult<Integer, MediaData>> {
    final Integer pageKey;

    final PickPictureViewModel.PictureDataSource owner;

    PicturePageResultFunction(PickPictureViewModel.PictureDataSource owner, Integer pageKey) {
        this.owner = owner;
        this.pageKey = pageKey;
    }

    @Override
    public LoadResult<Integer, MediaData> apply(List<MediaData> input) {
        // Page 0 has no previous key. The next key is dropped only for an empty list when the
        // owner's view model reports no more; for example, pageKey 3 with an empty list and
        // hasMore false gives keys 2 and null.
        return input == null ? null : new LoadResult.Page<>(input, pageKey == 0 ? null : pageKey - 1,
            input.isEmpty() && !owner.viewModel.hasMore ? null : pageKey + 1);
    }
}
