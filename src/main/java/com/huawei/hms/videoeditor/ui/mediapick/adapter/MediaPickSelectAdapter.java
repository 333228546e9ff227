/*
 * Has no list of its own: every read goes to MediaPickManager's media list, so a change there
 * shows only after a notify call, and a drag or delete here changes the manager's selection
 * itself. MediaPickTouchCallback calls the drag methods.
 */
package com.huawei.hms.videoeditor.ui.mediapick.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.bean.MediaData;
import com.huawei.videoeditor.template.tool.support.MediaPickManager;
import com.huawei.videoeditor.template.tool.support.MediaPickTouchCallback;

import java.util.Collections;
import java.util.List;

/**
 * The strip of selected media under the picker, in selection order. A drag reorders it (moveItem while moving,
 * onDragFinished when dropped, which renumbers); the cross on a thumbnail deselects it.
 */
public class MediaPickSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    implements MediaPickTouchCallback.AdapterRef {
    private final Activity activity;
    private final MediaPickManager manager = MediaPickManager.getInstance();

    public MediaPickSelectAdapter(Activity activity) {
        this.activity = activity;
    }

    private List<MediaData> list() {
        return manager.getMediaList();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_media_pick_select, parent, false)) { };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MediaData media = list().get(position);
        View v = holder.itemView;
        // Glide refuses a destroyed activity, so in that case the bind leaves the thumbnail
        // unloaded.
        if (!activity.isDestroyed()) {
            Glide.with(activity).load(media.getPath()).into((ImageView) v.findViewById(R.id.iv_select_media));
        }
        v.findViewById(R.id.iv_select_delete).setOnClickListener(x -> {
            // Read at tap time and checked against the current list, since earlier deletions may
            // have shifted it.
            int at = holder.getBindingAdapterPosition();
            if (at >= 0 && at < list().size()) {
                manager.removeMedia(list().get(at));
                // Renumbered right after the removal, so the numbers follow the shortened list.
                manager.renumberMedia();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list() == null ? 0 : list().size();
    }

    /** Moves an item while it is dragged. */
    public void moveItem(int from, int to) {
        if (from < 0 || to < 0 || from >= list().size() || to >= list().size()) {
            return;
        }
        // The swap happens in the manager's list itself, and notifyItemMoved animates the row.
        Collections.swap(list(), from, to);
        notifyItemMoved(from, to);
    }

    /** The drag is over: numbers follow the new order. */
    public void onDragFinished() {
        // Renumbering waits for the drop, so the moves during a drag leave the numbers as they
        // were.
        manager.renumberMedia();
    }
}
