/*
 * Supplies the three rain pages of a ViewPager. Positions 0 and 2 both come from
 * FragmentRainPosition.instance, with true for the first and false for the last, and position 1 is
 * a FragmentRainCity.
 */
package com.ixbevo.xianmlog.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixbevo.xianmlog.mlog.FragmentRainCity;
import com.ixbevo.xianmlog.mlog.FragmentRainPosition;

/**
 * The rain pages in the order of RainFragment's tabs: 区县, 城市, 流域.
 */
public class RainPagerAdapter extends FragmentPagerAdapter {

    public RainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 or 1 takes the default branch, so getCount's 3 is what keeps
        // the indexes at 0 to 2.
        switch (position) {
            case 0:
                return FragmentRainPosition.instance(true);
            case 1:
                return new FragmentRainCity();
            default:
                return FragmentRainPosition.instance(false);
        }
    }

    @Override
    public int getCount() {
        return 3;
    }
}
