/*
 * Shows the city rainfall tab: a pull-to-refresh list of rain items, a header with the average and
 * maximum rain over 1 hour and 24 hours, and the time window of the data. loadData records a
 * window ending now and starting one day earlier, then requests the rain data and sorts its items
 * with the wettest first. It attaches the window, saves the result in DataStore, and on status 0
 * calls showData, which reads it back out of the store. onDestroyView detaches the refresh
 * callbacks, cancels the adapter's requests and releases the view bindings.
 */
package com.ixbevo.xianmlog.mlog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.adapters.RainCityAllAdapter;
import com.ixbevo.xianmlog.data.RainAllData;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import rx.Subscriber;
import rx.functions.Func1;

/**
 * 城市降水情况tab
 */

public class FragmentRainCity extends BaseFragment {
    /**
     * These view fields are filled by the generated FragmentRainCity_ViewBinding when
     * ButterKnife.bind runs in onCreateView.
     */
    @BindView(R.id.datetime_range)
    TextView vDateTime;
    @BindView(R.id.avg_rain_1h)
    TextView vAvgRain1h;
    @BindView(R.id.max_rain_1h)
    TextView vMaxRain1h;
    @BindView(R.id.avg_rain_24h)
    TextView vAvgRain24h;
    @BindView(R.id.max_rain_24h)
    TextView vMaxRain24h;
    @BindView(R.id.list_rain_county_detail)
    ListView vListView;
    private SwipeRefreshLayout refreshLayout;
    private RainCityAllAdapter mAdapter;
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_rain_city, container, false);
        unbinder = ButterKnife.bind(this, root);
        // The layout's root view must be the SwipeRefreshLayout itself, or this cast fails.
        refreshLayout = (SwipeRefreshLayout) root;
        mAdapter = new RainCityAllAdapter(getContext());
        vListView.setAdapter(mAdapter);
        refreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, @Nullable View child) {
                // Direction -1 asks whether the list can still scroll up, so a pull only starts a
                // refresh when the list is at its top.
                return ViewCompat.canScrollVertically(vListView, -1);
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        loadData();
        return root;
    }

    @Override
    public void onDestroyView() {
        // Listeners are cleared and the adapter's requests cancelled before unbinding, since
        // unbinding sets the bound views to null.
        refreshLayout.setOnChildScrollUpCallback(null);
        refreshLayout.setOnRefreshListener(null);
        mAdapter.cancelRequest();
        unbinder.unbind();
        super.onDestroyView();
    }

    private void showData() {
        RainAllData data = DataStore.instance().getRainAllData();
        if (data == null) {
            loadData();
            return;
        }
        // A stored failed response leaves the views as they were. The error was already reported
        // in onNext.
        if (data.getStatus() != 0) {
            return;
        }
        RainAllData.Result result = data.getResult();
        mAdapter.updateData(result.getItems(), false);
        // With zero results the header shows the unknown texts instead of computed figures, though
        // the adapter still gets the (empty) list.
        if (result.getCount() == 0) {
            vAvgRain1h.setText(R.string.avg_rain_unknow);
            vMaxRain1h.setText(R.string.max_rain_unknow);
            vAvgRain24h.setText(R.string.avg_rain_unknow);
            vMaxRain24h.setText(R.string.max_rain_unknow);
        } else {
            // The array order is average 1h, max 1h, average 24h, max 24h.
            float rain[] = getAvgMaxRainData(result.getItems());
            vAvgRain1h.setText(String.format(getString(R.string.avg_rain), rain[0]));
            vMaxRain1h.setText(String.format(getString(R.string.max_rain), rain[1]));
            vAvgRain24h.setText(String.format(getString(R.string.avg_rain), rain[2]));
            vMaxRain24h.setText(String.format(getString(R.string.max_rain), rain[3]));
        }
        SimpleDateFormat start = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        SimpleDateFormat end = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
        // The start time includes the year, while the end time shows only month, day and time.
        String range = start.format(data.getSt()) + " 至 " + end.format(data.getEt());
        vDateTime.setText(range);
    }

    /**
     * Only values that are positive and not NaN count toward the totals, the averages and the
     * maxima. For example, 1-hour values 2.0, NaN, 0 and 4.0 give a count of 2, a total of 6, an
     * average of 3.0 and a max of 4.0. If no item qualifies, the average stays 0 and the max stays
     * Float.MIN_VALUE, the smallest positive float.
     */
    private float[] getAvgMaxRainData(List<RainAllData.Items> items) {
        int c1h = 0, c24h = 0;
        float max1h = Float.MIN_VALUE, max24h = Float.MIN_VALUE;
        // Totals are kept in double, so summing many floats loses less precision before the
        // division.
        double total1h = 0, total24h = 0;
        for (RainAllData.Items item : items) {
            if (!Float.isNaN(item.getRain1()) && item.getRain1() > 0) {
                float tmp = item.getRain1();
                max1h = tmp > max1h ? tmp : max1h;
                total1h += tmp;
                c1h++;
            }
            if (!Float.isNaN(item.getRain24()) && item.getRain24() > 0) {
                float tmp = item.getRain24();
                max24h = tmp > max24h ? tmp : max24h;
                total24h += tmp;
                c24h++;
            }
        }
        float avg1h = 0, avg24h = 0;
        if (c1h != 0) {
            avg1h = (float) (total1h / c1h);
        }
        if (c24h != 0) {
            avg24h = (float) (total24h / c24h);
        }
        return new float[]{avg1h, max1h, avg24h, max24h};
    }

    private void loadData() {
        Calendar calendar = Calendar.getInstance();
        final long et = calendar.getTimeInMillis();
        // Subtracting one calendar day gives the same clock time yesterday, so the window is 24
        // hours in most cases.
        calendar.add(Calendar.DATE, -1);
        final long st = calendar.getTimeInMillis();

        // The spinner is turned off again in onCompleted or onError.
        refreshLayout.setRefreshing(true);
        addSubscription(Mlog.xianApi().getRainData(null, null)
                .map(new Func1<RainAllData, RainAllData>() {
                    @Override
                    public RainAllData call(RainAllData rainAllData) {
                        // If the response or its item list is null, it is passed through unsorted
                        // instead of failing inside the sort.
                        if (rainAllData == null || rainAllData.getResult() == null
                                || rainAllData.getResult().getItems() == null)
                            return rainAllData;
                        // sort descending by 1h rain, then by 24h rain; NaN counts as 0
                        Collections.sort(rainAllData.getResult().getItems(), new Comparator<RainAllData.Items>() {
                            @Override
                            public int compare(RainAllData.Items lhs, RainAllData.Items rhs) {
                                float rain1 = Float.isNaN(lhs.getRain1()) ? 0 : lhs.getRain1();
                                rain1 = (Float.isNaN(rhs.getRain1()) ? 0 : rhs.getRain1()) - rain1;
                                float rain24 = Float.isNaN(lhs.getRain24()) ? 0 : lhs.getRain24();
                                rain24 = (Float.isNaN(rhs.getRain24()) ? 0 : rhs.getRain24()) - rain24;

                                // The difference is scaled by 1000 and cut to an int, so 1-hour
                                // values closer than 0.001 count as equal and fall through to the
                                // 24-hour value. For example, lhs 1.5 and rhs 2.0 give 500, which
                                // places lhs after rhs.
                                int result = (int) (rain1 * 1000);
                                if (result == 0) {
                                    result = (int) (rain24 * 1000);
                                }
                                return result;
                            }
                        });
                        return rainAllData;
                    }
                })
                .compose(Mlog.<RainAllData>workerThreadChange())
                .subscribe(new Subscriber<RainAllData>() {
                    @Override
                    public void onCompleted() {
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        log.e("getRainData failed!", e);
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onNext(RainAllData rainAllData) {
                        // The window is attached before storing, so showData can print it later
                        // from the stored object.
                        rainAllData.setSt(st);
                        rainAllData.setEt(et);
                        DataStore.instance().setRainAllData(rainAllData);
                        // A non-zero status is stored anyway, and showData skips stored data with
                        // a non-zero status.
                        if (rainAllData.getStatus() == 0) {
                            showData();
                        } else {
                            Toast.makeText(getContext(), "加载失败" + rainAllData.getMessage(), Toast.LENGTH_SHORT).show();
                            log.e("getRainData failed!->msg=" + rainAllData.getMessage());
                        }
                    }
                }));
    }
}
