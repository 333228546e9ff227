/*
 * A single shared instance tracks which page of the preview's RecyclerView is fully visible and
 * reports each change to the registered PageListeners. bindActivity attaches to the activity's
 * recycler_view, checks once through a post and then again on every scroll. release notifies and
 * drops all listeners, so listeners must be added again for the next preview.
 */
package com.huawei.hms.videoeditor.ui.mediapick.preview;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hms.videoeditor.ui.R;

import java.util.ArrayList;
import java.util.List;

/** Tells the preview page listeners which page has come fully into view in the preview's pager. */
public class PreviewManager {
    private static final PreviewManager INSTANCE = new PreviewManager();
    private final List<PageListener> listeners = new ArrayList<>();
    /**
     * NO_POSITION means no page has been reported yet; resetting to it makes the first visible
     * page fire again.
     */
    private int current = RecyclerView.NO_POSITION;

    public interface PageListener {
        void onPageSelected(int position);

        void onRelease();
    }

    public static PreviewManager getInstance() {
        return INSTANCE;
    }

    public void addPageListener(PageListener listener) {
        listeners.add(listener);
    }

    public void bindActivity(Activity activity) {
        RecyclerView pager = activity.findViewById(R.id.recycler_view);
        current = RecyclerView.NO_POSITION;
        pager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                check(recyclerView);
            }
        });
        // The posted check covers the starting page, which produces no scroll event of its own.
        pager.post(() -> check(pager));
    }

    private void check(RecyclerView pager) {
        if (!(pager.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int page = ((LinearLayoutManager) pager.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        // When no page is fully visible the result is NO_POSITION and nothing fires, and an
        // unchanged page is not reported twice. For example, many onScrolled calls while page 2
        // stays fully visible fire onPageSelected(2) once.
        if (page != RecyclerView.NO_POSITION && page != current) {
            current = page;
            // Listeners are called over a copy, so a callback may add a listener without breaking
            // the loop.
            for (PageListener l : new ArrayList<>(listeners)) {
                l.onPageSelected(page);
            }
        }
    }

    public void release() {
        for (PageListener l : new ArrayList<>(listeners)) {
            l.onRelease();
        }
        listeners.clear();
        current = RecyclerView.NO_POSITION;
    }
}
