/*
 * Lists rainfall estimates for either the next two hours or the next three days, chosen by the
 * RequestStatus extra passed to start. init reads the extras first because the item layout, the
 * header and the attached adapter all depend on requestStatus; it then builds both adapters but
 * attaches only one. Each refresh, whether from init or from a swipe, fetches one hour- or
 * day-stamped data set from the xian API. When the RainCode extra is non-empty, it keeps only the
 * rows whose getXuxian contains that code and shows them in the attached adapter. The swipe
 * spinner is switched on in setData and off again when the request completes or fails.
 */
package com.ixbevo.xianmlog.mlog;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.data.RainData;
import com.phychan.mylibrary.base.BaseActivity;
import com.phychan.mylibrary.util.UiUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import rx.Subscriber;

/**
 * 降雨量列表页
 */
public class PrecipitationActivity extends BaseActivity  implements SwipeRefreshLayout.OnRefreshListener{

    @BindView(R.id.rv_precipitation)
    RecyclerView rvPrecipitation;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    BaseQuickAdapter<RainData.HourData,BaseViewHolder> hourAdapter;
    BaseQuickAdapter<RainData.DayData,BaseViewHolder> dayAdapter;
    /**
     * Assigned from the inflated header view in initHeader, so it is null until that method has
     * run.
     */
    TextView tv_precipitation_title;

    /**
     * Any RequestStatus other than STATUS_REQUEST_TWOH selects the three-day view; in this class
     * STATUS_REQUEST_THREEDAY is never compared by value.
     */
    public static final int STATUS_REQUEST_TWOH = 17;//两小时
    public static final int STATUS_REQUEST_THREEDAY = 18;//未来三天
    private int requestStatus;
    /**
     * Null or empty means no filtering; otherwise a row is kept and shown only when its getXuxian
     * contains this code.
     */
    private String rainCode;

    /**
     * Passes the view type and the filter code as the RequestStatus and RainCode extras that init
     * reads back.
     */
    public static void start(Context context,int requestStatus,String rainCode){
        Intent starter = new Intent(context,PrecipitationActivity.class);
        starter.putExtra("RequestStatus",requestStatus);
        starter.putExtra("RainCode",rainCode);
        context.startActivity(starter);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_precipitation;
    }

    @Override
    protected void init() {
        refreshLayout.setOnRefreshListener(this);

        rainCode = getIntent().getStringExtra("RainCode");
        // A missing RequestStatus extra falls back to the two-hour view.
        requestStatus = getIntent().getIntExtra("RequestStatus",STATUS_REQUEST_TWOH);



        Drawable locationIcon = ContextCompat.getDrawable(this,R.drawable.ic_white_location);
        toolbar_title.setCompoundDrawablesWithIntrinsicBounds(locationIcon,null,null,null);
        toolbar_title.setCompoundDrawablePadding(UiUtils.dipToPx(this,4));
        setTitleText(DataStore.instance().getCurrentPos().getShowAddress());

        rvPrecipitation.setLayoutManager(new LinearLayoutManager(this));
        // Both adapters take their item layout from getItemLayout, which is why requestStatus has
        // to be read above first; only one of the two is ever attached to the RecyclerView.
        hourAdapter =new BaseQuickAdapter<RainData.HourData, BaseViewHolder>(getItemLayout()) {
            @Override
            protected void convert(BaseViewHolder helper, RainData.HourData item) {
                setHourAdapterData(helper,item);
            }
        };
        dayAdapter = new BaseQuickAdapter<RainData.DayData, BaseViewHolder>(getItemLayout()) {
            @Override
            protected void convert(BaseViewHolder helper, RainData.DayData item) {
                setDayAdapterData(helper,item);
            }
        };

        // Must run before the title text is set below, since it is what assigns
        // tv_precipitation_title.
        initHeader();
        if (requestStatus == STATUS_REQUEST_TWOH){
            tv_precipitation_title.setText("未来2小时降水估测（mm）");
            rvPrecipitation.setAdapter(hourAdapter);
        }else{
            tv_precipitation_title.setText("未来3天降水估测（mm）");
            rvPrecipitation.setAdapter(dayAdapter);
        }

       // Starts the first load with the spinner shown, the same path a swipe takes.
       onRefresh();
    }

    private void initHeader() {
        View headerView;
        if (requestStatus == STATUS_REQUEST_TWOH) {
            // The header goes on the adapter that init attaches for this mode.
            headerView = LayoutInflater.from(this).inflate(R.layout.header_two_hour, null);
            hourAdapter.addHeaderView(headerView);
            TextView tv_time = (TextView) headerView.findViewById(R.id.tv_time);
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);

            // Calendar.MONTH counts from 0, hence the +1; month index 2 and day 7 become "03" and
            // "07".
            String mMonth =(month+1)<10 ?"0"+(month+1):(month+1)+"";
            String mDay =day<10 ?"0"+day:day+"";
            String mH = hour < 10 ? "0"+hour:hour+"";
            String mM = minute < 10 ? "0"+minute:minute+"";
            // The header spans now to two hours later, e.g. "2026-11-30 23:10 至 2026-12-01 01:10".
            calendar.add(Calendar.HOUR_OF_DAY, 2);

            // The left side of the span uses the fields read before the two-hour add, and the
            // right side is formatted from the advanced calendar.
            StringBuilder dateSb = new StringBuilder();
            dateSb.append(year).append("-");
            dateSb.append(mMonth).append("-");
            dateSb.append(mDay).append(" ");
            dateSb.append(mH).append(":");
            dateSb.append(mM).append(" 至 ");
            dateSb.append(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(calendar.getTime()));

            tv_time.setText(dateSb.toString());
        } else {
            Calendar calendar = Calendar.getInstance();
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            SimpleDateFormat dayFormat = new SimpleDateFormat("dd", Locale.getDefault());
            // Adding to the calendar lets the next two day numbers roll over a month end: on the
            // 31st of a 31-day month the headers read 31日, 01日, 02日.
            String mDay1 =day<10 ?"0"+day:day+"";
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            String mDay2 = dayFormat.format(calendar.getTime());
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            String mDay3 = dayFormat.format(calendar.getTime());

            headerView = LayoutInflater.from(this).inflate(R.layout.header_three_day,null);
            dayAdapter.addHeaderView(headerView);
            TextView tv_day_1 = (TextView) headerView.findViewById(R.id.tv_day_1);
            TextView tv_day_2 = (TextView) headerView.findViewById(R.id.tv_day_2);
            TextView tv_day_3 = (TextView) headerView.findViewById(R.id.tv_day_3);
            tv_day_1.setText(mDay1+"日");
            tv_day_2.setText(mDay2+"日");
            tv_day_3.setText(mDay3+"日");

            // The three-day header hides its time line; both header layouts need tv_time and
            // tv_precipitation_title, because these are looked up in either branch.
            headerView.findViewById(R.id.tv_time).setVisibility(View.GONE);
        }
        tv_precipitation_title = (TextView) headerView.findViewById(R.id.tv_precipitation_title);
    }


    private void setData() {
        // The spinner set here is cleared in each request's onCompleted or onError.
        refreshLayout.setRefreshing(true);
        if (requestStatus == STATUS_REQUEST_TWOH){
            get2HourData();
        }else{
            get3DayData();
        }
    }

    /**
     * 获取两小时的数据
     */
    private void get2HourData() {
        Calendar calendar = Calendar.getInstance();
        // Requests the file stamped yyyyMMddHH. From minute 30 on it uses the current hour,
        // otherwise the previous one: 14:45 asks for hour "14", 14:20 for hour "13", 00:10 on
        // 1 Dec for hour "23" of 30 Nov.
        if (calendar.get(Calendar.MINUTE) < 30){
            calendar.add(Calendar.HOUR_OF_DAY, -1);
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        String mMonth =(month+1)<10 ?"0"+(month+1):(month+1)+"";
        String mDay =day<10 ?"0"+day:day+"";
        String mH = hour < 10 ? "0"+hour:hour+"";

        // Built by concatenation, so month index 2, day 7 and hour 9 give the year followed by
        // "030709".
        String date = year+mMonth+mDay+mH;

        Mlog.xianApi().getRain2HourData("json_2hour",date)
                .compose(Mlog.workerThreadChange())
                .subscribe(new Subscriber<List<RainData.HourData>>() {
                    @Override
                    public void onCompleted() {
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        refreshLayout.setRefreshing(false);
                        // A failure clears the spinner and shows a toast, but leaves whatever rows
                        // are already displayed.
                        Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(List<RainData.HourData> hourData) {
                        // Each successful response replaces the whole list after it has been
                        // filtered by rainCode.
                        hourAdapter.setNewData(toHourValueList(hourData));
                    }
                });
    }

    /**
     * 检测切块气象数据是否包含code
     */
    private List<RainData.HourData> toHourValueList(List<RainData.HourData> mHourList) {
        List<RainData.HourData> result;
        // Without a code, the server list is returned as it is.
        if (TextUtils.isEmpty(rainCode)){
            return mHourList;
        }
        result = new ArrayList<>();
        result.clear();
        for (RainData.HourData hourData:mHourList) {
            // contains is a substring test, so the code matches any getXuxian text that includes
            // it anywhere.
            if (hourData.getXuxian().contains(rainCode)) {
                result.add(hourData);
            }
        }
        return result;
    }
    /**
     * The same filter as toHourValueList, applied to the three-day rows.
     */
    private List<RainData.DayData> toDayValueList(List<RainData.DayData> mDayList) {
        List<RainData.DayData> result;
        if (TextUtils.isEmpty(rainCode)){
            return mDayList;
        }
        result = new ArrayList<>();
        result.clear();
        for (RainData.DayData dayData:mDayList) {
            if (dayData.getXuxian().contains(rainCode)) {
                result.add(dayData);
            }
        }
        return result;
    }

    /**
     * 获取3天的数据
     */
    private void get3DayData() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        String mMonth =(month+1)<10 ?"0"+(month+1):(month+1)+"";
        String mDay =day<10 ?"0"+day:day+"";

        // A day stamp in yyyyMMdd form for today only; unlike get2HourData, it is not shifted back
        // by the time of day.
        String date = year+mMonth+mDay;

        Mlog.xianApi().getRain3DayData("json_3day",date)
                .compose(Mlog.workerThreadChange())
                .subscribe(new Subscriber<List<RainData.DayData>>() {
                    @Override
                    public void onCompleted() {
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        refreshLayout.setRefreshing(false);
                        Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(List<RainData.DayData> hourData) {
                        // Replaces the rows with the filtered three-day list.
                        dayAdapter.setNewData(toDayValueList(hourData));
                    }
                });
    }


    @LayoutRes
    private int getItemLayout(){
        // Chosen by requestStatus, so it gives the right layout only after init has read the
        // extra.
        if (requestStatus == STATUS_REQUEST_TWOH){
            return R.layout.item_precipitation_2;
        }else{
            return R.layout.item_precipitation_3;
        }
    }

    private void setHourAdapterData(BaseViewHolder helper,RainData.HourData item) {
        FrameLayout wrapperView = helper.getView(R.id.fl_layout);
        // A row is shown at 46dp when no code is set or its getXuxian contains the code; otherwise
        // it is collapsed to height 0, so it stays in the list but takes no space.
        if(TextUtils.isEmpty(rainCode) || item.getXuxian().contains(rainCode)) {
            wrapperView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dipToPx(this,46)));
        }else{
            wrapperView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        }

        helper.setText(R.id.tv_data_one,item.getXuxian())
                .setText(R.id.tv_data_two,item.getZhengjie())
                .setText(R.id.tv_data_three,item.getFcst_hour_1()+"mm")
                .setText(R.id.tv_data_four,item.getFcst_hour_2()+"mm")
                .setTextColor(R.id.tv_data_three, item.getFcst_hour_1() >= 50?ContextCompat.getColor(this,R.color.btn_red):ContextCompat.getColor(this,R.color.black))
                .setTextColor(R.id.tv_data_four, item.getFcst_hour_2() >= 50?ContextCompat.getColor(this,R.color.btn_red):ContextCompat.getColor(this,R.color.black));
    }

    private void setDayAdapterData(BaseViewHolder helper,RainData.DayData item) {
        FrameLayout wrapperView = helper.getView(R.id.fl_layout);
        // The same visibility rule as setHourAdapterData; the three-day rows get no red highlight
        // and show a third value in tv_data_five.
        if(TextUtils.isEmpty(rainCode) || item.getXuxian().contains(rainCode)) {
            wrapperView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dipToPx(this,46)));
        }else{
            wrapperView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        }

        helper.setText(R.id.tv_data_one,item.getXuxian())
                .setText(R.id.tv_data_two,item.getZhengjie())
                .setText(R.id.tv_data_three,item.getFcst_rain_1()+"mm")
                .setText(R.id.tv_data_four,item.getFcst_rain_2()+"mm")
                .setText(R.id.tv_data_five,item.getFcst_rain_3()+"mm");
    }

    /**
     * Called by the swipe layout registered in init, and once directly at the end of init.
     */
    @Override
    public void onRefresh() {
        setData();
    }
}
