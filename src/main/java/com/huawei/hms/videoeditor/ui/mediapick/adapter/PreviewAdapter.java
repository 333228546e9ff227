/*
 * Binds each MediaData of the list to one page inflated from the given layout. A video shows its
 * play icon and texture area and hides the image view. A picture does the reverse, and Glide loads
 * it into the image view. Binding only shows or hides these views; nothing here starts playback.
 */
package com.huawei.hms.videoeditor.ui.mediapick.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.bean.MediaData;

import java.util.List;

/** Full-screen preview pages: the picture, or the video's frame area with its play icon. */
public class PreviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final Activity activity;
    private final List<MediaData> list;
    private final int layoutRes;

    public PreviewAdapter(Context context, Activity activity, List<MediaData> list, int layoutRes) {
        this.context = context;
        this.activity = activity;
        this.list = list;
        this.layoutRes = layoutRes;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // An anonymous ViewHolder is enough because onBindViewHolder looks its views up by id on
        // itemView each time, and every page has one view type.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layoutRes, parent, false)) { };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MediaData media = list.get(position);
        View v = holder.itemView;
        // Visibility is set for both cases on every bind, because a recycled page may have shown
        // the other kind of media before.
        v.findViewById(R.id.iv_preview_play).setVisibility(media.isVideo() ? View.VISIBLE : View.GONE);
        v.findViewById(R.id.texture_preview).setVisibility(media.isVideo() ? View.VISIBLE : View.GONE);
        ImageView image = v.findViewById(R.id.iv_preview_image);
        image.setVisibility(media.isVideo() ? View.GONE : View.VISIBLE);
        // Glide refuses a load for a destroyed activity, so a bind that arrives after the activity
        // is gone skips the image.
        if (!media.isVideo() && !activity.isDestroyed()) {
            Glide.with(activity).load(media.getPath()).into(image);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
