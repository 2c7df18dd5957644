/*
 * Lets the user pick a point from a server-fetched list and returns its name to the caller. start
 * opens the screen for a result with request code 10010. init sets up the list and then requests
 * the data. Selection is stored as a flag on the item objects: a tap clears every flag, sets the
 * tapped one, redraws the list and remembers the name. The confirm button returns that name under
 * "AddressName" with RESULT_OK.
 */
package com.ixbevo.xianmlog.mlog;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.data.HttpResult;
import com.ixbevo.xianmlog.data.WaterPointData;
import com.phychan.mylibrary.base.BaseActivity;
import com.phychan.mylibrary.util.ItemDivider;

import java.util.List;

import rx.Subscriber;

public class SelectWaterPointActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.rv_water_point)
    RecyclerView rvWaterPoint;
    @BindView(R.id.tv_select_water_point)
    TextView tvSelectWaterPoint;
    BaseQuickAdapter<WaterPointData, BaseViewHolder> mAdapter;
    /**
     * Null until an item is tapped, so confirming with nothing chosen returns a null
     * "AddressName".
     */
    private String address;

    public static void start(Activity context) {
        Intent starter = new Intent(context, SelectWaterPointActivity.class);
        // The caller's onActivityResult must check this request code.
        context.startActivityForResult(starter, 10010);
    }

    @Override
    protected void init() {
        setTitleText("选择积水点");
        rvWaterPoint.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BaseQuickAdapter<WaterPointData, BaseViewHolder>(R.layout.tv_water_point) {
            @Override
            protected void convert(BaseViewHolder viewHolder, WaterPointData item) {
                viewHolder.setText(R.id.tv_water_point, item.getCNAME());
                // The colour comes from the item's own flag, so a recycled row is always redrawn
                // correctly.
                if (item.isSelected()) {
                    viewHolder.setTextColor(R.id.tv_water_point, ContextCompat.getColor(mContext, R.color.blue));
                } else {
                    viewHolder.setTextColor(R.id.tv_water_point, ContextCompat.getColor(mContext, R.color.black));
                }
            }
        };
        rvWaterPoint.setAdapter(mAdapter);
        rvWaterPoint.addItemDecoration(new ItemDivider(this, 1));
        mAdapter.setOnItemClickListener(this);
        setData();
    }

    private void setData() {
        Mlog.xianApi2().getWaterPoint("GET", "1", "http://203.0.113.20:8090/wegisdbaccess/DBAcess/FloodControlSystem?isOpera=null&type=1529560436791")
                .compose(Mlog.workerThreadChange())
                .subscribe(new Subscriber<HttpResult<List<WaterPointData>>>() {
                    @Override
                    public void onError(Throwable e) {
                        // On failure the list stays empty and only a toast is shown.
                        Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(HttpResult<List<WaterPointData>> listHttpResult) {
                        // Replaces the list with the response's data.
                        mAdapter.setNewData(listHttpResult.getData());
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_select_water_point;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Clearing every flag first keeps at most one item selected.
        for (WaterPointData data : mAdapter.getData()) {
            data.setSelected(false);
        }
        mAdapter.getData().get(position).setSelected(true);
        // Redraws all rows so the previously selected row turns back to black.
        mAdapter.notifyDataSetChanged();
        address = mAdapter.getData().get(position).getCNAME();
    }


    @OnClick(R.id.tv_sure)
    public void onViewClicked() {
        Intent intent = new Intent();
        intent.putExtra("AddressName", address);
        // The result is set before the screen is left, so the caller receives it.
        setResult(RESULT_OK, intent);
        // The screen is closed through normal Back handling.
        onBackPressed();
    }
}
