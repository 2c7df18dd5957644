/*
 * Shows a pull-to-refresh list of either river stations or reservoirs, picked by the requestStatus
 * extra that start() puts on the Intent. init() builds the list and its column header, then calls
 * onRefresh(). onRefresh() fetches a time window of data from Mlog.xianApi(), sorts stations by
 * current discharge or storage (largest first) and each station's records by timestamp (oldest
 * first), caches the response in DataStore and, on status 0, wraps the items in BaseWaterBean for
 * the adapter. The row binder takes the last record as the latest, so it depends on that ascending
 * sort. Every request joins one CompositeSubscription, which onDestroy() unsubscribes.
 */
package com.ixbevo.xianmlog.mlog;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.busEvents.SelectMapEvent2;
import com.ixbevo.xianmlog.data.BaseWaterBean;
import com.ixbevo.xianmlog.data.WaterRiverResData;
import com.ixbevo.xianmlog.data.WaterRsvrResData;
import com.ixbevo.xianmlog.data.WaterRsvrResData.Items;
import com.ixbevo.xianmlog.data.WaterRsvrResData.Records;
import com.phychan.mylibrary.base.BaseActivity;
import com.phychan.mylibrary.util.ItemDivider;
import com.phychan.mylibrary.util.UiUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * The activity is its own row-click, child-click and pull-to-refresh listener, so each of those
 * callbacks checks requestStatus to decide between the river path and the reservoir path.
 */
public class RiverCourseActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.rv_river_course)
    RecyclerView rvRiverCourse;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;



    /**
     * Mode values are only compared by equality: STATUS_COURSE_FLOW selects the river path, and
     * any other value falls into the reservoir branches.
     */
    public static final int STATUS_COURSE_FLOW = 33;
    public static final int STATUS_COURSE_RESERVOIR = 34;

    /**
     * Read once in init() and fixed for the activity's life; it picks the title, the header label,
     * the fetch in onRefresh(), the detail screen and the map event type.
     */
    private int requestStatus;
    /**
     * Created at the start of init(), before onRefresh() can call addSubscription(), so it is
     * never null when a request is added.
     */
    private CompositeSubscription subscriptions;
    /**
     * Holds BaseWaterBean rows of both kinds; convert() reads getDataType() to tell reservoir rows
     * (1) from river rows (2).
     */
    private BaseQuickAdapter<BaseWaterBean,BaseViewHolder> mAdapter;

    /**
     * The mode goes in under the "requestStatus" key that init() reads back; pass
     * STATUS_COURSE_FLOW for rivers or STATUS_COURSE_RESERVOIR for reservoirs.
     */
    public static void start(Context context,int status){
        Intent intent = new Intent(context, RiverCourseActivity.class);
        intent.putExtra("requestStatus",status);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_river_course;
    }

    @Override
    protected void init() {
        subscriptions = new CompositeSubscription();
        // A missing extra defaults to the river mode.
        requestStatus = getIntent().getIntExtra("requestStatus",STATUS_COURSE_FLOW);
        if(requestStatus==STATUS_COURSE_FLOW){
            setTitleText("河道列表");
        }else {
            setTitleText("水库列表");
        }
        refreshLayout.setOnRefreshListener(this);
        rvRiverCourse.setLayoutManager(new LinearLayoutManager(this));
        // convert() binds one row; the header added later in initHeader() is not passed through
        // here.
        mAdapter = new BaseQuickAdapter<BaseWaterBean, BaseViewHolder>(R.layout.item_river_course) {
            @Override
            protected void convert(BaseViewHolder helper, BaseWaterBean item) {
                // Type 1 rows show reservoir storage, type 2 rows show river discharge; a row of
                // any other type only gets its background and map click set.
                if(item.getDataType()==1){
                    Items resData = item.getResData();
                    List<Records> records = resData.getRecords();
                    helper.setText(R.id.tv_address,resData.getName());
                    if(records!=null&&records.size()>0){
                        helper.setVisible(R.id.tv_time,true);
                        // Records were sorted oldest-first before reaching the adapter, so the
                        // last element is the newest reading; an empty or null list hides the time
                        // field.
                        Records records1 = records.get(records.size()-1);
                        Date date = new Date(records1.getTimestamp());
                        // The timestamp is used as epoch milliseconds and shown as month-day in
                        // brackets followed by hour:minute in the device's default locale.
                        helper.setText(R.id.tv_time,new SimpleDateFormat("[MM-dd] HH:mm", Locale.getDefault()).format(date));
                    }else {
                        helper.setVisible(R.id.tv_time,false);
                    }
                    // Storage is scaled by 100 before display; for example 0.456 becomes 45.6 and
                    // shows as "45.6", while 12.34 becomes 1234 and, being at or above 1000, shows
                    // as "1234".
                    helper.setText(R.id.tv_flow,getFloatValWithRate(resData.getCurrentStorage(),false,100f,1000f));
                    helper.setText(R.id.tv_water_level,getFloatVal2(resData.getCurrentStage(),false));
                }else if(item.getDataType()==2){
                    WaterRiverResData.Items riverResData = item.getRiverResData();
                    List<WaterRiverResData.Records> records = riverResData.getRecords();
                    if(records!=null&&records.size()>0){
                        helper.setVisible(R.id.tv_time,true);
                        WaterRiverResData.Records records1 = records.get(records.size()-1);
                        Date date = new Date(records1.getTimestamp());
                        helper.setText(R.id.tv_time,new SimpleDateFormat("[MM-dd] HH:mm", Locale.getDefault()).format(date));
                    }else {
                        helper.setVisible(R.id.tv_time,false);
                    }
                    // River rows label the station as "riverName-stationName", while reservoir
                    // rows show only the name.
                    helper.setText(R.id.tv_address,riverResData.getRiverName()+"-"+riverResData.getName());
                    helper.setText(R.id.tv_flow,getFloatVal(riverResData.getCurrentDischarge(),false));
                    helper.setText(R.id.tv_water_level, getFloatVal2(riverResData.getCurrentstage(),false));
                }
                // Alternates row backgrounds by layout position: odd positions are white, even
                // ones gray.
                if(helper.getLayoutPosition()%2==1){
                    helper.setBackgroundColor(R.id.fl_layout,ContextCompat.getColor(RiverCourseActivity.this,R.color.white));
                }else {
                    helper.setBackgroundColor(R.id.fl_layout,ContextCompat.getColor(RiverCourseActivity.this,R.color.new_gray));
                }
                // Registers the map area for child clicks so that taps on it reach
                // onItemChildClick() instead of onItemClick().
                helper.addOnClickListener(R.id.fl_map);


            }
        };
        final ItemDivider itemDivider = new ItemDivider(this, 1);
        rvRiverCourse.addItemDecoration(itemDivider);
        rvRiverCourse.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);



        // initHeader() must run after mAdapter is created, because it adds the header to it;
        // onRefresh() then starts the first load.
        initHeader();
        onRefresh();
    }

    /**
     * Returns "暂无" for NaN; with isInt the value is truncated but still printed as a float (3.7
     * gives "3.0"), otherwise Float.toString is used (12.5 gives "12.5").
     */
    private String getFloatVal(float val, boolean isInt){
        if(Float.isNaN(val)){
            return "暂无";
        }
        if(isInt){
            return String.valueOf((float) (int) val);
        }
        return String.valueOf(val);
    }

    /**
     * Multiplies by rate, then prints a truncated integer when isInt is set or the scaled value
     * reaches compare, else one decimal; NaN gives "暂无". For example val 2.5, rate 100, compare
     * 1000 gives 250.0, which is below 1000, so "250.0".
     */
    private String getFloatValWithRate(float val, boolean isInt,float rate,float compare){
        if(Float.isNaN(val)){
            return "暂无";
        }
        float fVal = val * rate;
        // The single | evaluates both sides, which makes no difference here because neither side
        // has side effects.
        if(isInt|fVal>=compare){
            return String.valueOf((int) fVal);
        }
        // Locale.CHINA keeps the decimal separator a dot whatever the device locale is.
        return String.format(Locale.CHINA,"%.1f",fVal);
    }

    /**
     * Two decimals unless isInt truncates, so 3.14159 gives "3.14" and 3.99 with isInt gives "3";
     * NaN gives "暂无".
     */
    private String getFloatVal2(float val,boolean isInt){
        if(Float.isNaN(val)){
            return "暂无";
        }
        if(isInt){
            return String.valueOf((int)val);
        }
        return String.format(Locale.CHINA,"%.2f",val);
    }

    private void initHeader(){
        // The view is inflated without a parent, so its layout params are set explicitly to full
        // width and 42dp high before it is added as the header.
        View view = LayoutInflater.from(this).inflate(R.layout.header_rivercourse, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dipToPx(this, 42)));
        final TextView tvFlow = (TextView) view.findViewById(R.id.tv_header_second);
        // Only the second column's label changes with the mode; the other header text comes from
        // the layout.
        if(requestStatus==STATUS_COURSE_FLOW){
            tvFlow.setText("流量(m³/s)");
        }else {
            tvFlow.setText("水库(Wm³/s)");
        }
        mAdapter.addHeaderView(view);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The detail screen is chosen by the activity mode, not by the row's data type, so both
        // agree only because one mode loads one kind of data.
        if(requestStatus==STATUS_COURSE_FLOW) {
            RiverCourseDetailActivity.start(this, mAdapter.getItem(position));
        }else {
            ReservoirDetailActivity.start(this, mAdapter.getItem(position));
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the map area registered in convert() is handled; other child views do nothing.
        if(view.getId()==R.id.fl_map){
            if(requestStatus==STATUS_COURSE_FLOW) {
                String code = mAdapter.getData().get(position).getRiverResData().getCode();
                double lat = mAdapter.getData().get(position).getRiverResData().getLat();
                double lng = mAdapter.getData().get(position).getRiverResData().getLng();
                // Event type 1 marks a river station and 2 a reservoir, followed by the station
                // code and coordinates, which come from the matching half of BaseWaterBean for the
                // current mode.
                SelectMapEvent2 selectMapEvent2 = new SelectMapEvent2(1,code,lat,lng);
                EventBus.getDefault().post(selectMapEvent2);
                // Posts before leaving, so whatever subscribes to SelectMapEvent2 receives the
                // selection while this screen closes.
                onBackPressed();
            }else {
                String code = mAdapter.getData().get(position).getResData().getCode();
                double lat = mAdapter.getData().get(position).getResData().getLat();
                double lng = mAdapter.getData().get(position).getResData().getLng();
                SelectMapEvent2 selectMapEvent2 = new SelectMapEvent2(2,code,lat,lng);
                EventBus.getDefault().post(selectMapEvent2);
                onBackPressed();
            }
        }
    }

    /**
     * Serves the cached reservoir response if DataStore has one and its status is 0; with nothing
     * cached it fetches, and the fetch's onNext caches the result and calls back here to show it.
     */
    private void showRsvrData(){
        WaterRsvrResData waterRsvrData = DataStore.instance().getWaterRsvrData();
        if(waterRsvrData==null){
            loadRsvrData();
        }else {
            int status = waterRsvrData.getStatus();
            if(status==0){
                setAdapterRsvrResData(waterRsvrData.getResult().getItems());
            }
        }
    }


    /**
     * Requests the last two days up to now, so at 10:15 the start is 10:15 two days earlier.
     */
    private void loadRsvrData(){
        Calendar calendar = Calendar.getInstance();
        long endTime = calendar.getTimeInMillis();
        calendar.add(Calendar.DATE, -2);
        long startTime = calendar.getTimeInMillis();
        refreshLayout.setRefreshing(true);
        addSubscription(Mlog.xianApi().getWaterRsvrData(startTime,endTime)
                .compose(Mlog.<WaterRsvrResData>workerThreadChange())
                .map(new Func1<WaterRsvrResData, WaterRsvrResData>() {
                    @Override
                    public WaterRsvrResData call(WaterRsvrResData waterRsvrResData) {
                        if(waterRsvrResData!=null&&waterRsvrResData.getResult()!=null&&waterRsvrResData.getResult().getItems()!=null){
                            Collections.sort(waterRsvrResData.getResult().getItems(), new Comparator<Items>() {
                                @Override
                                public int compare(Items o1, Items o2) {
                                    float currentStorage1 = o1.getCurrentStorage();
                                    float i1 = !Float.isNaN(currentStorage1)?currentStorage1/1:0;
                                    float currentStorage2 = o2.getCurrentStorage();
                                    float i2 = !Float.isNaN(currentStorage2)?currentStorage2/1:0;
                                    // The result is descending by storage.
                                    return Float.compare(i2, i1);
                                }
                            });
                        }
                        return waterRsvrResData;
                    }
                })
                .doOnNext(new Action1<WaterRsvrResData>() {
                    @Override
                    public void call(WaterRsvrResData waterRsvrResData) {
                        if(waterRsvrResData.getResult()!=null&&waterRsvrResData.getResult().getItems()!=null){
                            Comparator<Records> recordsComparator = new Comparator<Records>() {
                                @Override
                                public int compare(Records o1, Records o2) {
                                    return Long.valueOf(o1.getTimestamp()).compareTo(o2.getTimestamp());
                                }
                            };
                            for(Items items: waterRsvrResData.getResult().getItems()){
                                List<Records> records = items.getRecords();
                                if(records==null||records.size()==0){
                                    continue;
                                }
                                Collections.sort(records,recordsComparator);
                            }
                        }
                    }
                })
                .subscribe(new Subscriber<WaterRsvrResData>() {
                    @Override
                    public void onCompleted() {
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onNext(WaterRsvrResData waterRsvrResData) {
                        DataStore.instance().setWaterRsvrData(waterRsvrResData);
                        showRsvrData();
                        waterRsvrResData.getStatus();
                    }
                })
        );
    }




    /**
     * Works like showRsvrData() for river data: cached data with status 0 fills the list, and a
     * null cache triggers loadRiverData(), which stores the result and calls back here.
     */
    private void showRiverData(){
        WaterRiverResData waterRiverData = DataStore.instance().getWaterRiverData();
        if(waterRiverData==null){
            loadRiverData();
        }else {
            int status = waterRiverData.getStatus();
            if(status==0){
                setAdapterRiverResData(waterRiverData.getResult().getItems());
            }
        }
    }

    private void loadRiverData(){
        refreshLayout.setRefreshing(true);
        // End at the next noon or midnight, start 72 hours before that
        Calendar calendar = Calendar.getInstance();
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        calendar.add(Calendar.HOUR_OF_DAY, hourOfDay<12?12-hourOfDay:24-hourOfDay);
        long endTime = calendar.getTimeInMillis();
        calendar.add(Calendar.HOUR_OF_DAY, -72);
        long startTime = calendar.getTimeInMillis();
        addSubscription(Mlog.xianApi().getWaterRiverData(startTime,endTime)
                .map(new Func1<WaterRiverResData, WaterRiverResData>() {
                    @Override
                    public WaterRiverResData call(WaterRiverResData waterRiverResData) {
                        if(waterRiverResData!=null&&waterRiverResData.getResult()!=null&&waterRiverResData.getResult().getItems()!=null){
                            Collections.sort(waterRiverResData.getResult().getItems(), new Comparator<WaterRiverResData.Items>() {
                                @Override
                                public int compare(WaterRiverResData.Items o1, WaterRiverResData.Items o2) {
                                    float currentDischarge1 = o1.getCurrentDischarge();
                                    float i1 = !Float.isNaN(currentDischarge1)?currentDischarge1/1:0;
                                    float currentDischarge2 = o2.getCurrentDischarge();
                                    float i2 = !Float.isNaN(currentDischarge2)?currentDischarge2/1:0;
                                    // Descending by discharge with NaN treated as 0.
                                    return Float.compare(i2, i1);
                                }
                            });
                        }
                        return waterRiverResData;
                    }
                })
                .doOnNext(new Action1<WaterRiverResData>() {
                    @Override
                    public void call(WaterRiverResData waterRiverResData) {
                        if(waterRiverResData.getResult()!=null&&waterRiverResData.getResult().getItems()!=null){
                            Comparator<WaterRiverResData.Records> recordsComparator = new Comparator<WaterRiverResData.Records>() {
                                @Override
                                public int compare(WaterRiverResData.Records o1, WaterRiverResData.Records o2) {
                                    return Long.valueOf(o1.getTimestamp()).compareTo(o2.getTimestamp());
                                }
                            };
                            for(WaterRiverResData.Items items: waterRiverResData.getResult().getItems()){
                                List<WaterRiverResData.Records> records = items.getRecords();
                                if(records==null||records.size()==0){
                                    continue;
                                }
                                Collections.sort(records,recordsComparator);
                            }
                        }
                    }
                })
                .compose(Mlog.<WaterRiverResData>workerThreadChange())
                .subscribe(new Subscriber<WaterRiverResData>() {
                    @Override
                    public void onCompleted() {
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onNext(WaterRiverResData waterRiverResData) {
                        DataStore.instance().setWaterRiverData(waterRiverResData);
                        showRiverData();
                        waterRiverResData.getStatus();
                    }
                })
        );
    }

    /**
     * resData must not be null; every item is wrapped as a reservoir BaseWaterBean, and setNewData
     * replaces the whole list, so an empty list clears the rows.
     */
    private void setAdapterRsvrResData(List<WaterRsvrResData.Items> resData){
        List<BaseWaterBean> datas = new ArrayList<>();
        for(WaterRsvrResData.Items items: resData){
            BaseWaterBean inItems = new BaseWaterBean(items);
            datas.add(inItems);
        }
        mAdapter.setNewData(datas);
    }
    /**
     * Same as setAdapterRsvrResData() but builds river-typed beans; a null list is not accepted.
     */
    private void setAdapterRiverResData(List<WaterRiverResData.Items> riverResData){
        List<BaseWaterBean> datas = new ArrayList<>();
        for(WaterRiverResData.Items riverItem: riverResData){
            BaseWaterBean inItems = new BaseWaterBean(riverItem);
            datas.add(inItems);
        }
        mAdapter.setNewData(datas);

    }

    /**
     * Every request is added here so that onDestroy() can cancel them all at once.
     */
    protected void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing before the superclass teardown stops pending callbacks from touching
        // refreshLayout or mAdapter after the activity is gone.
        subscriptions.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // River mode; every other value of requestStatus takes the reservoir branch below.
        if(requestStatus==STATUS_COURSE_FLOW) {
            refreshLayout.setRefreshing(true);
            Calendar calendar = Calendar.getInstance();
            int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
            // Moves forward to the next 12-hour boundary while keeping minutes and seconds: at
            // 09:40 it adds 3 hours, giving an end of 12:40; at 12:05 it adds 12, giving 00:05 the
            // next day; the start is then 72 hours before the end.
            calendar.add(Calendar.HOUR_OF_DAY, hourOfDay < 12 ? 12 - hourOfDay : 24 - hourOfDay);
            long endTime = calendar.getTimeInMillis();
            calendar.add(Calendar.HOUR_OF_DAY, -72);
            long startTime = calendar.getTimeInMillis();
            addSubscription(Mlog.xianApi().getWaterRiverData(startTime, endTime)
                    .map(new Func1<WaterRiverResData, WaterRiverResData>() {
                        @Override
                        public WaterRiverResData call(WaterRiverResData waterRiverResData) {
                            // Sorting runs only when the response, its result and its item list
                            // are all present; otherwise the response passes through unchanged.
                            if (waterRiverResData != null && waterRiverResData.getResult() != null && waterRiverResData.getResult().getItems() != null) {
                                Collections.sort(waterRiverResData.getResult().getItems(), new Comparator<WaterRiverResData.Items>() {
                                    @Override
                                    public int compare(WaterRiverResData.Items o1, WaterRiverResData.Items o2) {
                                        float currentDischarge1 = o1.getCurrentDischarge();
                                        float i1 = !Float.isNaN(currentDischarge1) ? currentDischarge1 / 1 : 0;
                                        float currentDischarge2 = o2.getCurrentDischarge();
                                        float i2 = !Float.isNaN(currentDischarge2) ? currentDischarge2 / 1 : 0;
                                        // NaN discharges count as 0, so values 5, NaN and 12 sort
                                        // as 12, 5, NaN, and a negative value would fall after the
                                        // NaN; Collections.sort is stable, so ties keep the
                                        // server's order.
                                        return Float.compare(i2, i1);
                                    }
                                });
                            }
                            return waterRiverResData;
                        }
                    })
                    .doOnNext(new Action1<WaterRiverResData>() {
                        @Override
                        public void call(WaterRiverResData waterRiverResData) {
                            // Sorts each station's records oldest-first so that convert() can take
                            // the last record as the newest; null or empty record lists are
                            // skipped.
                            if (waterRiverResData.getResult() != null && waterRiverResData.getResult().getItems() != null) {
                                Comparator<WaterRiverResData.Records> recordsComparator = new Comparator<WaterRiverResData.Records>() {
                                    @Override
                                    public int compare(WaterRiverResData.Records o1, WaterRiverResData.Records o2) {
                                        return Long.valueOf(o1.getTimestamp()).compareTo(o2.getTimestamp());
                                    }
                                };
                                for (WaterRiverResData.Items items : waterRiverResData.getResult().getItems()) {
                                    List<WaterRiverResData.Records> records = items.getRecords();
                                    if (records == null || records.size() == 0) {
                                        continue;
                                    }
                                    Collections.sort(records, recordsComparator);
                                }
                            }
                        }
                    })
                    .compose(Mlog.<WaterRiverResData>workerThreadChange())
                    .subscribe(new Subscriber<WaterRiverResData>() {
                        @Override
                        public void onCompleted() {
                            refreshLayout.setRefreshing(false);
                        }

                        @Override
                        public void onError(Throwable e) {
                            refreshLayout.setRefreshing(false);
                        }

                        // The response is cached whatever its status, but rows change only when
                        // status is 0; any other status leaves the previous rows on screen.
                        @Override
                        public void onNext(WaterRiverResData waterRiverResData) {
                            DataStore.instance().setWaterRiverData(waterRiverResData);
                            if (waterRiverResData.getStatus() == 0) {
                                setAdapterRiverResData(waterRiverResData.getResult().getItems());
                            }
                        }
                    })
            );
        }else {
            // Reservoir mode uses a plain window ending now and starting two calendar days
            // earlier, without the 12-hour rounding used for rivers.
            Calendar calendar = Calendar.getInstance();
            long endTime = calendar.getTimeInMillis();
            calendar.add(Calendar.DATE, -2);
            long startTime = calendar.getTimeInMillis();
            refreshLayout.setRefreshing(true);
            // Unlike the river chain, workerThreadChange() is applied here before the sorting
            // steps rather than after them.
            addSubscription(Mlog.xianApi().getWaterRsvrData(startTime,endTime)
                    .compose(Mlog.<WaterRsvrResData>workerThreadChange())
                    .map(new Func1<WaterRsvrResData, WaterRsvrResData>() {
                        @Override
                        public WaterRsvrResData call(WaterRsvrResData waterRsvrResData) {
                            if(waterRsvrResData!=null&&waterRsvrResData.getResult()!=null&&waterRsvrResData.getResult().getItems()!=null){
                                Collections.sort(waterRsvrResData.getResult().getItems(), new Comparator<Items>() {
                                    @Override
                                    public int compare(Items o1, Items o2) {
                                        float currentStorage1 = o1.getCurrentStorage();
                                        float i1 = !Float.isNaN(currentStorage1)?currentStorage1/1:0;
                                        float currentStorage2 = o2.getCurrentStorage();
                                        float i2 = !Float.isNaN(currentStorage2)?currentStorage2/1:0;
                                        // Largest storage first, with NaN treated as 0, the same
                                        // ordering rule as the river discharge sort.
                                        return Float.compare(i2, i1);
                                    }
                                });
                            }
                            return waterRsvrResData;
                        }
                    })
                    .doOnNext(new Action1<WaterRsvrResData>() {
                        @Override
                        public void call(WaterRsvrResData waterRsvrResData) {
                            if(waterRsvrResData.getResult()!=null&&waterRsvrResData.getResult().getItems()!=null){
                                // Oldest-first per reservoir, which the last-record lookup in
                                // convert() relies on to show the latest reading.
                                Comparator<Records> recordsComparator = new Comparator<Records>() {
                                    @Override
                                    public int compare(Records o1, Records o2) {
                                        return Long.valueOf(o1.getTimestamp()).compareTo(o2.getTimestamp());
                                    }
                                };
                                for(Items items: waterRsvrResData.getResult().getItems()){
                                    List<Records> records = items.getRecords();
                                    if(records==null||records.size()==0){
                                        continue;
                                    }
                                    Collections.sort(records,recordsComparator);
                                }
                            }
                        }
                    })
                    .subscribe(new Subscriber<WaterRsvrResData>() {
                        @Override
                        public void onCompleted() {
                            // The spinner is cleared both on completion and on error, so a failed
                            // request does not leave it running.
                            refreshLayout.setRefreshing(false);
                        }

                        @Override
                        public void onError(Throwable e) {
                            refreshLayout.setRefreshing(false);
                        }

                        @Override
                        public void onNext(WaterRsvrResData waterRsvrResData) {
                            // Caching in DataStore lets showRsvrData() reuse this response; the
                            // list itself is replaced only when status is 0.
                            DataStore.instance().setWaterRsvrData(waterRsvrResData);
                            int status = waterRsvrResData.getStatus();
                            if(status==0){
                                setAdapterRsvrResData(waterRsvrResData.getResult().getItems());
                            }
                        }
                    })
            );
        }

    }
}
