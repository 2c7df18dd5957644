/*
 * Shows current conditions for the stored current position: temperature, weather text, an AQI
 * badge with a coloured background and a tip, and wind, plus the series drawn by WeatherNcView.
 * onCreateView styles the temperature views and wires three tappable views to onClick. It then
 * starts two independent requests, loadData and loadNc, and repeats both whenever a
 * RefreshDataEvent arrives on the event bus. Each request stores its result in the DataStore
 * singleton against the position captured when it started, and the matching show method reads it
 * back from there rather than from the callback argument.
 */
package com.ixbevo.xianmlog.mlog;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.adapters.ViewHolder;
import com.ixbevo.xianmlog.busEvents.RefreshDataEvent;
import com.ixbevo.xianmlog.busEvents.RefreshOkEvent;
import com.ixbevo.xianmlog.data.NcData;
import com.ixbevo.xianmlog.data.TodayOverViewData;
import com.ixbevo.xianmlog.db.PoiInfo;
import com.ixbevo.xianmlog.ui.WeatherNcView;

import rx.Subscriber;
import rx.functions.Action1;

/**
 * 实况界面
 * <p>
 * A simple {@link Fragment} subclass.
 */
public class FragmentTodayDetail extends BaseFragment implements View.OnClickListener {


    /**
     * Inflated layout; every lookup in the show methods goes through ViewHolder.get on this root,
     * so it must be set before loadData or loadNc can deliver.
     */
    private View mRootView;

    public FragmentTodayDetail() {
        // Required empty public constructor
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_today_detail, container, false);

        TextView textTemp = ViewHolder.get(mRootView, R.id.temp);
        TextView textTempUnit = ViewHolder.get(mRootView, R.id.temp_unit);
        TextView textTempSign = ViewHolder.get(mRootView, R.id.temp_sign);
        // The same asset font is applied to the number, unit and minus-sign views so the three
        // pieces of the temperature render alike; the typeface is built anew on each view
        // creation.
        Typeface face = Typeface.createFromAsset(getActivity().getAssets(), "numbers_mac.ttf");
        textTemp.setTypeface(face);
        textTempUnit.setTypeface(face);
        textTempSign.setTypeface(face);

        // These three views are the only ones routed to onClick, and their ids are the cases
        // handled there.
        ViewHolder.get(mRootView, R.id.weather_map).setOnClickListener(this);
        ViewHolder.get(mRootView, R.id.weather_aqi).setOnClickListener(this);
        ViewHolder.get(mRootView, R.id.weather_wind_desc).setOnClickListener(this);
        // Both requests start on every view creation, even if DataStore already holds data from an
        // earlier load.
        loadData();
        loadNc();

        // Only RefreshDataEvent triggers a reload; the RefreshOkEvent this fragment posts itself
        // fails the instanceof check, so a finished refresh does not loop back into another
        // request.
        addSubscription(Mlog.eBus().toUIObserverable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if(o instanceof RefreshDataEvent){
                    loadData();
                    loadNc();
                }
            }
        }));

        return mRootView;
    }

    @Override
    public void onClick(View v) {
        // Any other id falls through without action.
        switch (v.getId()) {
            case R.id.weather_aqi: {
                Intent intent = new Intent(getContext(), WeatherAqiDetailActivityMy.class);
                startActivity(intent);
                break;
            }
            case R.id.weather_map: {
                // Opens the cloud-map page in the in-app web activity with a fixed title and
                // address rather than a native screen.
                WebActivityMy.launchWeb(getContext(), "卫星云图", "http://203.0.113.23:8080/xafx/fonts/cloud/index.html");
                break;
            }
            case R.id.weather_wind_desc: {
                startActivity(new Intent(getContext(), WeatherWindDetailActivityMy.class));
                break;
            }
        }
    }

    private void showCurrentWeather() {
        // With nothing stored yet a load is started instead; its onNext stores the data and calls
        // back here, so the views fill in once the response arrives.
        if(DataStore.instance().getTodayOverViewData() == null){
            loadData();
            return;
        }
        TodayOverViewData todayDetail = DataStore.instance().getTodayOverViewData();
        TextView textTemp = ViewHolder.get(mRootView, R.id.temp);
        TextView textWeatherDesc = ViewHolder.get(mRootView, R.id.weather_desc);
        TextView textAqi = ViewHolder.get(mRootView, R.id.weather_aqi);
        TextView textAqiDesc = ViewHolder.get(mRootView, R.id.weather_aqi_tip);
        TextView textWindDigitalDesc = ViewHolder.get(mRootView, R.id.weather_wind_desc);
        TextView textWindDesc = ViewHolder.get(mRootView, R.id.weather_wind_level);
        // Magnitude and sign are split: a reading of -3 shows 3 with the temp_sign view visible,
        // while 0 or 5 show as they are with the sign hidden.
        textTemp.setText(String.valueOf(Math.abs(todayDetail.getTmp())));
        ViewHolder.get(mRootView, R.id.temp_sign).setVisibility(todayDetail.getTmp() < 0 ? View.VISIBLE : View.GONE);
        textWeatherDesc.setText(todayDetail.getWcn());
        textAqi.setText(String.valueOf(todayDetail.getAqi()));
        // The badge colour comes from the value's band in getAqiBgColor, wrapped in a rounded
        // GradientDrawable by getAqiBg.
        textAqi.setBackgroundDrawable(getAqiBg(getAqiBgColor(todayDetail.getAqi())));
        textAqiDesc.setText(formatAqiText(todayDetail.getTip_aqi()));
        textWindDigitalDesc.setText(todayDetail.getWdirDesc().trim());
        textWindDesc.setText(todayDetail.getWind());
    }

    private void showNcWeather() {
        // Same lazy pattern as showCurrentWeather: a missing entry starts loadNc, whose onNext
        // comes back here.
        if(DataStore.instance().getNcData() == null){
            loadNc();
            return;
        }
        NcData ncData = DataStore.instance().getNcData();
        TextView textView = ViewHolder.get(mRootView, R.id.weather_nc_desc);
        WeatherNcView ncView = ViewHolder.get(mRootView, R.id.weather_nc_view);
        textView.setText(ncData.getMsg());
        // Rain display is turned off only when isSnowWeather finds snow in either text field, and
        // turned on in every other case.
        ncView.setShowRainData(!isSnowWeather(ncData));
        ncView.updateData(ncData.getSeries());
    }

    private boolean isSnowWeather(NcData data) {
        // Each field is null-checked on its own, so a null amendNow still lets msg decide; the
        // test is a plain substring search for the character 雪.
        return (data.getAmendNow() != null && data.getAmendNow().contains("雪"))
                || (data.getMsg() != null && data.getMsg().contains("雪"));
    }

    private boolean isBadAqi(String qc) {
        return qc != null && (qc.contains("轻度") || qc.contains("中度") || qc.contains("重度") || qc.contains("严重"));
    }

    private boolean isBadSt(String st) {
        return st != null && (st.contains("偏热") || st.contains("很热") || st.contains("酷热")
                || st.contains("偏冷") || st.contains("爆冷"));
    }

    private boolean isBadWind(String wind) {
        if (wind == null) {
            return false;
        }
        wind = wind.replace(" ", "").replace("级", "");
        try{
            return !TextUtils.isEmpty(wind) && Integer.valueOf(wind) >= 4;
        }catch (Exception e){
            return false;
        }
    }

    public Drawable getAqiBg(int color) {
        GradientDrawable drawable = new GradientDrawable();
        // Corner radius is 3 dp converted to pixels: at density 2.0 that is 6 px, at 3.0 it is 9
        // px.
        drawable.setCornerRadius(3 * getResources().getDisplayMetrics().density);
        drawable.setColor(color);
        return drawable;
    }

    /**
     * Only the exact grades 优 and 良 are replaced with fixed phrases; any other tip is shown
     * unchanged. Every branch prefixes the same two spaces, so all three cases start alike.
     */
    private String formatAqiText(String source) {
        if ("优".equals(source)) {
            return "  空气清新";
        } else if ("良".equals(source)) {
            return "  空气良好";
        } else {
            return "  " + source;
        }
    }

    /**
     * 获得实况数据
     */
    private void loadData() {
        // Skips the request while the fragment has no context, since the callbacks end up touching
        // views and resources.
        if (getContext() == null) {
            return;
        }
        Log.e("devtag", "loadData");
        // The position is captured once so the response is stored against the place it was
        // requested for, even if the current position changes while the request is in flight.
        final PoiInfo curPoiInfo = DataStore.instance().getCurrentPos();
        addSubscription(Mlog.defaultApi().getTodayOverView(curPoiInfo.getLng(), curPoiInfo.getLat())
                .compose(Mlog.<TodayOverViewData>workerThreadChange())
                .subscribe(new Subscriber<TodayOverViewData>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged; the views keep whatever they showed before and
                        // no RefreshOkEvent is posted.
                        log.e("getTodayOverView data failed!", e);
                        Log.e("devtag", "TodayOverViewDataonError加载失败==" + e.toString());
                    }

                    @Override
                    public void onNext(TodayOverViewData todayDetailData) {
                        Log.e("devtag", "TodayOverViewData加载成功==" + todayDetailData.toString());
                        // Stores first, then shows, because showCurrentWeather reads from
                        // DataStore rather than from this argument.
                        DataStore.instance().setTodayOverViewData(curPoiInfo, todayDetailData);
                        showCurrentWeather();
                        // Posted only after a successful load and display, never on error.
                        Mlog.eBus().post(new RefreshOkEvent());
                    }
                }));
    }

    private void loadNc(){
        // Same captured-position pattern as loadData, so the stored NcData matches the place the
        // request was made for.
        final PoiInfo curPoiInfo = DataStore.instance().getCurrentPos();
        addSubscription(
                Mlog.defaultApi().getNcData(curPoiInfo.getLng(), curPoiInfo.getLat())
                        .compose(Mlog.<NcData>workerThreadChange())
                        .subscribe(new Subscriber<NcData>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                // As with loadData, an error leaves the chart and its text
                                // unchanged.
                                log.e("load ncData failed!", e);
                                Log.e("devtag", "NcData onError加载失败==" + e.toString());
                            }

                            @Override
                            public void onNext(NcData ncData) {
                                // The log line counts the entries in getSeries, the list later
                                // handed to WeatherNcView.updateData.
                                Log.e("devtag", "NcData加载成功==" + ncData.getSeries().size());
                                DataStore.instance().setNcData(curPoiInfo, ncData);
                                showNcWeather();
                            }
                        })
        );
    }

    /**
     * Bands include their upper bound (HJ 633-2012): 50 gets the first colour and 50.1 the second;
     * above 300 all get the last one. Values are opaque ARGB.
     */
    public int getAqiBgColor(float val) {
        // Checks run from the lowest band up, so the first bound the value does not exceed wins:
        // 180 passes the 50, 100 and 150 tests and returns at the 200 test, the fourth colour; 301
        // passes every test and reaches the final return.
        if (val <= 50) {
            return 0xFF8FD100;
        } else if (val <= 100) {
            return 0xFFFDC543;
        } else if (val <= 150) {
            return 0xFFFB8045;
        } else if (val <= 200) {
            return 0xFFE8473F;
        } else if (val <= 300) {
            return 0xFFD20553;
        }
        return 0xFF792349;
    }

}
