/*
 * Shows wind readings for stations near the current position in a pull-to-refresh list. onCreate
 * and each pull-down call loadData. loadData first fetches the station list for the current city
 * and coordinates and passes it to the adapter. It then requests averaged wind speed and direction
 * for those station codes over the last hour, drops stations with no values, and sends the rest to
 * the adapter. The refresh spinner is switched on before the request and off on completion or
 * error.
 */
package com.ixbevo.xianmlog.mlog;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.adapters.WindDetailAdapter;
import com.ixbevo.xianmlog.data.CityStationData;
import com.ixbevo.xianmlog.data.StationListData;
import com.ixbevo.xianmlog.db.PoiInfo;
import com.ixbevo.xianmlog.utils.UserUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

public class WeatherWindDetailActivityMy extends MyBaseActivity implements View.OnClickListener{

    /**
     * Shared by onCreate and the request chain: it receives the station list first, then the
     * filtered wind rows.
     */
    private WindDetailAdapter mAdapter;
    private SwipeRefreshLayout refreshLayout;

    @Override
    protected void  onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wind_detail);

        findViewById(R.id.header_back).setOnClickListener(this);

        refreshLayout = findViewById(R.id.refresh_layout);
        // Each pull-down reruns the whole two-step request, including recomputing the one-hour
        // window.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        ListView listView = findViewById(R.id.wind_list);
        mAdapter = new WindDetailAdapter(this);
        listView.setAdapter(mAdapter);

        // The first load must come after the adapter is attached, because the chain calls into
        // mAdapter.
        loadData();
    }

    private void loadData() {
        PoiInfo info = DataStore.instance().getCurrentPos();

        // Timestamps have hour resolution, so at 14:35 endTime ends in "14" and startTime in "13".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHH", Locale.getDefault());
        // 查询最近一小时的数据
        Calendar calendar = Calendar.getInstance();
        final String endTime = sdf.format(calendar.getTime());
        // Subtracting from HOUR_OF_DAY lets Calendar carry into the previous day, so at 00:20 the
        // start falls in hour 23 of the day before.
        calendar.add(Calendar.HOUR_OF_DAY, -1);
        final String startTime = sdf.format(calendar.getTime());

        // The spinner is turned on here; the onCompleted and onError callbacks are the only places
        // that turn it off.
        refreshLayout.setRefreshing(true);

        Subscription windSubscription = Mlog.xianApi().getCityStationList(info.getCity(), UserUtil.getToken(),
                info.getLat(), info.getLng())
                .flatMap(new Func1<List<CityStationData>, Observable<List<StationListData>>>() {

                    @Override
                    public Observable<List<StationListData>> call(List<CityStationData> cityStationDatas) {
                        // The adapter receives the full station list before any wind rows arrive,
                        // including stations later filtered out.
                        mAdapter.updateStationMap(cityStationDatas);
                        // Holds one code per station, in list order; an empty station list sends
                        // an empty array to the second request.
                        String[] sts = new String[cityStationDatas.size()];
                        int i = 0;
                        for (CityStationData data : cityStationDatas) {
                            sts[i++] = data.getStCode();
                        }

                        // Only these four columns are requested for the window computed above.
                        return Mlog.xianApi().getStationWindData("staCode,staName,ws_10mi_avg,wd_10mi_avg",
                                startTime, endTime,
                                UserUtil.getToken(),
                                sts);
                    }
                })
                .map(new Func1<List<StationListData>, List<StationListData>>() {
                    @Override
                    public List<StationListData> call(List<StationListData> stationListDatas) {
                        // Keeps stations whose values list is non-null and non-empty, so five
                        // stations with two lacking readings yield three rows.
                        List<StationListData> data = new ArrayList<>(stationListDatas.size());
                        for (StationListData d : stationListDatas) {
                            if (d.getValues() != null && d.getValues().size() > 0) {
                                data.add(d);
                            }
                        }
                        return data;
                    }
                })
                .compose(Mlog.workerThreadChange())
                .subscribe(new Subscriber<List<StationListData>>() {
                    @Override
                    public void onCompleted() {
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure in either request ends here, and the spinner must be stopped
                        // in this case too.
                        refreshLayout.setRefreshing(false);
                        showToast("读取数据失败！");
                        log.e("WeatherWindDetailActivityMy load data failed!", e);
                    }

                    @Override
                    public void onNext(List<StationListData> stationListData) {
                        mAdapter.updateData(stationListData, false);
                    }
                });


        addSubscription(windSubscription);
    }

    @Override
    public void onClick(View v) {
        // Only the header back view is registered with this listener.
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
        }
    }
}
