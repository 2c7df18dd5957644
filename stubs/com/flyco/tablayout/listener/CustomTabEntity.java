package com.flyco.tablayout.listener;

/**
 * Stand-in for FlycoTabLayout's tab (not served; see CommonTabLayout).
 */
public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
