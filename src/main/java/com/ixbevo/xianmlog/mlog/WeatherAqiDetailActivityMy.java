/*
 * Shows station air-quality readings as a table split into a fixed left column and a horizontally
 * scrollable right part with its own title row, kept in step both ways by scroll listeners.
 * onCreate runs initView and then loadData, and that order matters: loadData uses refreshLayout
 * and both adapters, which only initView assigns. loadData requests the span from the previous
 * hour to the current hour and sorts the rows by datatime off the main thread. It then hands the
 * same list to both adapters. The refresh spinner is the one piece of UI state the request turns
 * on and off.
 */
package com.ixbevo.xianmlog.mlog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.adapters.AqiLeftAdapter;
import com.ixbevo.xianmlog.adapters.AqiRightAdapter;
import com.ixbevo.xianmlog.data.AqiResData;
import com.ixbevo.xianmlog.ui.HScrollView;
import com.ixbevo.xianmlog.utils.UserUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import rx.Subscriber;
import rx.functions.Func1;

public class WeatherAqiDetailActivityMy extends MyBaseActivity {

    private AqiLeftAdapter mLeftAdapter;
    private AqiRightAdapter mRightAdapter;
    /**
     * Set in initView; loadData calls setRefreshing on it right away, so it must not run before
     * initView.
     */
    SwipeRefreshLayout refreshLayout;

    public static void start(Context context) {
        context.startActivity(new Intent(context, WeatherAqiDetailActivityMy.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aqi_detail);
        initView();
        loadData();
    }

    private void initView() {
        final HScrollView hScrollTitle = (HScrollView)findViewById(R.id.aqi_more_scrollView);
        final ListView listLeft = (ListView) findViewById(R.id.aqilist_left);
        final HScrollView hScrollList = (HScrollView) findViewById(R.id.aqi_list_more_scrollView);
        final ListView listMore = (ListView) findViewById(R.id.list_aqi_more);

        // Keep the title row and the table body scrolled horizontally in step
        final HScrollView.OnScrollChangeListener scrollChangeListener = new HScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The equality checks stop a feedback loop: setting scrollX on the other view
                // fires this same listener for it, and once both views match, neither is set
                // again.
                if (hScrollTitle.getScrollX() != scrollX) {
                    hScrollTitle.setScrollX(scrollX);
                }
                if (hScrollList.getScrollX() != scrollX) {
                    hScrollList.setScrollX(scrollX);
                }
            }
        };
        hScrollTitle.setOnScrollChangeListener(scrollChangeListener);
        hScrollList.setOnScrollChangeListener(scrollChangeListener);
        // Posted so it runs after layout, when getHeight returns the measured height; the title's
        // first child is then stretched to exactly that height.
        hScrollTitle.post(new Runnable() {
            @Override
            public void run() {
                View view = hScrollTitle.getChildAt(0);
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = hScrollTitle.getHeight();
                view.setLayoutParams(params);
            }
        });

        // Keep the left column and the right table scrolled vertically in step
        listLeft.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Before any row is laid out, getChildAt(0) would be null, so nothing is mirrored.
                // Copying both the first visible position and that row's top offset, which is
                // negative when the row is partly scrolled off, lines the rows up to the pixel.
                if (view.getChildCount() > 0) {
                    View v = view.getChildAt(0);
                    int itemTop = v.getTop();
                    listMore.setSelectionFromTop(firstVisibleItem, itemTop);
                }
            }
        });
        listMore.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Mirror of the left list's listener; the echo it triggers carries the same
                // position and offset, so the two lists settle on one place.
                if (view.getChildCount() > 0) {
                    View v = view.getChildAt(0);
                    int itemTop = v.getTop();
                    listLeft.setSelectionFromTop(firstVisibleItem, itemTop);
                }
            }
        });

        mLeftAdapter = new AqiLeftAdapter(WeatherAqiDetailActivityMy.this);
        mRightAdapter = new AqiRightAdapter(WeatherAqiDetailActivityMy.this);
        listLeft.setAdapter(mLeftAdapter);
        listMore.setAdapter(mRightAdapter);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        // The two lists move together, so asking only the left one whether it can still scroll up
        // (direction -1) decides whether a downward swipe may start a refresh.
        refreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, @Nullable View child) {
                return ViewCompat.canScrollVertically(listLeft, -1);
            }
        });

        findViewById(R.id.header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The swipe gesture is off, but loadData still shows the spinner itself through
        // setRefreshing.
        refreshLayout.setEnabled(false);
    }

    private void loadData() {
        // Cleared again in either onCompleted or onError, whichever ends the stream.
        refreshLayout.setRefreshing(true);
        DataStore.instance().getCurrentPos();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHH", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        String current = simpleDateFormat.format(calendar.getTime());
        // Calendar.add rolls over day and month, so the window is always exactly one hour in
        // yyyyMMddHH form; at hour 00, for example, before becomes hour 23 of the previous day.
        calendar.add(Calendar.HOUR_OF_DAY, -1);
        String before = simpleDateFormat.format(calendar.getTime());
        addSubscription(Mlog.xianApi().getStationAqiData("staCode,address,aqi,pm25,pm10,no2,so2,o3,co", before, current, "西安", UserUtil.getToken())
                .map(new Func1<List<AqiResData>, List<AqiResData>>() {
                    @Override
                    public List<AqiResData> call(List<AqiResData> aqiResDatas) {
                        // A null or empty response maps to null, which reaches onNext and is
                        // passed unchanged to both adapters.
                        if (aqiResDatas == null || aqiResDatas.size() == 0)
                            return null;
                        // Sorts in place, ascending by datatime read as a long. A datatime that is
                        // not all digits throws NumberFormatException, which ends the stream in
                        // onError and shows the toast.
                        Collections.sort(aqiResDatas, new Comparator<AqiResData>() {
                            @Override
                            public int compare(AqiResData lsh, AqiResData rsh) {
                                long l = Long.parseLong(lsh.getDatatime());
                                long r = Long.parseLong(rsh.getDatatime());
                                return (int) (l - r);
                            }
                        });
                        return aqiResDatas;
                    }
                })
                .compose(Mlog.<List<AqiResData>>workerThreadChange())
                .subscribe(new Subscriber<List<AqiResData>>() {
                    @Override
                    public void onCompleted() {
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        refreshLayout.setRefreshing(false);
                        showToast("读取数据失败！");
                    }

                    @Override
                    public void onNext(List<AqiResData> aqiResDatas) {
                        // Both adapters get the same list, so row n of the left column matches row
                        // n of the right table.
                        mLeftAdapter.updateData(aqiResDatas, false);
                        mRightAdapter.updateData(aqiResDatas, false);
                    }
                }));
    }

}
