/*
 * Feeds four tab fragments to a ViewPager through FragmentPagerAdapter. getItem creates each tab
 * fragment on its first request and keeps it in its own field, so later requests for the same
 * position return the same instance. getCount fixes the page count at four.
 */
package com.quatara.footish.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quatara.footish.base.BaseFragment;
import com.quatara.footish.fragment.TabFocusFragment;
import com.quatara.footish.fragment.TabHomeFragment;
import com.quatara.footish.fragment.TabMessageFragment;
import com.quatara.footish.fragment.TabMyFragment;

public class HomePagerAdapter extends FragmentPagerAdapter {

    /**
     * It must match the number of tabs handled in getItem.
     */
    private static final int PAGE_COUNT = 4;

    public HomePagerAdapter(FragmentManager fm) {
        super(fm);

    }

    /**
     * Cached tab fragments, each null until getItem first asks for its position.
     */
    private TabHomeFragment homeFragment;
    private TabFocusFragment focusFragment;
    private TabMessageFragment messageFragment;
    private TabMyFragment myFragment;

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment;

        if (position == 0) {
            if (homeFragment == null) {
                homeFragment = new TabHomeFragment();
            }
            fragment = homeFragment;
        } else if (position == 1) {
            if (focusFragment == null) {
                focusFragment = new TabFocusFragment();
            }
            fragment = focusFragment;
        } else if (position == 2) {
            if (messageFragment == null) {
                messageFragment = new TabMessageFragment();
            }
            fragment = messageFragment;
        } else {
            // Reached for every position other than 0, 1 and 2, so position 3 and any out-of-range
            // value get the same fragment.
            if(myFragment == null){
                myFragment = new TabMyFragment();
            }
            fragment = myFragment;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

}
