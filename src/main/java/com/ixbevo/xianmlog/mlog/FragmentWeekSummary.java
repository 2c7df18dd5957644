/*
 * Shows a seven-day forecast for the position DataStore reports as current. loadData requests the
 * week overview for its longitude and latitude, trims an eighth day, and hands the result to
 * getAqiData. getAqiData requests seven-day AQI, copies each day's value and level into the
 * forecast entry of the same index, and saves the merged list in DataStore. showData then reads
 * that list back and fills seven columns of icons, texts and titles, plus the temperature and AQI
 * graphs. Every request is registered with addSubscription, and a RefreshDataEvent on the bus runs
 * the whole chain again.
 */
package com.ixbevo.xianmlog.mlog;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.busEvents.RefreshDataEvent;
import com.ixbevo.xianmlog.data.AqiData;
import com.ixbevo.xianmlog.data.WeekOverViewResultData;
import com.ixbevo.xianmlog.db.PoiInfo;
import com.ixbevo.xianmlog.ui.WeekAqiView;
import com.ixbevo.xianmlog.ui.WeekTempView;
import com.ixbevo.xianmlog.utils.WeatherImageUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.Subscriber;
import rx.functions.Action1;

/**
 * 周总览
 */
public class FragmentWeekSummary extends BaseFragment {

    /**
     * Binds every column view before the first request, because showData writes into these arrays
     * by index when data arrives.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_week_summary, container, false);
        mTempView = view.findViewById(R.id.week_temp_graph);
        mAqiView = view.findViewById(R.id.week_aqi_graph);
        // The ids run from column 1 to column 7, so slot i of each array is the column for list
        // entry i in showData.
        findViews(view, mWeekTitles, new int[]{R.id.week_title_1, R.id.week_title_2, R.id.week_title_3, R.id.week_title_4, R.id.week_title_5, R.id.week_title_6, R.id.week_title_7});
        findViews(view, mDayTempImages, new int[]{R.id.week_day_weather_1, R.id.week_day_weather_2, R.id.week_day_weather_3, R.id.week_day_weather_4, R.id.week_day_weather_5, R.id.week_day_weather_6, R.id.week_day_weather_7});
        findViews(view, mDayTempDescs, new int[]{R.id.week_day_weather_desc_1, R.id.week_day_weather_desc_2, R.id.week_day_weather_desc_3, R.id.week_day_weather_desc_4, R.id.week_day_weather_desc_5, R.id.week_day_weather_desc_6, R.id.week_day_weather_desc_7});
        findViews(view, mNightTempImages, new int[]{R.id.week_night_weather_1, R.id.week_night_weather_2, R.id.week_night_weather_3, R.id.week_night_weather_4, R.id.week_night_weather_5, R.id.week_night_weather_6, R.id.week_night_weather_7});
        findViews(view, mNightTempDescs, new int[]{R.id.week_night_weather_desc_1, R.id.week_night_weather_desc_2, R.id.week_night_weather_desc_3, R.id.week_night_weather_desc_4, R.id.week_night_weather_desc_5, R.id.week_night_weather_desc_6, R.id.week_night_weather_desc_7});
        findViews(view, mWindTitles, new int[]{R.id.week_wind_title_1, R.id.week_wind_title_2, R.id.week_wind_title_3, R.id.week_wind_title_4, R.id.week_wind_title_5, R.id.week_wind_title_6, R.id.week_wind_title_7});
        loadData();
        // The bus can deliver any object; only a RefreshDataEvent reloads, and other events are
        // ignored.
        addSubscription(Mlog.eBus().toUIObserverable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof RefreshDataEvent) {
                    loadData();
                }
            }
        }));
        return view;
    }

    /**
     * Fills to[i] with the view found for resIds[i]. The cast to T is unchecked, so a view of the
     * wrong type only fails when its slot is used, and to must be at least as long as resIds.
     */
    private <T extends View> void findViews(View view, T[] to, final int[] resIds) {
        for (int i = 0; i < resIds.length; i++) {
            to[i] = (T) view.findViewById(resIds[i]);
        }
    }

    private WeekTempView mTempView;
    private WeekAqiView mAqiView;
    /**
     * Each array holds seven columns, so showData needs a list of at most seven days; an eighth
     * entry would index past the end.
     */
    private TextView[] mWeekTitles = new TextView[7];
    private ImageView[] mDayTempImages = new ImageView[7];
    private TextView[] mDayTempDescs = new TextView[7];
    private ImageView[] mNightTempImages = new ImageView[7];
    private TextView[] mNightTempDescs = new TextView[7];
    private TextView[] mWindTitles = new TextView[7];
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one. DAY_OF_WEEK runs from Sunday as 1 to Saturday as
     * 7, so Sunday maps to index 0.
     */
    private String[] weekStr = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private void loadData() {
        final PoiInfo poiInfo = DataStore.instance().getCurrentPos();
        // Errors in either request are only logged, so the screen keeps whatever it last showed.
        addSubscription(Mlog.defaultApi().getWeekOverView(poiInfo.getLng(), poiInfo.getLat())
                .compose(Mlog.workerThreadChange())
                .subscribe(new Subscriber<WeekOverViewResultData>() {
                    @Override
                    public void onCompleted() {
                        Log.e("ThreeWeekData", "data");
                    }

                    @Override
                    public void onError(Throwable e) {
                        log.e("load week summary failed!", e);
                    }

                    @Override
                    public void onNext(WeekOverViewResultData weekOverViewResultData) {
                        // An eight-day answer is cut to seven by dropping its last entry, index 7.
                        // Any other size passes unchanged, so the seven-column limit depends on
                        // the service sending eight days or fewer.
                        if (weekOverViewResultData.getResult().getDaily_fcsts().size() == 8) {
                            weekOverViewResultData.getResult().getDaily_fcsts().remove(7);
                        }
                        getAqiData(weekOverViewResultData, poiInfo);
                    }
                }));
    }

    private void getAqiData(final WeekOverViewResultData weekOverViewDatas, final PoiInfo poiInfo) {
        addSubscription(Mlog.defaultApi().getAqi7day(poiInfo.getLng(), poiInfo.getLat())
                .compose(Mlog.workerThreadChange())
                .subscribe(new Subscriber<AqiData>() {
                    @Override
                    public void onCompleted() {
                        Log.e("ThreeWeekData", "data");
                    }

                    @Override
                    public void onError(Throwable e) {
                        log.e("load week summary failed!", e);
                    }

                    @Override
                    public void onNext(AqiData aqiData) {
                        // Days are matched to AQI entries by position only, so day i takes entry
                        // i. The AQI list must hold at least as many entries as the trimmed
                        // forecast, for example seven for seven days, or get(i) throws.
                        for (int i = 0; i < weekOverViewDatas.getResult().getDaily_fcsts().size(); i++) {
                            WeekOverViewResultData.ResultBean.DailyFcstsBean dailyFcstsBean = weekOverViewDatas.getResult().getDaily_fcsts().get(i);
                            dailyFcstsBean.setAqi(aqiData.getResult().getAqi_daily_fcsts().get(i).getAqi());
                            dailyFcstsBean.setTip_aqi(aqiData.getResult().getAqi_daily_fcsts().get(i).getAqi_level());
                        }
                        // The merged list is stored under poiInfo first, because showData reads it
                        // back from DataStore rather than using this local list. An empty answer
                        // is not shown, as showData would request it again.
                        DataStore.instance().setWeekOverViewData(poiInfo, weekOverViewDatas.getResult().getDaily_fcsts());
                        if (weekOverViewDatas.getResult().getDaily_fcsts().size() > 0) {
                            showData();
                        }
                    }
                }));
    }

    private void showData() {
        // Once the fragment is detached its views are no longer shown, so nothing is written.
        if (isDetached()) {
            return;
        }
        List<WeekOverViewResultData.ResultBean.DailyFcstsBean> datas = DataStore.instance().getWeekOverViewData();
        // With nothing stored, the chain is requested again instead of clearing the columns.
        if (datas == null || datas.size() == 0) {
            loadData();
            return;
        }
        int size = datas.size();
        for (int i = 0; i < size; i++) {
            WeekOverViewResultData.ResultBean.DailyFcstsBean data = datas.get(i);
            // The two lookups differ only in the code passed and the final flag, which is false
            // for the day icon and true for the night icon.
            int dayRes = WeatherImageUtil.getWeatherIconByCode(getContext(), data.getCode_day(), "", false);
            int nightRes = WeatherImageUtil.getWeatherIconByCode(getContext(), data.getCode_night(), "", true);
            mDayTempImages[i].setImageResource(dayRes);
            mNightTempImages[i].setImageResource(nightRes);
            mWindTitles[i].setText(data.getWd_day() + "\n" + data.getWc_day());
            mDayTempDescs[i].setText(data.getText_day());
            mNightTempDescs[i].setText(data.getText_night());
            // Only the first column has its icons dimmed; setWeekAndDateName labels that column as
            // yesterday.
            if (i == 0) {
                ViewCompat.setAlpha(mDayTempImages[0], 0.23529412F);
                ViewCompat.setAlpha(mNightTempImages[0], 0.23529412F);
            }
            setWeekAndDateName(i, data.getDate());
        }
        // The graphs receive the whole list, including the merged AQI values, after the columns
        // are filled.
        mTempView.setData(datas);
        mAqiView.setData(datas);
    }

    /**
     * 通过日期设置 星期几
     *
     * @param index
     * @param dateStr
     */
    private void setWeekAndDateName(int index, String dateStr) {
        Log.d("weather_date", dateStr);
        // The first two columns get fixed labels for yesterday and today, whatever their date.
        // From index 2 on, the weekday comes from parsing dateStr; for example, a date that falls
        // on a Wednesday gives DAY_OF_WEEK 4 and weekStr[3].
        if (index == 0) {
            mWeekTitles[0].setText("昨天");
        } else if (index == 1) {
            mWeekTitles[1].setText("今天");
        } else {
            try {
                Date date = sdf.parse(dateStr);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                mWeekTitles[index].setText(weekStr[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
            } catch (Exception e) {
                // A date that does not parse as yyyy-MM-dd is logged, and that title keeps its
                // previous text.
                log.e("日期格式不对！->" + dateStr, e);
            }
        }
    }
}
