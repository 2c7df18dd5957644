/*
 * Shows a 24-hour forecast screen with an air-quality chart and a felt-temperature chart, and two
 * text buttons that switch between them. The first load starts only when a RefreshDataEvent
 * arrives on the event bus. loadData then requests hourly temperatures for the current position,
 * and get24AqiData chains a second request for hourly AQI. When that succeeds, both lists are
 * merged into a W24hData and saved in DataStore, and showData reads them back into the charts.
 * mIsShowAqi is shared by onClick and setupShowType and decides which chart is visible.
 */
package com.ixbevo.xianmlog.mlog;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.adapters.ViewHolder;
import com.ixbevo.xianmlog.busEvents.RefreshDataEvent;
import com.ixbevo.xianmlog.data.W24hData;
import com.ixbevo.xianmlog.data.Weather24hourData;
import com.ixbevo.xianmlog.data.WeatherAqiHourData;
import com.ixbevo.xianmlog.db.PoiInfo;
import com.ixbevo.xianmlog.ui.Weather24hAqiView;
import com.ixbevo.xianmlog.ui.Weather24hTempView;

import rx.Subscriber;
import rx.functions.Action1;

/**
 * 24小时的折线图
 */

public class Fragment24Detail extends BaseFragment implements View.OnClickListener {
    @Nullable
    public View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_24_detail,container,false);
        // Both buttons share this fragment as their listener, and onClick tells them apart by view
        // id.
        ViewHolder.get(mRootView,R.id.weather_24h_aqi).setOnClickListener(this);
        ViewHolder.get(mRootView,R.id.weather_24h_temp).setOnClickListener(this);

        // Any other event type on the bus is ignored. The subscription goes through
        // addSubscription, so it is held with the fragment's other requests.
        addSubscription(Mlog.eBus().toUIObserverable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if(o instanceof RefreshDataEvent){
                    loadData();
                }
            }
        }));
        return mRootView;
    }

    private View mRootView;
    /**
     * Starts as true, so the air-quality chart is the one shown first.
     */
    private boolean mIsShowAqi = true;

    private void showData() {
        W24hData w24hData = DataStore.instance().getW24hData();
        // showData is only called after the store has been filled, so this branch only fetches
        // again if the store comes back empty.
        if (w24hData == null) {
            loadData();
            return;
        }
        Weather24hAqiView aqiView = ViewHolder.get(mRootView,R.id.weather_24h_aqi_view);
        Weather24hTempView tempView = ViewHolder.get(mRootView,R.id.weather_24h_temp_view);

        W24hData w24h = DataStore.instance().getW24hData();
        aqiView.updateData(w24h.getW_24h());
        // The temperature chart gets the hourly temperature list, and the AQI chart gets the
        // hourly AQI list.
        tempView.updateData(w24h.getSum_seg());

        // Reapplies the current tab after new data arrives, so a reload keeps the user's choice.
        setupShowType();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.weather_24h_aqi:
                mIsShowAqi = true;
                setupShowType();
                break;
            case R.id.weather_24h_temp:
                mIsShowAqi = false;
                setupShowType();
                break;
        }
    }

    /**
     * The selected button gets white text and the button drawable. The other gets gray text, and
     * its background is cleared by passing resource 0. Only the matching chart is made visible,
     * and the caption is set to match.
     */
    private void setupShowType() {
        TextView aqiView = ViewHolder.get(mRootView,R.id.weather_24h_aqi);
        TextView tempView = ViewHolder.get(mRootView,R.id.weather_24h_temp);
        Weather24hAqiView weather24hAqiView = ViewHolder.get(mRootView,R.id.weather_24h_aqi_view);
        Weather24hTempView weather24hTempView = ViewHolder.get(mRootView,R.id.weather_24h_temp_view);
        TextView detailDesc = ViewHolder.get(mRootView,R.id.weather_24h_desc);
        int color_gray = getContext().getResources().getColor(R.color.btn_text_not_selected);
        if (mIsShowAqi) {
            aqiView.setTextColor(Color.WHITE);
            aqiView.setBackgroundResource(R.drawable.button);

            tempView.setTextColor(color_gray);
            tempView.setBackgroundResource(0);

            weather24hAqiView.setVisibility(View.VISIBLE);
            weather24hTempView.setVisibility(View.GONE);
            detailDesc.setText("24小时空气质量预报");
        } else {
            tempView.setTextColor(Color.WHITE);
            tempView.setBackgroundResource(R.drawable.button);

            aqiView.setTextColor(color_gray);
            aqiView.setBackgroundResource(0);
            weather24hAqiView.setVisibility(View.GONE);
            weather24hTempView.setVisibility(View.VISIBLE);
            detailDesc.setText("24小时体感温度预报");
        }
    }

    private void loadData() {
        Log.d("loadData","tempAqi");
        // The current position must be non-null here, because its coordinates are read right away.
        final PoiInfo poiInfo = DataStore.instance().getCurrentPos();
        // The AQI request starts only from this onNext. If the temperature request fails, it is
        // logged, no AQI request is made and the screen keeps its old content.
        addSubscription(Mlog.defaultApi().get24HourTmpData(poiInfo.getLng(), poiInfo.getLat())
                .compose(Mlog.<Weather24hourData>workerThreadChange())
                .subscribe(new Subscriber<Weather24hourData>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        log.e("load 24h weather failed!", e);
                    }

                    @Override
                    public void onNext(Weather24hourData w24h) {
                        get24AqiData(poiInfo,w24h);
                    }
                }));
    }

    private void get24AqiData(final PoiInfo poiInfo, final Weather24hourData w24hData) {
        addSubscription(Mlog.defaultApi().getAqi24houra(poiInfo.getLng(),poiInfo.getLat())
                .compose(Mlog.<WeatherAqiHourData>workerThreadChange())
                .subscribe(new Subscriber<WeatherAqiHourData>() {
                    @Override
                    public void onCompleted() {
                        
                    }

                    @Override
                    public void onError(Throwable e) {
                        // If this second request fails, the temperature result already fetched is
                        // dropped and nothing is stored.
                        log.e("load 24h weather failed!",e);
                    }

                    @Override
                    public void onNext(WeatherAqiHourData w24hAqi) {

                        if(w24hAqi.getResult().getAqi_hourly_fcst() != null && w24hAqi.getResult().getAqi_hourly_fcst().size() > 0){
                            WeatherAqiHourData.ResultBean.AqiHourlyFcstBean first = w24hAqi.getResult().getAqi_hourly_fcst().get(0);
                            
                        }

                        // Sum_seg holds the hourly temperature forecasts and W_24h holds the
                        // hourly AQI forecasts. Both are saved under the position captured when
                        // loadData began.
                        W24hData w24h = new W24hData();
                        w24h.setSum_seg(w24hData.getResult().getHourly_fcsts());
                        w24h.setW_24h(w24hAqi.getResult().getAqi_hourly_fcst());
                        DataStore.instance().setW24hData(poiInfo, w24h);

                        showData();
                    }
                }));
    }
}
