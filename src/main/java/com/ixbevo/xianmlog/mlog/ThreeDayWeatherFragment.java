/*
 * Shows the forecast for list entries 1 to 3 (entry 0 is skipped), each with a temperature range,
 * a weather text and an air-quality badge. onResume shows the list cached in DataStore, or loads
 * it when the cache is empty. Loading chains two requests: the week overview, then the AQI list,
 * whose values are copied into the forecast entries by index before the list is cached and shown.
 * A RefreshDataEvent on the app bus triggers a reload. All requests and the bus listener live in
 * one CompositeSubscription that exists from onResume until onDestroyView.
 */
package com.ixbevo.xianmlog.mlog;

import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;

import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.busEvents.RefreshDataEvent;
import com.ixbevo.xianmlog.data.AqiData;
import com.ixbevo.xianmlog.data.WeekOverViewResultData;
import com.ixbevo.xianmlog.db.PoiInfo;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class ThreeDayWeatherFragment extends com.phychan.mylibrary.base.BaseFragment {

    @BindView(R.id.tv_day1)
    TextView tvDay1;
    @BindView(R.id.tv_degree1)
    TextView tvDegree1;
    @BindView(R.id.tv_day1_t)
    TextView tvDay1T;
    @BindView(R.id.tv_day1_weather)
    TextView tvDay1Weather;
    @BindView(R.id.tv_day2)
    TextView tvDay2;
    @BindView(R.id.tv_degree2)
    TextView tvDegree2;
    @BindView(R.id.tv_day2_t)
    TextView tvDay2T;
    @BindView(R.id.tv_day2_weather)
    TextView tvDay2Weather;
    @BindView(R.id.tv_day3)
    TextView tvDay3;
    @BindView(R.id.tv_degree3)
    TextView tvDegree3;
    @BindView(R.id.tv_day3_t)
    TextView tvDay3T;
    @BindView(R.id.tv_day3_weather)
    TextView tvDay3Weather;
    /**
     * Null before the first onResume and after onDestroyView; loadData and getAqiData add to it,
     * so they rely on onResume having created it.
     */
    private CompositeSubscription subscriptions;
    /**
     * The bus listener from the latest onResume. onPause removes it from the composite, which also
     * unsubscribes it, so listeners do not pile up across resumes.
     */
    private Subscription busSubscription;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_three_day;
    }

    @Override
    protected void init() {
        Log.e("ThreeWeekData", "create");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }

        List<WeekOverViewResultData.ResultBean.DailyFcstsBean> dailyFcsts =
                DataStore.instance().getWeekOverViewData();

        // A missing or empty cache triggers a network load. A cached list must hold at least four
        // entries, since showData reads indices 1 to 3.
        if (dailyFcsts == null || dailyFcsts.size() == 0) {
            loadData();
        } else {
            showData(dailyFcsts);
        }

        busSubscription = Mlog.eBus().toUIObserverable().subscribe(
                new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (o instanceof RefreshDataEvent) {
                            loadData();
                        }
                    }
                });
        subscriptions.add(busSubscription);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The next onResume listens to the bus again.
        subscriptions.remove(busSubscription);
    }

    /**
     * Each day's weather text is the day text alone when day and night match, otherwise
     * "day转night"; for example "晴" and "多云" give "晴转多云". The temperature reads high°/low°, e.g.
     * "30°/22°".
     */
    private void showData(List<WeekOverViewResultData.ResultBean.DailyFcstsBean> beans) {
        String weather1;
        if (beans.get(1).getText_day().equals(beans.get(1).getText_night())) {
            weather1 = beans.get(1).getText_day();
        } else {
            weather1 = beans.get(1).getText_day() + "转" + beans.get(1).getText_night();
        }

        String weather2;
        if (beans.get(2).getText_day().equals(beans.get(2).getText_night())) {
            weather2 = beans.get(2).getText_day();
        } else {
            weather2 = beans.get(2).getText_day() + "转" + beans.get(2).getText_night();
        }

        String weather3;
        if (beans.get(3).getText_day().equals(beans.get(3).getText_night())) {
            weather3 = beans.get(3).getText_day();
        } else {
            weather3 = beans.get(3).getText_day() + "转" + beans.get(3).getText_night();
        }

        tvDay1T.setText(beans.get(1).getHigh() + "°/" + beans.get(1).getLow() + "°");
        tvDay2T.setText(beans.get(2).getHigh() + "°/" + beans.get(2).getLow() + "°");
        tvDay3T.setText(beans.get(3).getHigh() + "°/" + beans.get(3).getLow() + "°");
        tvDay1Weather.setText(weather1);
        tvDay2Weather.setText(weather2);
        tvDay3Weather.setText(weather3);

        setAqiData(tvDegree1, beans.get(1).getTip_aqi());
        setAqiData(tvDegree2, beans.get(2).getTip_aqi());
        setAqiData(tvDegree3, beans.get(3).getTip_aqi());
    }

    /**
     * The position is read once and captured, so both requests and the DataStore write use the
     * same place even if the current position changes meanwhile.
     */
    private void loadData() {
        final PoiInfo info = DataStore.instance().getCurrentPos();
        subscriptions.add(Mlog.defaultApi().getWeekOverView(info.getLng(), info.getLat())
                .compose(Mlog.<WeekOverViewResultData>workerThreadChange())
                .subscribe(new Subscriber<WeekOverViewResultData>() {

                    @Override
                    public void onCompleted() {
                        Log.e("ThreeWeekData", "data");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("ThreeWeekData", "load week overview failed!", e);
                    }

                    @Override
                    public void onNext(WeekOverViewResultData weekOverViewResultData) {
                        // getAqiData reads the AQI list at each forecast index, so the forecast
                        // list must not be longer than the AQI list; an eight-entry result is cut
                        // to seven by dropping the last entry.
                        if (weekOverViewResultData.getResult().getDaily_fcsts().size() == 8) {
                            weekOverViewResultData.getResult().getDaily_fcsts().remove(7);
                        }

                        getAqiData(weekOverViewResultData, info);
                    }
                }));
    }

    /**
     * Runs only after a successful forecast load. If the AQI request fails, nothing is cached or
     * shown. On success each forecast entry gets the AQI value and level at the same index, and
     * the merged list is cached for this position before it is shown.
     */
    private void getAqiData(final WeekOverViewResultData weekOverViewDatas, final PoiInfo info) {

        subscriptions.add(Mlog.defaultApi().getAqi7day(info.getLng(), info.getLat())
                .compose(Mlog.<AqiData>workerThreadChange())
                .subscribe(new Subscriber<AqiData>() {

                    @Override
                    public void onCompleted() {
                        Log.e("ThreeWeekData", "data");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("ThreeWeekData", "load week summary failed!");
                    }

                    @Override
                    public void onNext(AqiData aqiData) {
                        for (int index = 0; index < weekOverViewDatas.getResult().getDaily_fcsts().size(); index++) {
                            WeekOverViewResultData.ResultBean.DailyFcstsBean bean = weekOverViewDatas.getResult().getDaily_fcsts().get(index);
                            bean.setAqi(aqiData.getResult().getAqi_daily_fcsts().get(index).getAqi());
                            bean.setTip_aqi(aqiData.getResult().getAqi_daily_fcsts().get(index).getAqi_level());
                        }

                        DataStore.instance().setWeekOverViewData(info, weekOverViewDatas.getResult().getDaily_fcsts());
                        showData(weekOverViewDatas.getResult().getDaily_fcsts());
                    }
                }));
    }

    /**
     * "优" and "良" both give "良好" on green, and "轻度污染" gives "轻度" on orange. Every other level,
     * including unknown strings, falls to "重度" on red. A null level throws, because a String
     * switch calls hashCode.
     */
    private void setAqiData(TextView view, String tip_aqi) {
        switch (tip_aqi) {
            case "优":
            case "良":
                view.setText("良好");
                view.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_green_round));
                break;

            case "轻度污染":
                view.setText("轻度");
                view.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_orange_round));
                break;

            default:
                view.setText("重度");
                view.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_red_round));
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // The null check covers a view destroyed before any onResume. Unsubscribing cancels
        // pending requests so their callbacks cannot touch views that no longer exist.
        if (subscriptions != null) {
            subscriptions.unsubscribe();
            // an unsubscribed CompositeSubscription rejects new work, so a fresh one is made on next resume
            subscriptions = null;
        }
        super.onDestroyView();
    }
}
