/*
 * Lists points from Mlog.xianApi2().getWaterPoint in a RecyclerView with a fixed header row, one
 * row per WaterPointData showing name, address and depth. The list loads once in init and again on
 * every pull-to-refresh; each load replaces the adapter's data. The bound views must be set before
 * init runs, since init uses them directly.
 */
package com.ixbevo.xianmlog.mlog;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.data.GraphParam;
import com.ixbevo.xianmlog.data.HttpResult;
import com.ixbevo.xianmlog.data.WaterPointData;
import com.phychan.mylibrary.base.BaseActivity;

import java.util.List;

import rx.Subscriber;

public class WaterPointActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.rv_water_point)
    RecyclerView rvWaterPoint;

    BaseQuickAdapter<WaterPointData, BaseViewHolder> mAdapter;

    public static void start(Context context){
        Intent intent = new Intent(context, WaterPointActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_water_point;
    }

    @Override
    protected void init() {
        setTitleText("积水点列表");
        refreshLayout.setOnRefreshListener(this);
        rvWaterPoint.setLayoutManager(new LinearLayoutManager(this));
        // Each row shows depth with an "m" suffix: "0.3" becomes "0.3m", and an empty or null
        // depth shows "0m".
        mAdapter = new BaseQuickAdapter<WaterPointData, BaseViewHolder>(R.layout.item_water_point){

            @Override
            protected void convert(BaseViewHolder helper, WaterPointData item) {
                helper.setText(R.id.tv_name, item.getCNAME())
                        .setText(R.id.tv_address, item.getADDRESS())
                        .setText(R.id.tv_num, TextUtils.isEmpty(item.getDEPTH()) ? "0m" : item.getDEPTH()+"m");
            }
        };
        // The header is attached before the adapter reaches the RecyclerView, so the first layout
        // already includes it.
        initHeader();
        rvWaterPoint.setAdapter(mAdapter);
        setData();
    }


    private void initHeader() {
        View header = LayoutInflater.from(this).inflate(R.layout.header_water_point, null);
        mAdapter.addHeaderView(header);
    }

    private void setData() {
        // The spinner is shown for the whole request and cleared in onNext or onError.
        refreshLayout.setRefreshing(true);
        Mlog.xianApi2()
                .getWaterPoint(GraphParam.getWaterPointParam())
                .compose(Mlog.<HttpResult<List<WaterPointData>>>workerThreadChange())
                .subscribe(new Subscriber<HttpResult<List<WaterPointData>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        refreshLayout.setRefreshing(false);
                        Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(HttpResult<List<WaterPointData>> listHttpResult) {
                        // setNewData replaces the whole list rather than appending, so refreshes
                        // never duplicate rows.
                        mAdapter.setNewData(listHttpResult.getData());
                        refreshLayout.setRefreshing(false);
                    }
                });



    }

    @Override
    public void onRefresh() {
        // A pull starts a fresh request through the same path as the first load.
        setData();
    }
}
