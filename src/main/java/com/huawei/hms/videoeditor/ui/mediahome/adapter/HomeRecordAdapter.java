/*
 * Binds a list of HVEProject drafts that it does not copy, and keeps its own selection list and
 * select-mode flag. The listener is told of every tap, long press, selection change and menu tap,
 * and what follows is left to it.
 */
package com.huawei.hms.videoeditor.ui.mediahome.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hms.videoeditor.sdk.HVEProject;
import com.huawei.hms.videoeditor.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Draft rows: name, last change, a select box in select mode and a menu button otherwise. A tap
 * opens the draft or, in select mode, toggles it; a long press enters select mode with that row.
 */
public class HomeRecordAdapter extends RecyclerView.Adapter<HomeRecordAdapter.Holder> {
    private final Context context;
    /**
     * The caller's list itself; changes to it show after a notify call.
     */
    private final List<HVEProject> projects;
    /**
     * Membership goes through HVEProject equals, via contains and remove.
     */
    private List<HVEProject> selected = new ArrayList<>();
    private boolean selectMode;
    private OnItemActionListener listener;

    public interface OnItemActionListener {
        void onItemClick(int position);

        void onEnterSelectMode();

        void onSelectedListChanged(List<HVEProject> selected, int position);

        void onItemMenuClick(View view, HVEProject project, int position);
    }

    public HomeRecordAdapter(Context context, List<HVEProject> projects) {
        this.context = context;
        this.projects = projects;
    }

    public void setSelectedProjects(List<HVEProject> list) {
        // Copies the given list, so later changes to the caller's list leave the selection alone.
        selected = new ArrayList<>(list);
    }

    public List<HVEProject> getSelectedProjects() {
        // Returns the adapter's own list, not a copy, so changes made through it alter the
        // selection directly.
        return selected;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        // Rebinds every row, which swaps the select box and the menu button.
        notifyDataSetChanged();
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_home_record, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        HVEProject project = projects.get(position);
        holder.name.setText(project.getName());
        holder.time.setText(DateFormat.format("yyyy-MM-dd HH:mm", project.getUpdateTime()));
        holder.check.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        holder.check.setSelected(selected.contains(project));
        holder.more.setVisibility(selectMode ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(v -> {
            // Read at tap time, since the row may have moved since it was bound; NO_POSITION means
            // the row is on its way out.
            int pos = holder.getAdapterPosition();
            if (listener == null || pos == RecyclerView.NO_POSITION) {
                return;
            }
            if (selectMode) {
                toggle(pos);
            } else {
                listener.onItemClick(pos);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            int pos = holder.getAdapterPosition();
            // Ignored when already in select mode; returning false leaves the press unconsumed.
            if (listener == null || selectMode || pos == RecyclerView.NO_POSITION) {
                return false;
            }
            // The listener hears of select mode first, then the pressed row is added, so the first
            // selection change already includes that draft.
            listener.onEnterSelectMode();
            toggle(pos);
            return true;
        });
        holder.more.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (listener != null && pos != RecyclerView.NO_POSITION) {
                listener.onItemMenuClick(v, projects.get(pos), pos);
            }
        });
    }

    private void toggle(int position) {
        HVEProject project = projects.get(position);
        // remove returns false when the draft was not selected, so one call toggles: a present
        // draft is removed and an absent one added.
        if (!selected.remove(project)) {
            selected.add(project);
        }
        // Needs a listener; both callers return early without one.
        listener.onSelectedListChanged(selected, position);
    }

    @Override
    public int getItemCount() {
        return projects.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView time;
        final View check;
        final View more;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.record_name);
            time = view.findViewById(R.id.record_time);
            check = view.findViewById(R.id.record_check);
            more = view.findViewById(R.id.record_more);
        }
    }
}
