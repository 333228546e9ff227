/*
 * Resumes the suspended load from loadFuture's listener; a failed future becomes LoadResult.Error
 * here, whereas the library's load rethrows it.
 */
package androidx.paging;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Stand-in for paging-guava's ListenableFuturePagingSource (not served): a PagingSource whose load is the future
 * from loadFuture; the suspended load resumes when the future completes.
 */
public abstract class ListenableFuturePagingSource<Key, Value> extends PagingSource<Key, Value> {
    public abstract ListenableFuture<LoadResult<Key, Value>> loadFuture(LoadParams<Key> params);

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Object load(LoadParams<Key> params, Continuation<? super LoadResult<Key, Value>> continuation) {
        ListenableFuture<LoadResult<Key, Value>> future = loadFuture(params);
        Continuation c = IntrinsicsKt.intercepted(continuation);
        future.addListener(() -> {
            Object result;
            try {
                result = future.get();
            } catch (Exception e) {
                result = new LoadResult.Error<Key, Value>(e);
            }
            c.resumeWith(result);
        }, MoreExecutors.directExecutor());
        return IntrinsicsKt.getCOROUTINE_SUSPENDED();
    }
}
