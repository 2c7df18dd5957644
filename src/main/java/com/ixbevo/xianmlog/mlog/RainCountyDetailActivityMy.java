/*
 * Shows one area's rainfall over the last 24 hours. getStartIntent packs a flag, a name and a
 * code, and onCreate reads them back and binds the views. loadData then fetches either the
 * country-keyed or the valley-keyed data for a window ending now. Each response has its items
 * sorted by rainfall and is stored in DataStore under the code or the name. showData then reads it
 * back and fills the summary labels, the time range and the list. Pull-to-refresh calls loadData
 * again, and showData calls loadData itself when nothing is stored yet.
 */
package com.ixbevo.xianmlog.mlog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.adapters.RainCountryDetailAdapter;
import com.ixbevo.xianmlog.data.RainPositionDetailData;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class RainCountyDetailActivityMy extends MyBaseActivity {

    private static final String PARAM_IS_COUNTRY = "PARAM_IS_COUNTRY";
    private static final String PARAM_NAME = "PARAM_NAME";
    private static final String PARAM_CODE = "PARAM_CODE";

    /**
     * Packs the three values under the keys onCreate reads back; code picks the record when
     * isCountry is true, name when it is false.
     */
    public static Intent getStartIntent(Context context, boolean isCountry, String name, String code) {
        Intent i = new Intent(context, RainCountyDetailActivityMy.class);
        i.putExtra(PARAM_IS_COUNTRY, isCountry);
        i.putExtra(PARAM_NAME, name);
        i.putExtra(PARAM_CODE, code);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rain_county_detail);
        name = getIntent().getStringExtra(PARAM_NAME);
        code = getIntent().getStringExtra(PARAM_CODE);
        // A missing flag defaults to true, so an intent without it is handled as the country case.
        isCountry = getIntent().getBooleanExtra(PARAM_IS_COUNTRY, true);

        // Binding must come before vTitle, vListView and refreshLayout are used below, as those
        // fields are null until then.
        ButterKnife.bind(this);
        vTitle.setText(name + "降雨");

        mAdapter = new RainCountryDetailAdapter(getContext());
        // The adapter gets the same key loadData uses: the code for the country case, the name
        // otherwise.
        mAdapter.setIsCountryOrValley(isCountry, isCountry ? code : name);
        vListView.setAdapter(mAdapter);

        refreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, @Nullable View child) {
                // Direction -1 asks whether the list can still scroll towards its top; while it
                // can, the swipe scrolls the list instead of starting a refresh.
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
    }

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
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

    @BindView(R.id.header_title)
    TextView vTitle;

    @OnClick(R.id.header_back)
    void onBack(){
        onBackPressed();
    }

    private RainCountryDetailAdapter mAdapter;
    private String name;
    private String code;
    private boolean isCountry;

    private void loadData() {

        // The window ends now and starts 24 hours earlier, e.g. et at 10:00 today gives st at
        // 10:00 yesterday; both are final so onNext can stamp them onto the result.
        Calendar c = Calendar.getInstance();
        final long et = c.getTimeInMillis();
        c.add(Calendar.HOUR_OF_DAY, -24);
        final long st = c.getTimeInMillis();
        // The spinner shown here is cleared in onCompleted or onError.
        refreshLayout.setRefreshing(true);

        Observable<RainPositionDetailData> observable = isCountry ?
                Mlog.xianApi().getRainCountryDetailData(code, st, et) :
                Mlog.xianApi().getRainValleyDetailData(name, st, et);

        addSubscription(observable
                // 按1小时降雨量降序排列，相同时再按24小时降雨量降序排列
                .map(new Func1<RainPositionDetailData, RainPositionDetailData>() {
                    @Override
                    public RainPositionDetailData call(RainPositionDetailData rainPositionDetailData) {
                        // A response with no result or no item list passes through unsorted and
                        // still reaches onNext.
                        if (rainPositionDetailData == null || rainPositionDetailData.getResult() == null || rainPositionDetailData.getResult().getItems() == null) {
                            return rainPositionDetailData;
                        }
                        Collections.sort(rainPositionDetailData.getResult().getItems(), new Comparator<RainPositionDetailData.Items>() {
                            @Override
                            public int compare(RainPositionDetailData.Items items, RainPositionDetailData.Items items2) {
                                // NaN readings count as 0, so they sort with the driest entries.
                                float rainVal01= Float.isNaN(items.getRain1()) ? 0 : items.getRain1();
                                float rainVal02= Float.isNaN(items2.getRain1()) ? 0: items2.getRain1();
                                // Scaled by 1000 and truncated, so values are compared to 0.001:
                                // for 2.5 against 3.0 diff1 is 500 and the 3.0 item comes first,
                                // while 2.5 against 2.5004 gives 0 and falls through to the
                                // 24-hour values.
                                int diff1=  (int)(1000 * (rainVal02 -rainVal01));
                                if(diff1!=0)
                                {
                                    return diff1;
                                }
                                float rainVal11 = Float.isNaN(items.getRain24()) ? 0 : items.getRain24();
                                float rainVal12= Float.isNaN(items2.getRain24()) ? 0: items2.getRain24();
                                return (int)(1000*(rainVal12 - rainVal11));
                            }
                        });
                        return rainPositionDetailData;
                    }
                })
                .compose(Mlog.<RainPositionDetailData>workerThreadChange())
                .subscribe(new Subscriber<RainPositionDetailData>() {
                    @Override
                    public void onCompleted() {
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        refreshLayout.setRefreshing(false);
                        log.e("loadData failed!", e);
                    }

                    @Override
                    public void onNext(RainPositionDetailData rainPositionDetailData) {
                        // The response is stored under the code or name whatever its status,
                        // before the status is checked.
                        if (isCountry) {
                            DataStore.instance().setRainCountryDetailData(code, rainPositionDetailData);
                        } else {
                            DataStore.instance().setRainValleyDetailData(name, rainPositionDetailData);
                        }
                        if (rainPositionDetailData.getStatus() == 0) {
                            // The query window is stamped onto the data so showData can print the
                            // range it covers.
                            rainPositionDetailData.setSt(st);
                            rainPositionDetailData.setEt(et);
                            // showData reads the record back from DataStore rather than using this
                            // parameter.
                            showData();
                        } else {
                            Toast.makeText(getApplicationContext(), "数据读取失败！->" + rainPositionDetailData.getMessage(), Toast.LENGTH_SHORT).show();
                            log.e("loadData failed!->name=%s, code=%s, isContry=%b", name, code, isCountry);
                        }
                    }
                })
        );
    }

    /**
     * Renders the stored record for the current key; with nothing stored it starts a fetch
     * instead, and a record with a non-zero status leaves the views unchanged.
     */
    private void showData() {
        RainPositionDetailData data = isCountry ? DataStore.instance().getRainCountryDetailData(code) : DataStore.instance().getRainValleyDetailData(name);
        if (data == null) {
            loadData();
            return;
        }
        if (data.getStatus() != 0) {
            return;
        }

        RainPositionDetailData.Result result = data.getResult();
        // A zero count puts the unknown-value strings in all four labels instead of computed
        // figures.
        if (result.getCount() == 0) {
            vAvgRain1h.setText(R.string.avg_rain_unknow);
            vMaxRain1h.setText(R.string.max_rain_unknow);
            vAvgRain24h.setText(R.string.avg_rain_unknow);
            vMaxRain24h.setText(R.string.max_rain_unknow);
        } else {
            // Indices 0 to 3 are 1-hour average, 1-hour maximum, 24-hour average and 24-hour
            // maximum, the order getAvgMaxRainData returns them in.
            float[] avgMaxRain = getAvgMaxRainData(result.getItems());
            vAvgRain1h.setText(String.format(getString(R.string.avg_rain), avgMaxRain[0]));
            vMaxRain1h.setText(String.format(getString(R.string.max_rain), avgMaxRain[1]));
            vAvgRain24h.setText(String.format(getString(R.string.avg_rain), avgMaxRain[2]));
            vMaxRain24h.setText(String.format(getString(R.string.max_rain), avgMaxRain[3]));
        }

        // The start time is printed with the year and the end time without it.
        SimpleDateFormat sf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        SimpleDateFormat sf2 = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
        vDateTime.setText(sf1.format(data.getSt()) + " 至 " + sf2.format(data.getEt()));

        // The list shows the items in the order the map step in loadData sorted them.
        mAdapter.updateData(result.getItems(), false);
    }

    /**
     * Only non-NaN values above 0 count toward each average and maximum, so dry entries do not
     * pull the average down. Example: 1-hour values 2.0, NaN, 0 and 4.0 give count 2, total 6,
     * average 3.0 and maximum 4.0. Sums are kept as double and cast back to float.
     */
    private float[] getAvgMaxRainData(List<RainPositionDetailData.Items> list) {
        float rain1_avg = 0;
        // Float.MIN_VALUE is the smallest positive float, so if no item has a positive value the
        // maximum stays at that tiny number.
        float rain1_max = Float.MIN_VALUE;
        float rain24_avg = 0;
        float rain24_max = Float.MIN_VALUE;

        double rain1_total = 0;
        int rain1_count = 0;

        double rain24_total = 0;
        int rain24_count = 0;

        for (RainPositionDetailData.Items i : list) {
            if (!Float.isNaN(i.getRain1()) && i.getRain1() > 0) {
                rain1_count++;
                float r = i.getRain1();
                if (r > rain1_max) {
                    rain1_max = r;
                }
                rain1_total += r;
            }
            if (!Float.isNaN(i.getRain24()) && i.getRain24() > 0) {
                rain24_count++;
                float r = i.getRain24();
                if (r > rain24_max) {
                    rain24_max = r;
                }
                rain24_total += r;
            }
        }

        // Checking the count avoids dividing by zero when every value is skipped; the average then
        // stays 0.
        if (rain1_count != 0) {
            rain1_avg = (float) (rain1_total / rain1_count);
        }
        if (rain24_count != 0) {
            rain24_avg = (float) (rain24_total / rain24_count);
        }

        return new float[]{rain1_avg, rain1_max, rain24_avg, rain24_max};
    }
}
