/*
 * Shows the mountain-flood danger areas for a code passed in the starting Intent, as a
 * RecyclerView list with a header view. init reads the code, sets up the list, adapter and scroll
 * listener, then calls setData, which fetches the areas and replaces the adapter's data. Pulling
 * to refresh calls setData again. While the list is scrolled away from its top, a notice frame is
 * shown. Tapping a row's map icon posts a SelectMapEvent2 with the area's PID and closes the
 * screen, and onDestroy cancels the pending request.
 */
package com.ixbevo.xianmlog.mlog;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.busEvents.SelectMapEvent2;
import com.ixbevo.xianmlog.data.NewHazardData;
import com.phychan.mylibrary.base.BaseActivity;
import com.phychan.mylibrary.util.ItemDivider;
import com.phychan.mylibrary.util.UiUtils;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.Subscription;

/**
 * 山洪危险区列表的弹窗
 */

public class NewHazardActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemChildClickListener{

    @BindView(R.id.rv_hazard)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refresh_layout;

    @BindView(R.id.fl_header_notify)
    FrameLayout fl_header_notify;
    LinearLayoutManager layoutManager;
    BaseQuickAdapter<NewHazardData.ItemsBean, BaseViewHolder> mAdapter;

    View header;

    int scrollHeight;

    /**
     * Replaced in init by the CodeData extra supplied through start.
     */
    private String code = "123456";

    private Subscription subscription;

    /**
     * Stores code under the key CodeData, the same key init reads back.
     */
    public static void start(Context context, String code) {
        Intent intent = new Intent(context, NewHazardActivity.class);
        intent.putExtra("CodeData",code);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_new_hazard;
    }

    @Override
    protected void init() {
        this.setTitleText("山洪危险区列表");
        code = getIntent().getStringExtra("CodeData");
        refresh_layout.setOnRefreshListener(this);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Each row shows district, NAME and ADNM; registering iv_map as a child click routes taps
        // on it to onItemChildClick.
        mAdapter = new BaseQuickAdapter<NewHazardData.ItemsBean, BaseViewHolder>(R.layout.item_hazard) {
            @Override
            protected void convert(BaseViewHolder helper, NewHazardData.ItemsBean item) {
                helper.setText(R.id.tv_district, item.getDistrict())
                        .setText(R.id.tv_name, item.getNAME())
                        .setText(R.id.tv_village, item.getADNM())
                        .addOnClickListener(R.id.iv_map);
            }
        };
        mAdapter.setOnItemChildClickListener(this);

        recyclerView.addItemDecoration(new ItemDivider(this, 1));
        recyclerView.setAdapter(mAdapter);
        header = LayoutInflater.from(this).inflate(R.layout.header_hazard, null);
        header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The header is added to the adapter, so it scrolls away together with the list rows.
        mAdapter.addHeaderView(header);
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int headerHeight = UiUtils.dipToPx(NewHazardActivity.this, 160);
                // The notice frame appears as soon as the estimated scroll distance exceeds 0,
                // i.e. once the list has moved off its top; headerHeight is only logged.
                if (getDistance() > 0) {
                    fl_header_notify.setVisibility(View.VISIBLE);

                } else {
                    fl_header_notify.setVisibility(View.GONE);
                }

                Log.d("滑动距离", "dx = " + dx + "  dy = " + dy + "  distance" + getDistance());
                Log.d("滑动距离", "header距离" + headerHeight);

            }
        });
        scrollHeight = UiUtils.dipToPx(this, 160);


        setData();
    }


    /**
     * Estimates the scrolled distance as the index of the first completely visible item times that
     * item's height, minus its top offset. Example: item 2, 100 px high, with top 30 gives
     * 2*100-30 = 170; item 0 with top 0 gives 0. The estimate treats every earlier item as having
     * the same height as this one.
     */
    private int getDistance() {
        int firstItem = layoutManager.findFirstCompletelyVisibleItemPosition();
        //获取第一个可见item的根据据顶部距离，最大值是item高度的负数（屏幕往上移动超过item高度高，会被负最大值）
        View firstItemView = layoutManager.findViewByPosition(firstItem);
        return firstItem * firstItemView.getHeight() - firstItemView.getTop();
    }

    private void setData() {
        // The spinner is cleared in onCompleted, or in onError when the request fails.
        refresh_layout.setRefreshing(true);

        // The subscription is kept in a field so onDestroy can cancel it.
        subscription = Mlog.xianApi()
            .getDangerousArea(code)
            .compose(Mlog.workerThreadChange())
            .subscribe(new Subscriber<NewHazardData>() {
                @Override
                public void onCompleted() {
                    refresh_layout.setRefreshing(false);

                }

                @Override
                public void onError(Throwable e) {
                    refresh_layout.setRefreshing(false);
                    Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onNext(NewHazardData newHazardData) {
                    // setNewData replaces the whole list, so after a refresh only the latest
                    // response is shown.
                    mAdapter.setNewData(newHazardData.getItems());
                }
            });


    }

    @Override
    public void onRefresh() {
        setData();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops the callbacks from touching the refresh layout and adapter after the
        // activity is gone.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.iv_map:
                //关闭弹窗，在地图上选中
                EventBus.getDefault().post(new SelectMapEvent2(0, mAdapter.getData().get(position).getPID(), 0.0d, 0.0d));
                NewHazardActivity.this.finish();
                break;
        }
    }
}
