/*
 * Feeds a ViewPager from the list of fragments given to it: position i returns the i-th fragment
 * and the page count is the list's size.
 */
package com.torvelor.views.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.torvelor.base.BaseFragment;

import java.util.ArrayList;

/**
 * Pages of the payment step of the buy flow, in the order given.
 */
public class MainPaymentPagerAdapter extends FragmentPagerAdapter {

    /**
     * Kept as the caller's list, not a copy, so the list's order is the page order.
     */
    private final ArrayList<BaseFragment> mFragments;

    public MainPaymentPagerAdapter(FragmentManager fragmentManager, ArrayList<BaseFragment> fragments) {
        super(fragmentManager);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside 0 to size minus 1 throws IndexOutOfBoundsException from the list.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
