/*
 * Inflates its menu once, measures it so callers can size and place the popup before showing it,
 * and routes each item through the Listener with the draft last passed to setProject.
 */
package com.huawei.hms.videoeditor.ui.mediahome.view;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import com.huawei.hms.videoeditor.sdk.HVEProject;
import com.huawei.hms.videoeditor.ui.R;

/** A draft row's menu: rename, copy, delete. Each item closes the menu and tells the listener. */
public class ProjectActionPopup extends PopupWindow {
    private HVEProject project;
    private Listener listener;

    public interface Listener {
        void onRename(HVEProject project);

        void onCopy();

        void onDelete();
    }

    public ProjectActionPopup(FragmentActivity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_project_action, null),
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A transparent background leaves the menu's own layout visible and, with focusable true,
        // lets a touch outside close it.
        setBackgroundDrawable(new ColorDrawable(0));
        View view = getContentView();
        // Measured unspecified so getContentWidth and getContentHeight give the wanted size even
        // before the popup is shown.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        view.findViewById(R.id.popup_rename).setOnClickListener(v -> {
            // The popup closes before the listener runs, so the menu is already gone whatever the
            // listener opens next.
            dismiss();
            listener.onRename(project);
        });
        view.findViewById(R.id.popup_copy).setOnClickListener(v -> {
            dismiss();
            listener.onCopy();
        });
        view.findViewById(R.id.popup_delete).setOnClickListener(v -> {
            dismiss();
            listener.onDelete();
        });
    }

    public int getContentWidth() {
        return getContentView().getMeasuredWidth();
    }

    public int getContentHeight() {
        return getContentView().getMeasuredHeight();
    }

    public void setProject(HVEProject project) {
        this.project = project;
    }

    public void setListener(Listener listener) {
        // Must be set before the menu is shown; every item calls it without a null check.
        this.listener = listener;
    }
}
