/*
 * Shows the albums in a full-width popup whose only content is a vertical list. setFolders
 * replaces the whole list and redraws it, a tap on a row hands that row's folder to the callback,
 * and any dismissal calls onDismissed. The callback is read when each event happens, so it can be
 * set after the popup is built.
 */
package com.huawei.videoeditor.template.tool.support;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.huawei.hms.videoeditor.ui.R;

import java.util.ArrayList;
import java.util.List;

/** The album list under the picker's title: name, cover and count of each folder; a tap chooses it. */
public class MediaPickPopup extends PopupWindow {
    private final Activity activity;
    private final List<MediaFolder> folders = new ArrayList<>();
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private Callback callback;

    public interface Callback {
        void onFolderSelected(MediaFolder folder);

        void onDismissed();
    }

    public MediaPickPopup(Activity activity, int actionType) {
        super(activity);
        this.activity = activity;
        RecyclerView list = new RecyclerView(activity);
        list.setId(R.id.rv_media_pick_popup);
        list.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // An anonymous holder is enough, because each bind looks up the row's views with
                // findViewById.
                return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_media_folder, parent, false)) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                MediaFolder folder = folders.get(position);
                View v = holder.itemView;
                ((TextView) v.findViewById(R.id.tv_folder_name)).setText(folder.getName());
                ((TextView) v.findViewById(R.id.tv_folder_count)).setText(String.valueOf(folder.getCount()));
                // Glide is not called for a destroyed activity, where Glide.with would throw.
                if (folder.getCoverPath() != null && !activity.isDestroyed()) {
                    Glide.with(activity).load(folder.getCoverPath()).into((ImageView) v.findViewById(R.id.iv_folder_cover));
                }
                // Each bind replaces the listener with one that captures this row's folder, so a
                // recycled row reports the folder it now shows.
                v.setOnClickListener(view -> {
                    if (callback != null) {
                        callback.onFolderSelected(folder);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return folders.size();
            }
        };
        list.setAdapter(adapter);
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setOnDismissListener(() -> {
            if (callback != null) {
                callback.onDismissed();
            }
        });
    }

    public void setFolders(List<MediaFolder> items) {
        // Copies the items into the popup's own list, so later changes to the caller's list do not
        // reach the adapter. A null list throws.
        folders.clear();
        folders.addAll(items);
        // Signals a full change, because the whole list was replaced.
        adapter.notifyDataSetChanged();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
