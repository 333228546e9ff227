/*
 * Pages over MainActivity's mFragments list, reading the list and the fragment manager directly
 * from the activity. Pages that leave the pager are hidden instead of detached, and returning
 * pages are shown again. Each change is committed in its own transaction with
 * commitAllowingStateLoss, so it may go ahead after the activity's state has been saved.
 */
package com.huawei.hms.videoeditor.ui.mediahome;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

class MainPagerAdapter extends FragmentPagerAdapter {
    final MainActivity activity;

    MainPagerAdapter(MainActivity activity, FragmentManager fm, int behavior) {
        super(fm, behavior);
        this.activity = activity;
    }

    /**
     * Does not call super, which would detach the fragment, so the fragment stays attached and is
     * only hidden. The position must be a valid index into mFragments.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Fragment fragment = this.activity.mFragments.get(position);
        if (this.activity.fragmentManager == null) {
            this.activity.fragmentManager = this.activity.getSupportFragmentManager();
        }
        this.activity.fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
    }

    @Override
    public int getCount() {
        return this.activity.mFragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return this.activity.mFragments.get(position);
    }

    /**
     * super adds or reattaches the fragment obtained through getItem. The separate show
     * transaction then undoes any hide applied by destroyItem.
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        if (this.activity.fragmentManager == null) {
            this.activity.fragmentManager = this.activity.getSupportFragmentManager();
        }
        FragmentTransaction beginTransaction = this.activity.fragmentManager.beginTransaction();
        beginTransaction.show(fragment).commitAllowingStateLoss();
        return fragment;
    }
}
