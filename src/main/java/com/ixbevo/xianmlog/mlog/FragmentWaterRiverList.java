/*
 * Lists river water-condition items in a swipe-to-refresh ListView. Each load, started on view
 * creation or by a swipe, asks the xian API for a 72-hour window ending at the next noon or
 * midnight. It sorts the items by current discharge, largest first, and each item's records oldest
 * first, then stores the result in DataStore. showRiverData reads it back from there and fills the
 * adapter only when the status is 0. The refresh spinner is switched on at the start of each load
 * and off on completion or error.
 */
package com.ixbevo.xianmlog.mlog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.adapters.WaterRiverAdapter;
import com.ixbevo.xianmlog.data.WaterRiverResData;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * A simple {@link Fragment} subclass.
 */
public class FragmentWaterRiverList extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set in onCreateView and used by every load to show and hide the spinner, so loadRiverData
     * must not run before the view exists.
     */
    private SwipeRefreshLayout refreshLayout;
    private WaterRiverAdapter mAdapter;

    public FragmentWaterRiverList() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.fragment_water_river, container, false);
        refreshLayout = (SwipeRefreshLayout) content.findViewById(R.id.refresh_layout);
        ListView listView = (ListView) content.findViewById(R.id.water_river_list);
        mAdapter = new WaterRiverAdapter(getContext());
        listView.setAdapter(mAdapter);
        // The first load starts before the listener is attached; the spinner still shows because
        // loadRiverData turns it on itself.
        loadRiverData();
        refreshLayout.setOnRefreshListener(this);
        return content;
    }

    @Override
    public void onDestroyView() {
        // Detaches this fragment as listener before the view is torn down, so the layout stops
        // calling onRefresh once the view is gone.
        refreshLayout.setOnRefreshListener(null);
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        loadRiverData();
    }


    /**
     * 显示河道水情数据
     */
    private void showRiverData() {
        WaterRiverResData riverData = DataStore.instance().getWaterRiverData();
        // With nothing stored, a fresh load is started; its onNext stores the data and calls back
        // here.
        if(riverData == null) {
            loadRiverData();
            return;
        }
        // A non-zero status leaves the list as it was; onNext logs the code and message instead.
        if (riverData.getStatus() == 0) {
            mAdapter.updateData(riverData.getResult().getItems(), false);
        }
    }

    /**
     * 获取河道水情数据
     */
    private void loadRiverData() {
        refreshLayout.setRefreshing(true);
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Moves forward to the next 12 o'clock or midnight, keeping minutes and seconds: at 09:30
        // hour 9 adds 3 hours to reach 12:30; at 15:10 it adds 9 to reach 00:10 next day; during
        // hour 12 it adds 12, landing in the next midnight hour.
        calendar.add(Calendar.HOUR_OF_DAY, hour < 12 ? 12 - hour : 24 - hour);
        long end = calendar.getTimeInMillis();
        // begin lies 72 hours before end, so an end of 12:30 on one day gives a begin of 12:30
        // three days earlier.
        calendar.add(Calendar.HOUR_OF_DAY, -72);
        long begin = calendar.getTimeInMillis();
        addSubscription(
            Mlog.xianApi().getWaterRiverData(begin, end)
                .map(new Func1<WaterRiverResData, WaterRiverResData>() {
                    @Override
                    public WaterRiverResData call(WaterRiverResData waterRiverResData) {
                        if (waterRiverResData != null
                                && waterRiverResData.getResult() != null
                                && waterRiverResData.getResult().getItems() != null
                                ) {
                            // Sorts the item list in place, largest current discharge first; NaN
                            // counts as 0, so readings 8.1, NaN and 5.2 order as 8.1, 5.2, NaN.
                            // Passing f2 before f1 to Float.compare is what makes the order
                            // descending.
                            Collections.sort(waterRiverResData.getResult().getItems(),
                                    new Comparator<WaterRiverResData.Items>() {
                                        @Override
                                        public int compare(WaterRiverResData.Items o1, WaterRiverResData.Items o2) {
                                            float f1 = Float.isNaN(o1.getCurrentDischarge()) ? 0 : o1.getCurrentDischarge();
                                            float f2 = Float.isNaN(o2.getCurrentDischarge()) ? 0 : o2.getCurrentDischarge();

                                            return Float.compare(f2, f1);
                                        }
                                    });
                            return waterRiverResData;
                        }
                        // The same object comes back on either path; a null result or item list
                        // just passes through unsorted.
                        return waterRiverResData;
                    }
                })
                .doOnNext(new Action1<WaterRiverResData>() {
                    @Override
                    public void call(WaterRiverResData waterRiverResData) {
                        // Without a result or item list there are no records to sort.
                        if(waterRiverResData.getResult() == null
                                || waterRiverResData.getResult().getItems() == null){
                            return;
                        }
                        Comparator<WaterRiverResData.Records> comparator =
                                new Comparator<WaterRiverResData.Records>() {
                                    @Override
                                    public int compare(WaterRiverResData.Records o1, WaterRiverResData.Records o2) {

                                        // Records within each item go oldest first by timestamp.
                                        return Long.valueOf(o1.getTimestamp()).compareTo(Long.valueOf(o2.getTimestamp()));
                                    }
                                };
                        for (WaterRiverResData.Items item : waterRiverResData.getResult().getItems()) {
                            List<WaterRiverResData.Records> records = item.getRecords();
                            // Null or empty record lists are left alone.
                            if (records != null && records.size() != 0) {
                                Collections.sort(records, comparator);
                            }
                        }
                    }
                })
                .compose(Mlog.<WaterRiverResData>workerThreadChange())
                .subscribe(new Subscriber<WaterRiverResData>() {
                    @Override
                    public void onCompleted() {
                        // The spinner is cleared here and in onError, so it stops whichever way
                        // the request ends.
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        refreshLayout.setRefreshing(false);
                        log.e("加载河道水情数据失败!", e);
                    }

                    @Override
                    public void onNext(WaterRiverResData waterRiverResData) {
                        // Stored before showing because showRiverData reads from DataStore; a
                        // non-zero status is still stored, and is only logged afterwards.
                        DataStore.instance().setWaterRiverData(waterRiverResData);
                        showRiverData();
                        if (waterRiverResData.getStatus() != 0) {
                            log.e("加载河道水情数据失败！->code=%d, msg=%s",
                                    waterRiverResData.getStatus(), waterRiverResData.getMessage());
                        }
                    }
                })
        );
    }

}
