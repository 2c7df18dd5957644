/*
 * Supplies the two water pages of a ViewPager: the river list at position 0 and the reservoir list
 * at 1.
 */
package com.ixbevo.xianmlog.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixbevo.xianmlog.mlog.FragmentWaterRiverList;
import com.ixbevo.xianmlog.mlog.FragmentWaterRsvrList;

/**
 * The water pages in the order of WaterFragment's tabs: 河道, 水库.
 */
public class RiverPagerAdater extends FragmentPagerAdapter {

    public RiverPagerAdater(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Every position other than 0 gives the reservoir list, so getCount alone bounds the
        // pages.
        return position == 0 ? new FragmentWaterRiverList() : new FragmentWaterRsvrList();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
