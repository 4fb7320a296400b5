package com.sj33333.patrol.adapters;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sj33333.patrol.fragments.PageFragment;

/**
 * The complaint list's three tabs, each a PageFragment for its page index unless a subclass
 * makes the pages.
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    private final String[] titles = {"未处理", "处理中", "已处理"};

    public MyFragmentPagerAdapter(Activity activity, FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return PageFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
