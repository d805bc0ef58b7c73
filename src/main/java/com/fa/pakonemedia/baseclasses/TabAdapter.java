/*
 * Backs a FragmentPagerAdapter with a list of TabModel: position n gives the nth tab's fragment
 * and title, and the count is the list's size. The list is kept by reference, so it must not
 * change size behind the pager.
 */
package com.fa.pakonemedia.baseclasses;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.fa.pakonemedia.datamodels.TabModel;

import java.util.ArrayList;

/**
 * Pager pages are the tabs' fragments, titled by each TabModel's title.
 */
public class TabAdapter extends FragmentPagerAdapter {
    private final ArrayList<TabModel> tabs;

    public TabAdapter(FragmentManager fragmentManager, ArrayList<TabModel> tabs) {
        super(fragmentManager);
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        // This returns the fragment stored in the model rather than a new one;
        // FragmentPagerAdapter asks for it only when it holds no fragment for that position.
        return tabs.get(position).fragment;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).title;
    }
}
