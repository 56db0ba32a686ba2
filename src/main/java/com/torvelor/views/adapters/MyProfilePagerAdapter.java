/*
 * Supplies the profile screen's pager with the fragments it was built with: getItem indexes into
 * the list and getCount returns its size.
 */
package com.torvelor.views.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.torvelor.base.BaseFragment;

import java.util.ArrayList;

/**
 * Pages of the profile screen, in tab order: my profile, then my data.
 */
public class MyProfilePagerAdapter extends FragmentPagerAdapter {

    /**
     * Stored by reference, so the order the caller adds fragments in is the order of the tabs.
     */
    private final ArrayList<BaseFragment> mFragments;

    public MyProfilePagerAdapter(FragmentManager fragmentManager, ArrayList<BaseFragment> fragments) {
        super(fragmentManager);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside the list throws IndexOutOfBoundsException.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
