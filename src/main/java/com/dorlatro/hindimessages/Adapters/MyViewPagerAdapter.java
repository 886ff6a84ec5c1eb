/*
 * Supplies a two-page pager with the messages page at position 0 and the favorites page at
 * position 1, each titled from pageTitles by the same index.
 */
package com.dorlatro.hindimessages.Adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dorlatro.hindimessages.Fragments.FragmentFavorites;
import com.dorlatro.hindimessages.Fragments.FragmentMessages;

public class MyViewPagerAdapter extends FragmentPagerAdapter {

    private FragmentMessages fragmentMessages;
    private FragmentFavorites fragmentFavorites;
    /**
     * Tab titles are indexed by position, so the array length, the switch cases in getItem and the
     * count from getCount must all stay at two.
     */
    String[] pageTitles = new String[]{"संदेश","पसंदीदा"};
    FragmentManager fragmentManager;

    public MyViewPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
    }

    /**
     * Builds a new fragment for the position and keeps it in the matching field.
     * FragmentPagerAdapter calls this only when the manager does not already hold a fragment for
     * that position. Any position other than 0 or 1 returns null.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position){
            case 0:
                fragmentMessages = new FragmentMessages();
                fragment = fragmentMessages;
                break;
            case 1:
                fragmentFavorites = new FragmentFavorites();
                fragment = fragmentFavorites;
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageTitles[position];
    }
}
