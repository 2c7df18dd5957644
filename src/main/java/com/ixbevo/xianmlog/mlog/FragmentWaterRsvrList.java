/*
 * Lists reservoir water-condition items in a swipe-to-refresh ListView. Each load, on view
 * creation or a swipe, requests the two days up to now from the xian API and passes the response
 * through the workerThreadChange transformer. It then sorts the items by current storage, largest
 * first, and each item's records oldest first. The subscriber stores the result in DataStore, and
 * showRsvrData reads it back and fills the adapter only when the status is 0. The refresh spinner
 * is turned on at the start of every load and off when the request completes or fails.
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
import com.ixbevo.xianmlog.adapters.WaterRsvrAdapter;
import com.ixbevo.xianmlog.data.WaterRsvrResData;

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
public class FragmentWaterRsvrList extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Created in onCreateView; loadRsvrData switches its spinner, so loads can only start once the
     * view exists.
     */
    private SwipeRefreshLayout refreshLayout;
    private WaterRsvrAdapter mAdapter;

    public FragmentWaterRsvrList() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.fragment_water_rsvr, container, false);
        refreshLayout = (SwipeRefreshLayout) content.findViewById(R.id.refresh_layout);
        ListView listView = (ListView) content.findViewById(R.id.water_rsvr_list);
        mAdapter = new WaterRsvrAdapter(getContext());
        listView.setAdapter(mAdapter);
        // The first load is started before the refresh listener is set; the spinner still appears
        // because loadRsvrData turns it on.
        loadRsvrData();
        refreshLayout.setOnRefreshListener(this);
        return content;
    }

    @Override
    public void onDestroyView() {
        // Clearing the listener before the view goes away keeps the layout from calling onRefresh
        // afterwards.
        refreshLayout.setOnRefreshListener(null);
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        loadRsvrData();
    }


    /**
     * 显示水库水情数据
     */
    private void showRsvrData() {
        WaterRsvrResData rsvrData = DataStore.instance().getWaterRsvrData();
        // Nothing stored yet starts a new load; that load's onNext stores the data and comes back
        // here.
        if(rsvrData == null){
            loadRsvrData();
            return;
        }
        // Only status 0 reaches the adapter; other statuses leave the list unchanged and are
        // logged in onNext.
        if (rsvrData.getStatus() == 0) {
            mAdapter.updateData(rsvrData.getResult().getItems(), false);
        }
    }

    /**
     * 获取水库水情数据
     */
    private void loadRsvrData() {
        // end is the current moment, not rounded to noon or midnight as in the river list.
        Calendar calendar = Calendar.getInstance();
        long end = calendar.getTimeInMillis();
        // Subtracting two days rolls across month boundaries, so a request on the 1st starts on
        // the second-to-last day of the previous month, at the same time of day as end.
        calendar.add(Calendar.DAY_OF_MONTH, -2);
        long begin = calendar.getTimeInMillis();
        refreshLayout.setRefreshing(true);
        addSubscription(
                Mlog.xianApi().getWaterRsvrData(begin, end)
                        .compose(Mlog.<WaterRsvrResData>workerThreadChange())
                        .map(new Func1<WaterRsvrResData, WaterRsvrResData>() {
                            @Override
                            public WaterRsvrResData call(WaterRsvrResData waterRsvrResData) {
                                if (waterRsvrResData != null
                                        && waterRsvrResData.getResult() != null
                                        && waterRsvrResData.getResult().getItems() != null
                                        ) {
                                    // Sorts items in place by current storage, largest first; NaN
                                    // counts as 0, so storages 40, NaN and 12.5 order as 40, 12.5,
                                    // NaN.
                                    Collections.sort(waterRsvrResData.getResult().getItems(),
                                            new Comparator<WaterRsvrResData.Items>() {
                                                @Override
                                                public int compare(WaterRsvrResData.Items o1, WaterRsvrResData.Items o2) {
                                                    float f1 = Float.isNaN(o1.getCurrentStorage()) ? 0 : o1.getCurrentStorage();
                                                    float f2 = Float.isNaN(o2.getCurrentStorage()) ? 0 : o2.getCurrentStorage();
                                                    return Float.compare(f2, f1);
                                                }
                                            });
                                    return waterRsvrResData;
                                }
                                // A null response, result or item list passes through unchanged;
                                // both paths return the same object.
                                return waterRsvrResData;
                            }
                        })
                        .doOnNext(new Action1<WaterRsvrResData>() {
                            @Override
                            public void call(WaterRsvrResData waterRsvrResData) {
                                // Without a result or item list there are no records to sort.
                                if(waterRsvrResData.getResult() == null
                                        || waterRsvrResData.getResult().getItems() == null){
                                    return;
                                }
                                Comparator<WaterRsvrResData.Records> comparator =
                                        new Comparator<WaterRsvrResData.Records>() {
                                            @Override
                                            public int compare(WaterRsvrResData.Records o1, WaterRsvrResData.Records o2) {

                                                // Each item's records are put in ascending timestamp
                                                // order, oldest first.
                                                return Long.valueOf(o1.getTimestamp()).compareTo(Long.valueOf(o2.getTimestamp()));
                                            }
                                        };
                                for (WaterRsvrResData.Items item : waterRsvrResData.getResult().getItems()) {
                                    List<WaterRsvrResData.Records> records = item.getRecords();
                                    // Null or empty record lists are skipped.
                                    if (records != null && records.size() != 0) {
                                        Collections.sort(records, comparator);
                                    }
                                }
                            }
                        })
                        .subscribe(new Subscriber<WaterRsvrResData>() {
                            @Override
                            public void onCompleted() {
                                // The spinner is cleared here and in onError, so it stops
                                // whichever way the request ends.
                                refreshLayout.setRefreshing(false);
                            }

                            @Override
                            public void onError(Throwable e) {
                                refreshLayout.setRefreshing(false);
                                // Errors are only logged; the list keeps its earlier contents.
                                log.e("加载水库水情数据失败!", e);
                            }

                            @Override
                            public void onNext(WaterRsvrResData waterRsvrResData) {
                                // The result is stored even with a non-zero status; showRsvrData
                                // then declines to show it, and the status is logged just below.
                                DataStore.instance().setWaterRsvrData(waterRsvrResData);
                                showRsvrData();
                                if (waterRsvrResData.getStatus() != 0) {
                                    log.e("加载水库水情数据失败！->code=%d, msg=%s",
                                            waterRsvrResData.getStatus(), waterRsvrResData.getMessage());
                                }
                            }
                        })
        );
    }

}
