/*
 * Shows a refreshable list of geological hazard points for the code passed to start, fetched with
 * GeologyGet and bound through a BaseQuickAdapter. init reads the code, wires pull-to-refresh and
 * the adapter, then calls setData. onRefresh reuses setData, and each load keeps the spinner on
 * until the request ends. Tapping a row's map icon posts a plain SelectMapEvent2 with that row's
 * DISID and then closes the screen, so only a subscriber already registered on EventBus receives
 * it. The inner list adapters and static formatters stand apart from that flow.
 */
package com.ixbevo.xianmlog.mlog;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.adapters.BaseListAdapter;
import com.ixbevo.xianmlog.adapters.ViewHolder;
import com.ixbevo.xianmlog.busEvents.SelectMapEvent2;
import com.ixbevo.xianmlog.data.GeologyGetData;
import com.phychan.mylibrary.base.BaseActivity;
import com.phychan.mylibrary.util.ItemDivider;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

public class GeologyGetUpdateActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnItemChildClickListener {
    @BindView(R.id.rv_earthquake_right)
    RecyclerView earthquakeRightListView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    BaseQuickAdapter<GeologyGetData.ExcuteResultBean, BaseViewHolder> leftRAdapter;
    BaseQuickAdapter<GeologyGetData.ExcuteResultBean, BaseViewHolder> rightRAdapter;

    /**
     * Overwritten in init by the "Code" extra; getStringExtra yields null when the extra is
     * absent, and that null is then what setData sends.
     */
    String code="123456";
    /**
     * Stores the code under the "Code" key that init reads back, so the two keys must stay the
     * same.
     */
    public static void start(Context context, String code) {
        Intent intent = new Intent(context, GeologyGetUpdateActivity.class);
        intent.putExtra("Code",code);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_geology_get_update;
    }

    @Override
    protected void init() {
        setTitleText("地质灾害点列表");
        code=getIntent().getStringExtra("Code");
        refreshLayout.setOnRefreshListener(this);
        // Each row fills four text fields, hides the map label in favour of the map icon, and
        // registers the icon as a child-click target so taps reach onItemChildClick.
        rightRAdapter = new BaseQuickAdapter<GeologyGetData.ExcuteResultBean, BaseViewHolder>(R.layout.item_geology_get) {
            @Override
            protected void convert(BaseViewHolder helper, GeologyGetData.ExcuteResultBean item) {
                helper.setText(R.id.tv_district,item.getADNM())
                        .setText(R.id.tv_point,item.getDISNM())
                        .setText(R.id.tv_village,item.getJBMC())
                        .setText(R.id.tv_level,item.getRiskgrade())
                        .setVisible(R.id.tv_map, false)
                        .setVisible(R.id.iv_map, true)
                        .addOnClickListener(R.id.iv_map);
            }
        };
        rightRAdapter.setOnItemChildClickListener(this);
        earthquakeRightListView.setLayoutManager(new LinearLayoutManager(this));
        earthquakeRightListView.setAdapter(rightRAdapter);
        earthquakeRightListView.addItemDecoration(new ItemDivider(this, 1));
        setData();
    }

    /**
     * Shared by the first load and pull-to-refresh. The spinner is switched on here and off in
     * whichever terminal callback runs, since RxJava delivers exactly one of onCompleted or
     * onError.
     */
    private void setData() {
        refreshLayout.setRefreshing(true);
        Mlog.xianApi().GeologyGet(code).compose(Mlog.workerThreadChange())
                .subscribe(new Subscriber<GeologyGetData>() {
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
                    public void onNext(GeologyGetData r) {
                        // setNewData replaces the whole list, so a refresh never appends to old
                        // rows.
                        rightRAdapter.setNewData(r.getExcuteResult());
                    }
                });
    }

    /**
     * Formats milliseconds since the epoch as 24-hour "HH:mm" in the device's default time zone,
     * e.g. a quarter past two in the afternoon gives "14:15"; a new formatter per call avoids
     * sharing SimpleDateFormat, which is not thread-safe.
     */
    public static String stampToDateHour(long time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        Date date = new Date(time);
        return simpleDateFormat.format(date);
    }

    /**
     * Same approach with a month-day pattern, e.g. the 5th of March gives "03月05日".
     */
    public static String stampToDate(long time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日");
        Date date = new Date(time);
        return simpleDateFormat.format(date);
    }

    @Override
    public void onRefresh() {
        setData();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes straight into the adapter's data because this adapter has no header
        // rows; the DISID is read before the switch, whichever child was tapped.
        String disid = rightRAdapter.getData().get(position).getDISID();
        switch (view.getId()) {
            case R.id.iv_map:
                // "" + disid turns a null DISID into the text "null"; a plain post reaches only
                // subscribers registered now, which is why the screen can close right after.
                EventBus.getDefault().post(new SelectMapEvent2(0, "" + disid, 0,  0));
                onBackPressed();
                break;
        }
    }

    /**
     * Binds item_geology_get rows for a plain list, reusing the recycled view when one is given;
     * it looks up three text views but fills only the point name.
     */
    private class RightListViewAdapter extends BaseListAdapter<GeologyGetData.ExcuteResultBean> {

        public RightListViewAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = getInflater().inflate(R.layout.item_geology_get, viewGroup, false);
            }
            TextView tvPoint = (TextView) ViewHolder.get(view, R.id.tv_point);
            TextView tvVillage = (TextView) ViewHolder.get(view, R.id.tv_village);
            TextView tvLevel = (TextView) ViewHolder.get(view, R.id.tv_level);

            tvPoint.setText("" + getAllDatas().get(i).getDISNM());
            return view;
        }
    }

    /**
     * Same pattern for left_geology rows, showing each item's district name.
     */
    private class LeftListViewAdapter extends BaseListAdapter<GeologyGetData.ExcuteResultBean> {

        public LeftListViewAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = getInflater().inflate(R.layout.left_geology, viewGroup, false);
            }
            TextView tvTitle = (TextView) ViewHolder.get(view, R.id.tv_district);
            tvTitle.setText(getAllDatas().get(i).getADNM());

            return view;
        }
    }

}
