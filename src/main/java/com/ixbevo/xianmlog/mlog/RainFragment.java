/*
 * Hosts a ViewPager of rainfall pages with three tab labels above it and an indicator view that
 * slides under them as the pager scrolls. Tab clicks and the index from a sticky WaterEvent both
 * choose the page through setTitlePos. EventBus registration and view binding happen in
 * onCreateView and are undone in onDestroyView, so each view lifecycle pairs them.
 */
package com.ixbevo.xianmlog.mlog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.adapters.RainPagerAdapter;
import com.ixbevo.xianmlog.busEvents.WaterEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RainFragment extends BaseFragment {

    /**
     * Page to open when the view is created; set by setCurrent and 0 until a WaterEvent arrives.
     */
    int currentPage;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_rain, container, false);

        // Registering before setTitlePos below lets an already posted sticky WaterEvent reach
        // setCurrent on the main thread first, so currentPage holds its index.
        EventBus.getDefault().register(this);

        unbinder = ButterKnife.bind(this, root);
        vViewPager.setAdapter(new RainPagerAdapter(getChildFragmentManager()));
        vViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The null check covers callbacks that arrive after unbind has cleared the field.
                if (vTabIndicator != null) {
                    // Moves the indicator by its own width per page plus the scrolled fraction:
                    // width 120, position 1 and offset 0.5 give 180.
                    int diff = (int) (vTabIndicator.getWidth() * position + vTabIndicator.getWidth() * positionOffset);
                    ViewCompat.setTranslationX(vTabIndicator, diff);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (vTabIndicator != null) {
                    switch (state) {
                        case ViewPager.SCROLL_STATE_IDLE:
                            // When scrolling settles, snaps to an exact multiple of its width,
                            // dropping any offset left from the truncated drag values.
                            int x = vTabIndicator.getWidth() * vViewPager.getCurrentItem();
                            ViewCompat.setTranslationX(vTabIndicator, x);
                            break;
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {

            }
        });
        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not recreate them.
        vViewPager.setOffscreenPageLimit(3);

        setTitlePos(currentPage);
        return root;
    }

    /**
     * Sticky, so an event posted before registration is still delivered; it only records the
     * index, which takes effect the next time onCreateView runs.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void setCurrent(WaterEvent waterEvent) {
        currentPage = waterEvent.getCurrentIndex();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Mirrors the register call in onCreateView; without it the next onCreateView would
        // register this instance again, which EventBus rejects.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    @BindView(R.id.tab_county)
    TextView vTabCounty;
    @BindView(R.id.tab_city)
    TextView vTabCity;
    @BindView(R.id.tab_valley)
    TextView vTabValley;

    @BindView(R.id.tab_indicator)
    View vTabIndicator;

    @BindView(R.id.rain_pager)
    ViewPager vViewPager;
    private Unbinder unbinder;

    @OnClick({R.id.tab_county, R.id.tab_city, R.id.tab_valley})
    public void onTitleClick(View view) {
        // Matches by identity against the bound fields: county is page 0, city 1, valley 2.
        if (view == vTabCounty) {
            setTitlePos(0);
        } else if (view == vTabCity) {
            setTitlePos(1);
        } else if (view == vTabValley) {
            setTitlePos(2);
        }
    }

    private void setTitlePos(int pos) {
        vViewPager.setCurrentItem(pos);
    }

}
