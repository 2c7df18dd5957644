/*
 * Two-tab pager with river and reservoir tabs, where a tap on a tab or a swipe moves a sliding
 * indicator under the tabs. The first page comes from the latest sticky WaterEvent on EventBus,
 * which is read while the view is being created.
 */
package com.ixbevo.xianmlog.mlog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.adapters.RiverPagerAdater;
import com.ixbevo.xianmlog.busEvents.WaterEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WaterFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.river_pager) ViewPager vViewPager;
    @BindView(R.id.tab_river) View vTabRiver;
    @BindView(R.id.tab_rsvr) View vTabRsvr;
    @BindView(R.id.tab_indicator) View vTabIndicator;
    /**
     * Page index from the latest WaterEvent, 0 when none was posted. It is only applied when the
     * view is created.
     */
    private  int currentPage;

    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_water, container, false);
        // Registering before setCurrentItem lets a sticky WaterEvent set currentPage during this
        // call. In MAIN mode on the main thread it is delivered at once, so the pager opens on
        // that page.
        EventBus.getDefault().register(this);
        unbinder = ButterKnife.bind(this, view);
        vTabRiver.setOnClickListener(this);
        vTabRsvr.setOnClickListener(this);
        vViewPager.setAdapter(new RiverPagerAdater(getChildFragmentManager()));
        vViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (vTabIndicator != null) {
                    // The indicator moves by one indicator width per page. For example, width 200,
                    // position 0 and offset 0.5 give 100 px, so the indicator is assumed to be as
                    // wide as one tab.
                    int offset = (int) (vTabIndicator.getWidth() * position + positionOffset * vTabIndicator.getWidth());
                    ViewCompat.setTranslationX(vTabIndicator, offset);
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // When the scroll ends, the indicator snaps to the exact page position, removing
                // drift left by the int cast during the scroll.
                if (vTabIndicator != null && state == ViewPager.SCROLL_STATE_IDLE) {
                    int offset = vTabIndicator.getWidth() * vViewPager.getCurrentItem();
                    ViewCompat.setTranslationX(vTabIndicator, offset);
                }
            }
        });
        vViewPager.setCurrentItem(currentPage);
        return view;
    }
    /**
     * Events that arrive while the view exists only update the field; the pager does not move
     * until the view is created again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void setCurrent(WaterEvent event){
        currentPage = event.getCurrentIndex();
    }

    /**
     * Unregistering here pairs with the register in onCreateView, so the fragment gets no events
     * while it has no view. After unbind the view fields are null, which is why the page listener
     * checks vTabIndicator.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    @Override
    public void onClick(View v) {
        // The river tab selects page 0 and the reservoir tab selects page 1.
        switch (v.getId()) {
            case R.id.tab_river: {
                vViewPager.setCurrentItem(0);
                break;
            }

            case R.id.tab_rsvr: {
                vViewPager.setCurrentItem(1);
                break;
            }

            default:
                break;
        }
    }
}
