/*
 * Shows a pull-to-refresh list of rainfall either by county or by valley, chosen by a boolean
 * fragment argument set in instance(). loadData picks the matching request, saves the response in
 * the matching DataStore slot, and on status 0 calls showData. showData reads that same slot into
 * the adapter. The flag is read once in onCreateView and used by every later load and display.
 */
package com.ixbevo.xianmlog.mlog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.adapters.RainPositionAdapter;
import com.ixbevo.xianmlog.data.RainPositionData;

import rx.Observable;
import rx.Subscriber;

public class FragmentRainPosition extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    static final String PARAM_IS_COUNTY = "PARAM_IS_COUNTY";

    private SwipeRefreshLayout refreshLayout;
    private RainPositionAdapter mAdapter;
    private boolean mIsCounty;

    /**
     * The flag is stored in the fragment arguments, so it survives when the system re-creates the
     * fragment.
     */
    public static FragmentRainPosition instance(boolean isCounty) {
        FragmentRainPosition fragment = new FragmentRainPosition();
        Bundle args = new Bundle();
        args.putBoolean(PARAM_IS_COUNTY, isCounty);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_rain_position, container, false);
        // The arguments must be present, which instance() ensures. A missing key defaults to
        // county mode.
        mIsCounty = getArguments().getBoolean(PARAM_IS_COUNTY, true);
        // The layout's root view must be the SwipeRefreshLayout, or this cast fails.
        refreshLayout = (SwipeRefreshLayout) root;
        ListView listView = (ListView) root.findViewById(R.id.rain_list);
        mAdapter = new RainPositionAdapter(getContext());
        mAdapter.setIsCounty(mIsCounty);
        listView.setAdapter(mAdapter);
        refreshLayout.setOnRefreshListener(this);
        loadData();
        return root;
    }

    @Override
    public void onDestroyView() {
        refreshLayout.setOnRefreshListener(null);
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    private void showData() {
        RainPositionData data;
        if (mIsCounty) {
            data = DataStore.instance().getRainCountyData();
        } else {
            data = DataStore.instance().getRainValleyData();
        }
        if (data == null) {
            loadData();
            return;
        }
        // A stored failed response leaves the list as it was, since onNext already showed the
        // error.
        if (data.getStatus() != 0) {
            return;
        }
        mAdapter.updateData(data.getResult().getItems(), false);
    }

    private void loadData() {
        // The flag is copied into a final local, so the callback saves into the slot that matches
        // the request that was sent.
        final boolean isCounty = mIsCounty;
        Observable<RainPositionData> observable;
        if (mIsCounty) {
            observable = Mlog.xianApi().getRainCountryData(null, null);
        } else {
            observable = Mlog.xianApi().getRainValleyData(null, null);
        }
        // The spinner is turned off again in onCompleted or onError.
        refreshLayout.setRefreshing(true);
        addSubscription(observable.compose(Mlog.<RainPositionData>workerThreadChange())
                .subscribe(new Subscriber<RainPositionData>() {
                    @Override
                    public void onCompleted() {
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        refreshLayout.setRefreshing(false);
                        log.e("load RainPositionData failed!", e);
                    }

                    @Override
                    public void onNext(RainPositionData data) {
                        if (isCounty) {
                            DataStore.instance().setRainCountyData(data);
                        } else {
                            DataStore.instance().setRainValleyData(data);
                        }
                        // Failed responses are still stored, but only status 0 refreshes the list.
                        // Otherwise the server message is shown in a toast and logged.
                        if (data.getStatus() == 0) {
                            showData();
                        } else {
                            Toast.makeText(getContext(), "加载失败" + data.getMessage(), Toast.LENGTH_SHORT).show();
                            log.e("load RainPositionData failed! msg=" + data.getMessage());
                        }
                    }
                }));
    }

}
