/*
 * Shows a two-tab pager for audio editing, with a volume panel on the first page, the
 * fade-in/fade-out panel on the other, and a confirm button that leaves the screen. bindViews must
 * run before initViews, because initViews uses the four views it looks up.
 * VolumeFadingPagerAdapter takes the page count from tabTitles, and TabLayoutMediator builds one
 * tab per page, labelling each with the matching title.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.fragment;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.base.fragment.BaseUiFragment;
import com.huawei.videoeditor.template.tool.support.SafeClickListener;

public class AudioVolumeFadingFragment extends BaseUiFragment {
    private TabLayoutMediator tabLayoutMediator;

    private ViewPager2 viewPager;

    private TabLayout tabLayout;

    private ImageView confirmButton;

    private TextView titleView;

    /**
     * Package-private because VolumeFadingPagerAdapter returns its length as the page count;
     * adding an entry adds a page, and every position past 0 gets a FadeInAndOutFragment.
     */
    Integer[] tabTitles = new Integer[]{R.string.cut_second_menu_volume, R.string.edit_item8_0_14};

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_audio_volume_fading;
    }

    @Override
    protected void bindViews(View view) {
        viewPager = view.findViewById(R.id.vp_volume_fading);
        tabLayout = view.findViewById(R.id.tl_volume_fading);
        confirmButton = view.findViewById(R.id.iv_certain);
        titleView = view.findViewById(R.id.tv_title);
    }

    @Override
    protected void initViews() {
        titleView.setText(R.string.cut_second_menu_volume);

        // The adapter is set before the mediator is attached, since TabLayoutMediator.attach
        // throws when the ViewPager2 has no adapter yet.
        viewPager.setAdapter(new VolumeFadingPagerAdapter(this, getChildFragmentManager(), getLifecycle()));

        tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> {
            TextView textView = new TextView(getActivity());
            // ColorStateList uses the first spec that matches, and the empty spec matches every
            // state, so it has to stay last; placed first, selected tabs would never get the tint
            // color.
            int[][] states = new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}};
            int[] colors = new int[]{getResources().getColor(R.color.tab_text_tint_color),
                    getResources().getColor(R.color.color_mine_description_create_value)};
            ColorStateList colorStateList = new ColorStateList(states, colors);
            textView.setText(tabTitles[position]);
            textView.setTextColor(colorStateList);
            tab.setCustomView(textView);
        });
        tabLayoutMediator.attach();

        // The back press runs only while isActivityAlive reports true, so a click that arrives
        // after the activity is gone does nothing.
        confirmButton.setOnClickListener(new SafeClickListener(view -> {
            if (isActivityAlive()) {
                activity.onBackPressed();
            }
        }));
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initObservers() {
    }

    @Override
    protected int getLayoutStyle() {
        return 7;
    }
}
