package com.flyco.tablayout.listener;

/**
 * Stand-in for FlycoTabLayout's listener (not served; see CommonTabLayout).
 */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
