/*
 * Supplies the pages for AudioVolumeFadingFragment's pager, creating a VolumePanelFragment for
 * position 0 and a FadeInAndOutFragment for every other position.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

class VolumeFadingPagerAdapter extends FragmentStateAdapter {
    final AudioVolumeFadingFragment fragment;

    VolumeFadingPagerAdapter(AudioVolumeFadingFragment audioVolumeFadingFragment, FragmentManager supportFragmentManager,
        Lifecycle lifecycle) {
        super(supportFragmentManager, lifecycle);
        fragment = audioVolumeFadingFragment;
    }

    @Override
    public Fragment createFragment(int position) {
        // A new fragment is built on each call; FragmentStateAdapter keeps and restores the pages
        // it has created.
        if (position == 0) {
            return VolumePanelFragment.newInstance(202102);
        }
        return new FadeInAndOutFragment();
    }

    @Override
    public int getItemCount() {
        // The count follows the host's tabTitles, so pages and tabs stay equal in number.
        return fragment.tabTitles.length;
    }
}
