/*
 * Serves fragments from a list given at construction. A position maps straight to a list index,
 * and the count is the list size. The list is kept by reference, not copied.
 */
package com.beltetor.nohi.view.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages over a fixed list of fragments.
 */
public class AppFragmentPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragmentList;

    public AppFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        // The one-argument FragmentPagerAdapter constructor selects the legacy behaviour that uses
        // user-visible hints.
        super(fm);
        this.fragmentList = fragmentList;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // A position outside the list throws from List.get.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
