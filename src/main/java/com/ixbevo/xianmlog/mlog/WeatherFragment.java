/*
 * Runs the main weather screen. It shows the location title, a new-weather dot, a red point for
 * unread policies, a background chosen from today's weather code, and an alarm menu whose badges
 * compare server timestamps with ones saved locally. onCreateView binds the views, sizes the child
 * fragments once layout is done, installs the week summary, fills the title, loads warnings and
 * subscribes to the app event bus. A refresh-ok event redraws the background, stops the spinner
 * and briefly shows how old the data is. A refresh-data event, which pull-to-refresh posts,
 * reloads the title, and a read-status event rechecks the red point. Warning state lives in
 * mWarningData and the preference keys timestamp1 to timestamp4: showWarning reads them and
 * dealAlarm writes them.
 */
package com.ixbevo.xianmlog.mlog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.busEvents.ReadStatusEvent;
import com.ixbevo.xianmlog.busEvents.RefreshDataEvent;
import com.ixbevo.xianmlog.busEvents.RefreshOkEvent;
import com.ixbevo.xianmlog.busEvents.WeekWeatherTypeChangeEvent;
import com.ixbevo.xianmlog.data.CheckNewWeaData;
import com.ixbevo.xianmlog.data.CheckPolicyData;
import com.ixbevo.xianmlog.data.TodayOverViewData;
import com.ixbevo.xianmlog.data.WarningData;
import com.ixbevo.xianmlog.db.PoiInfo;
import com.ixbevo.xianmlog.ui.MlogScrollView;
import com.ixbevo.xianmlog.ui.WeatherBgDrawable;
import com.ixbevo.xianmlog.utils.UserUtil;
import com.ixbevo.xianmlog.utils.WeatherImageUtil;
import com.phychan.mylibrary.util.JsonUtil;
import com.phychan.mylibrary.util.TimeUtil;

import java.util.List;

import rx.Subscriber;
import rx.functions.Action1;

import static com.ixbevo.xianmlog.adapters.ViewHolder.get;
import static com.ixbevo.xianmlog.utils.Utility.getSpData;
import static com.ixbevo.xianmlog.utils.Utility.setSpData;

/**
 * One onClick switch serves the title drawer, the alarm title, the nowcast icon and the four items
 * of the alarm menu dialog.
 */
public class WeatherFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.title_location)
    TextView mTitle;
    @BindView(R.id.title_alarm_dot)
    ImageView mWarningTopdot;
    @BindView(R.id.view_red_point)
    View redPoint;
    /**
     * The result's timestamp list is read by position: index 1 pairs with key timestamp1, index 0
     * with timestamp2, and indexes 2 and 3 with timestamp3 and timestamp4.
     */
    private WarningData mWarningData;
    private View mRootView;

    /**
     * Built on the first showAlarmMenu call and reused afterwards; the four TextView fields below
     * are assigned only at that point.
     */
    private Dialog alarmMenu;
    private TextView weatherAlarm;
    private TextView nearAlarm;
    private TextView waterAlarm;
    private TextView rainAlarm;


    /**
     * Posts the delayed fade-out of the refresh-time label.
     */
    Handler handler = new Handler();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        mRootView = inflater.inflate(R.layout.fragment_weather, container, false);
        ButterKnife.bind(this,mRootView);
        initView();
        // The argument is ignored; the week container always gets a new summary fragment.
        switchWeekShowType(new WeekWeatherTypeChangeEvent(0));
        loadUserAllPoiInfo();
        loadWarningData();
        addSubscription(Mlog.eBus().toUIObserverable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                // This event type is matched and consumed with no action, so it never reaches the
                // later branches.
                if (o instanceof WeekWeatherTypeChangeEvent){
                } else if (o instanceof RefreshOkEvent){
                    updateBackground();
                    ((SwipeRefreshLayout)get(mRootView,R.id.refresh_layout)).setRefreshing(false);
                    try {
                        // The returned string is treated as epoch milliseconds because it is
                        // subtracted from currentTimeMillis. A null overview or an unparsable time
                        // is caught below and leaves the label unchanged, after the background and
                        // spinner have already been updated.
                        String time = TimeUtil.dateToStamp2(DataStore.instance().getTodayOverViewData().getUpTime());
                        long d = Long.parseLong(time);
                        long elapsed = System.currentTimeMillis() - d;
                        final TextView tv_refresh_time= get(mRootView, R.id.tv_refresh_time);
                        Log.e("zhaolin", "更新时间==" + "time=="+time+ "   "
                                + "stamp=="+d + "  "
                                + "d=="+elapsed + "  "
                                + "formatTime(d)=="+formatTime(elapsed));
                        // For example, an elapsed time of 5,400,000 ms (90 minutes) is over one
                        // hour, so the text reads 1小时.
                        tv_refresh_time.setText("更新成功 " + formatTime(elapsed) + "前发布");
                        // Fades the label in, then the posted runnable fades it out 3000 ms later.
                        alpha(true,tv_refresh_time);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                alpha(false,tv_refresh_time);
                            }},3000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (o instanceof RefreshDataEvent) {
                    loadUserAllPoiInfo();
                } else if (o instanceof ReadStatusEvent){
                    refreshRedPoint();
                }
            }
        }));

        // Posting defers the first background until layout has run, so the root view's width and
        // height are no longer zero.
        mRootView.post(new Runnable() {
            @Override
            public void run() {
                updateBackground();
            }
        });
        refreshRedPoint();
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecks the new-weather dot each time the fragment resumes, not only at creation.
        isReaded();
    }

    /**
     * Returns quietly when the view is missing or the fragment is detached. When showing, the view
     * is made visible before the fade-in starts. When hiding, the view is set to GONE right after
     * the fade-out starts.
     */
    private void alpha(boolean show,View view) {
        if (view == null) return;
        if (getActivity() == null) return;
        if (show) view.setVisibility(View.VISIBLE);
        view.startAnimation(show ?
            (AlphaAnimation)AnimationUtils.loadAnimation(getActivity(), R.anim.anim_alpha_up) :
            (AlphaAnimation)AnimationUtils.loadAnimation(getActivity(), R.anim.anim_alpha_down)
        );
        if (!show) view.setVisibility(View.GONE);
    }

    /**
     * A status of "0" hides the dot with INVISIBLE, which keeps its space; any other status shows
     * it. Errors are ignored, so the dot keeps its previous state.
     */
    private void isReaded(){
        addSubscription(Mlog.xianApi().checkNewWea(UserUtil.getToken())
                .compose(Mlog.<CheckNewWeaData>workerThreadChange())
                .subscribe(new Subscriber<CheckNewWeaData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(CheckNewWeaData checkNewWeaData) {
                        if ("0".equals(checkNewWeaData.getStatus())){
                            mWarningTopdot.setVisibility(View.INVISIBLE);
                        } else {
                            mWarningTopdot.setVisibility(View.VISIBLE);
                        }
                    }
                }));
    }

    //格式化时间
    private String formatTime(long d) {
        // Both branches truncate. For example, 59,999 ms gives 0分钟, and exactly 3,600,000 ms is
        // not greater than an hour, so it gives 60分钟 rather than 1小时.
        long minute = 1000 * 60;
        long hour = minute * 60;
        if (d > hour)return d / hour + "小时"; else
            return  d / 1000 / 60 + "分钟";
    }

    /**
     * Fetches warnings once at creation. Errors are ignored, and the showWarning(0) result is
     * discarded.
     */
    private void loadWarningData() {
        addSubscription(Mlog.xianApi().getWarningData()
                .compose(Mlog.<WarningData>workerThreadChange())
                .subscribe(new Subscriber<WarningData>() {
                    @SuppressWarnings("StringBufferReplaceableByString")
                    @Override
                    public void onNext(WarningData warningData) {
                        log.d(warningData.toString());
                        // Kept for later showWarning and dealAlarm calls, which do nothing while
                        // this is null.
                        mWarningData = warningData;
                        showWarning(0);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                }));

    }

    private void initView() {
        // The resize is posted inside, so it runs only after the refresh layout has a measured
        // height.
        resetFragmentsSize();
        mRootView.findViewById(R.id.fl_title_drawer).setOnClickListener(this);
        mRootView.findViewById(R.id.title_alarm).setOnClickListener(this);
        mRootView.findViewById(R.id.weather_nc_icon).setOnClickListener(this);
        MlogScrollView scrollView = get(mRootView,R.id.scrollView);
        // Passes the negated scroll offset so the background drawable moves against the content as
        // it scrolls.
        scrollView.setScrollListener(new MlogScrollView.ScrollListener() {
            @Override
            public void onScrollChanged(int x, int y, int oldX, int oldY) {
                final Drawable drawable = mRootView.getBackground();
                // The instanceof check already excludes null, and it skips any background that is
                // not the weather drawable.
                if (drawable != null && drawable instanceof WeatherBgDrawable) {
                    ((WeatherBgDrawable)drawable).setScrollY(-y);
                }
            }
        });

        SwipeRefreshLayout swipeRefreshLayout = get(mRootView,R.id.refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Mlog.eBus().post(new RefreshDataEvent());
            }
        });
        // The spinner stays on until a RefreshOkEvent arrives.
        swipeRefreshLayout.setRefreshing(true);
    }

    private void updateBackground() {
        if (mRootView == null) {
            return;
        }
        final TodayOverViewData data = DataStore.instance().getTodayOverViewData();
        // Falls back to code "00" when no overview data has been stored yet.
        final String wcode = data == null ? "00" : data.getWcode();
        final int width = mRootView.getWidth();
        final int height = mRootView.getHeight();
        View viewContent = get(mRootView,R.id.content_container);
        int contentTop = viewContent.getHeight();
        View viewTitle = get(mRootView,R.id.title);
        View viewRefreshLayout = get(mRootView,R.id.refresh_layout);
        MlogScrollView scrollView = get(mRootView,R.id.scrollView);
        final int blankTop = viewTitle.getHeight();
        contentTop -= blankTop;
        final int blankBottom = viewRefreshLayout.getHeight();
        contentTop -= blankBottom;
        contentTop -= viewTitle.getHeight();

        // The drawable is sized to the root view and given the refresh layout height and the
        // current scroll offset, so it matches the offset the scroll listener later applies.
        final Drawable weatherBgByCode = WeatherImageUtil.getWeatherBgByCode(getContext(),
                wcode, width, height, viewRefreshLayout.getHeight(), scrollView.getScrollY());
        mRootView.setBackgroundDrawable(weatherBgByCode);
    }


    @Override
    public void onClick(View v) {
        // Each of the four menu items first saves the seen timestamps through dealAlarm, then
        // refreshAlarm re-evaluates the badges; only the first two also open a web page.
        switch (v.getId()) {
            case R.id.fl_title_drawer:
                PlaceSettingsActivityMy.startPSActivity(getContext());
                break;
            //天气预报
            case R.id.weather_alarm:
                dealAlarm(1);
                refreshAlarm();
                WebActivityMy.launchWeb(getContext(), "天气预报", "http://www.forecast.example/app/taipingyang/indexContent.html");
                break;
            //临近预报
            case R.id.near_alarm:
                dealAlarm(2);
                refreshAlarm();
                WebActivityMy.launchWeb(getContext(), "天气预报", "http://ppd.forecast.example/cdtl/#/danger");
                break;
            //暴雨预警
            case R.id.water_alarm:
                dealAlarm(3);
                refreshAlarm();
                break;
            //降雨强度
            case R.id.rain_alarm:
                dealAlarm(4);
                refreshAlarm();
                break;
            case R.id.title_alarm:
                // Returns instead of breaking; both simply leave the method.
                DetailListActivity.start(getActivity());
                return;
            //未来2小时降水
            case R.id.weather_nc_icon:
                PoiInfo currentPos = DataStore.instance().getCurrentPos();
                // Only the title text is URI-encoded; longitude and latitude are appended as they
                // are.
                String url = "http://203.0.113.23:8080/xafx/index.html?lng=" + currentPos.getLng() + "&lat=" + currentPos.getLat()+ "&address=" + Uri.encode(mTitle.getText().toString());
                log.d("未来2小时降水->"+url);
                WebActivityMy.launchWeb(getContext(), "未来2小时降水", url);
                break;
        }
    }

    /**
     * 展示警报
     * @param alarmName 0 点标识 1 天气预报  2 临近预报   3 暴雨预警  4 降雨强度
     */
    private boolean showWarning(int alarmName) {
        // Returns false until warnings have loaded. Cases 0 to 3 read indexes up to 3, so the list
        // must hold at least four entries, or get throws IndexOutOfBoundsException. Stored keys
        // are parsed with parseLong, which accepts the numeric strings that dealAlarm writes.
        if (mWarningData == null) return false;

        String alarm_key_timestamp1 = "timestamp1";  //天气预报
        String alarm_key_timestamp2 = "timestamp2";  //临近预报
        String alarm_key_timestamp3 = "timestamp3";  //暴雨预警
        String alarm_key_timestamp4 = "timestamp4";  //降雨强度

        String timestamp1 = getSpData(getContext(), alarm_key_timestamp1);
        String timestamp2 = getSpData(getContext(), alarm_key_timestamp2);
        String timestamp3 = getSpData(getContext(), alarm_key_timestamp3);
        String timestamp4 = getSpData(getContext(), alarm_key_timestamp4);
        List<Long> times = mWarningData.getResult().getTimestamps();
        // Null entries are replaced in place with 0L so the comparisons below never unbox null.
        // This changes the shared list, so dealAlarm later sees 0 for them as well.
        for (int i = 0; i < times.size(); i++) {
            if (times.get(i) == null) {
                times.set(i, 0L);
            }
        }
        switch (alarmName) {
            //点标识
            case 0:
                int tp1 = 0 , tp2 = 0, tp3 = 0, tp4 = 0;
                    //天气预报
                    if (!TextUtils.isEmpty(timestamp1)) {
                      tp1 = (times.get(1) < Long.parseLong(timestamp1)) ? -1 : ((times.get(1) == Long.parseLong(timestamp1)) ? 0 : 1);
                    } else {
                      long t1 = times.get(1);
                    }
                    //临近预报
                    if (!TextUtils.isEmpty(timestamp2)) {
                      tp2 = (times.get(0) < Long.parseLong(timestamp2)) ? -1 : ((times.get(0) == Long.parseLong(timestamp2)) ? 0 : 1);
                    } else {
                      long t2 = times.get(0);
                    }
                    //暴雨预警
                    //暴雨预警,两种其中一种主数据大于0，并且本地数据为空
                    if ((times.get(2) > 0 && TextUtils.isEmpty(timestamp3)) || ( times.get(3) > 0 && TextUtils.isEmpty(timestamp4))) {
                        break;
                    } else if ((!TextUtils.isEmpty(timestamp3) && ( times.get(2) > Long.parseLong(timestamp3))) ) {//暴雨预警主数据大于本地数据
                        break;
                    } else if (TextUtils.isEmpty(timestamp4)) {//降雨强度本地数据为空
                        break;
                    } else {
                        tp4 = times.get(3) < Long.parseLong(timestamp4) ? -1 : (times.get(3) == Long.parseLong(timestamp4) ? 0 : 1);
                    }
                break;
            //天气预报
            case 1:
                // True when the server time is later than the saved one. For example, after
                // dealAlarm stored 500+1000 as "1500", a server time of 500 gives false, and the
                // badge stays off until the server reports more than 1500.
                if (!TextUtils.isEmpty(timestamp1)) {
                    return times.get(1) > Long.parseLong(timestamp1);
                } else {
                    // With nothing saved yet, any positive server time counts as new.
                    return times.get(1) > 0;
                }
                //临近预报
            case 2:
                if (!TextUtils.isEmpty(timestamp2)) {
                    return times.get(0) > Long.parseLong(timestamp2);
                } else {
                    return times.get(0) > 0;
                }
                //暴雨预警
            case 3:
                //暴雨预警,两种其中一种主数据大于0，并且本地数据为空
                if ((times.get(2) > 0 && TextUtils.isEmpty(timestamp3)) || ( times.get(3) > 0 && TextUtils.isEmpty(timestamp4))) {
                    return true;
                } else if ((!TextUtils.isEmpty(timestamp3) && ( times.get(2) > Long.parseLong(timestamp3))) ||
                        (!TextUtils.isEmpty(timestamp4) && ( times.get(3) > Long.parseLong(timestamp4)))) {//暴雨预警，这两种其中一种主数据大于本地数据
                    return true;
                }
                return false;
            //降雨强度
            case 4:
                // Always false, so the rain item's drawable is cleared whenever badges are
                // evaluated.
                return false;
        }
        return false;
    }

    /**
     * 处理关闭
     */
    private void dealAlarm(int type) {
        // Saves each server timestamp plus 1000. Because showWarning compares with a strict
        // greater-than, a badge stays off until the server reports a time more than 1000 past the
        // one the user saw.
        if (mWarningData == null) return;

        //天气预报
        String alarm_key_timestamp1 = "timestamp1";
        //临近预报
        String alarm_key_timestamp2 = "timestamp2";
        //暴雨预警
        String alarm_key_timestamp3 = "timestamp3";
        //降雨强度
        String alarm_key_timestamp4 = "timestamp4";
        List<Long> times = mWarningData.getResult().getTimestamps();

        switch (type) {
            case 1:
                //天气预报
                 if (times.size() > 1)setSpData(getContext(), alarm_key_timestamp1, String.valueOf(times.get(1)+1000));
                break;
            case 2:
                //临近预报
                if (times.size() > 2)setSpData(getContext(), alarm_key_timestamp2, String.valueOf(times.get(0)+1000));
                break;
            case 3:
                // Each key is written only when its entry is positive. A zero entry leaves its key
                // unset, so a later positive value still counts as new in showWarning case 3.
                if (times.size() > 3) {
                    //暴雨预警
                    if (times.get(2) > 0)setSpData(getContext(), alarm_key_timestamp3, String.valueOf(times.get(2)+1000));
                    //降雨强度
                    if (times.get(3) > 0)setSpData(getContext(), alarm_key_timestamp4, String.valueOf(times.get(3)+1000));
                }
                break;
            case 4:
                break;
            default:
        }
    }

    /**
     * The first call builds the dialog, routes the item clicks to this fragment's onClick, and
     * removes the compound drawables of items that have nothing new. Drawables are only ever
     * removed here, never restored. Later calls just show the same dialog again.
     */
    private void showAlarmMenu(View v){
        if (alarmMenu == null) {
            alarmMenu = new Dialog(getContext(),R.style.menu_dialog);
            alarmMenu.setContentView(R.layout.view_alarm_menu);
            weatherAlarm = (TextView) alarmMenu.findViewById(R.id.weather_alarm);
            nearAlarm = (TextView) alarmMenu.findViewById(R.id.near_alarm);
            waterAlarm = (TextView) alarmMenu.findViewById(R.id.water_alarm);
            rainAlarm = (TextView) alarmMenu.findViewById(R.id.rain_alarm);

            weatherAlarm.setOnClickListener(this);
            nearAlarm.setOnClickListener(this);
            waterAlarm.setOnClickListener(this);
            rainAlarm.setOnClickListener(this);

            if (!showWarning(1)) {
                weatherAlarm.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);//1：左，2：上，3：右，4：下
            }
            if (!showWarning(2)) {
                nearAlarm.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);//1：左，2：上，3：右，4：下
            }
            if (!showWarning(3)) {
                waterAlarm.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);//1：左，2：上，3：右，4：下
            }
            if (!showWarning(4)) {
                rainAlarm.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);//1：左，2：上，3：右，4：下
            }
            alarmMenu.show();
            // Window attributes are applied after show(). They place the dialog at the top right,
            // just below the anchor view's bottom edge, on a transparent background.
            final Window window = alarmMenu.getWindow();
            if (window != null) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
                layoutParams.y = v.getBottom();
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setAttributes(layoutParams);
                window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            }
        } else {
            alarmMenu.show();
        }
    }

    /**
     * 刷新预警
     */
    private void refreshAlarm(){
        // Badges are re-evaluated only while the menu is visible. The showWarning(0) call still
        // runs in every case.
        if (alarmMenu != null && alarmMenu.isShowing()) {
            if (!showWarning(1)) {
                weatherAlarm.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);//1：左，2：上，3：右，4：下
            }
            if (!showWarning(2)) {
                nearAlarm.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);//1：左，2：上，3：右，4：下
            }
            if (!showWarning(3)) {
                waterAlarm.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);//1：左，2：上，3：右，4：下
            }
            if (!showWarning(4)) {
                rainAlarm.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);//1：左，2：上，3：右，4：下
            }
        }
        showWarning(0);
    }

    private void switchWeekShowType(WeekWeatherTypeChangeEvent event) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

            // Fades between the old and new week fragment. commitAllowingStateLoss lets the commit
            // go through even after the state has been saved.
            transaction.setCustomAnimations(R.anim.fade_in,R.anim.fade_out);
            FragmentWeekSummary summaryFragment = new FragmentWeekSummary();
            transaction.replace(R.id.weather_week_container,summaryFragment).commitAllowingStateLoss();
    }

    private void resetFragmentsSize() {
        final SwipeRefreshLayout refreshView = get(mRootView, R.id.refresh_layout);
        // Posted so that getHeight returns the measured height. For example, 1000 px gives
        // today-detail 800, three-day 200 and the week container 1000. The child fragments are
        // looked up by layout id and cast to their expected types.
        refreshView.post(new Runnable() {
            @Override
            public void run() {
                final int totalHeight  = refreshView.getHeight();
                final int detailHeight = totalHeight * 4 / 5;
                final int threeHeight  = totalHeight * 1 / 5;
                final int weekHeight  = refreshView.getHeight();

                final FragmentTodayDetail fdt = (FragmentTodayDetail) getChildFragmentManager().findFragmentById(R.id.weather_today);
                if (fdt.getView() != null) {
                    ViewGroup.LayoutParams layoutParams = fdt.getView().getLayoutParams();
                    layoutParams.height = detailHeight;
                    fdt.getView().setLayoutParams(layoutParams);
                }

                final ThreeDayWeatherFragment tdwf = (ThreeDayWeatherFragment) getChildFragmentManager().findFragmentById(R.id.weather_three_day);
                if (tdwf.getView() != null) {
                    ViewGroup.LayoutParams layoutParams = tdwf.getView().getLayoutParams();
                    layoutParams.height = threeHeight;
                    tdwf.getView().setLayoutParams(layoutParams);
                }

                View weekView = get(mRootView,R.id.weather_week_container);
                ViewGroup.LayoutParams layoutParams = weekView.getLayoutParams();
                layoutParams.height = weekHeight;
                weekView.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Shows the red point when either the user agreement or the privacy policy is unread, and
     * hides it with GONE otherwise; errors are only logged.
     */
    private void refreshRedPoint() {
        Log.d("redPoint","WeatherFragment http start");
        addSubscription(Mlog.xianApi().checkPolicy(UserUtil.getMobile())
                .compose(Mlog.<CheckPolicyData>workerThreadChange())
                .subscribe(new Subscriber<CheckPolicyData>() {
                    @Override
                    public void onCompleted() {
                        Log.d("resultBeanJson","complete");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("resultBeanJson","error");
                    }

                    @Override
                    public void onNext(CheckPolicyData checkPolicyData) {
                        Log.d("resultBeanJson", JsonUtil.toJson(checkPolicyData));
                        if (checkPolicyData.getData().getUserPolicy().isUserAgreementUnread() || checkPolicyData.getData().getUserPolicy().isPrivacyPolicyUnread()){
                            Log.d("redPoint","WeatherFragment v");
                            redPoint.setVisibility(View.VISIBLE);
                        } else {
                            Log.d("redPoint","WeatherFragment g");
                            redPoint.setVisibility(View.GONE);
                        }
                    }
                }));
    }

    private void loadUserAllPoiInfo() {
        // The title comes from the current position's display address, both at creation and on
        // every RefreshDataEvent.
        mTitle.setText(DataStore.instance().getCurrentPos().getShowAddress());
    }
}
