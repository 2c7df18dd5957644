/*
 * Lists geological hazard warnings for the current position, whose address becomes the title,
 * under a five-column header. init builds the adapter before initHeader, because the header is
 * attached to that adapter. setData then loads through xianApi2().getData, parses the string
 * payload into HazardData rows and replaces the list, and pull-to-refresh reruns setData. Tapping
 * a row's map icon posts that row's id and coordinates as a sticky SelectMapEvent and opens
 * MainActivityMy, which can pick the event up once it registers.
 */
package com.ixbevo.xianmlog.mlog;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.busEvents.SelectMapEvent;
import com.ixbevo.xianmlog.data.GraphParam;
import com.ixbevo.xianmlog.data.HazardData;
import com.ixbevo.xianmlog.data.HttpResult;
import com.phychan.mylibrary.base.BaseActivity;
import com.phychan.mylibrary.util.JsonUtil;
import com.phychan.mylibrary.util.UiUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

public class HazardActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener,SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.rv_precipitation)
    RecyclerView rvPrecipitation;
    BaseQuickAdapter<HazardData,BaseViewHolder> mAdapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_precipitation;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, HazardActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void init() {
        setTitleText(DataStore.instance().getCurrentPos().getShowAddress());
        refreshLayout.setOnRefreshListener(this);
        //添加定位的drawable
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_white_location);
        // setCompoundDrawables requires the drawable's bounds to be set already, so they are set
        // to its minimum size first; without this the icon beside the title would not be sized.
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        toolbar_title.setCompoundDrawables(drawable,null,null,null);
        toolbar_title.setCompoundDrawablePadding(UiUtils.dipToPx(this,4));
        rvPrecipitation.setLayoutManager(new LinearLayoutManager(this));
        // Row binding is delegated to setAdapterData so the column mapping lives in one place.
        mAdapter = new BaseQuickAdapter<HazardData, BaseViewHolder>(R.layout.item_precipitation_4) {
            @Override
            protected void convert(BaseViewHolder helper, HazardData item) {
                setAdapterData(helper,item);
            }
        };
        rvPrecipitation.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(this);
        // Must follow the adapter's creation, since initHeader adds its view to mAdapter.
        initHeader();
        setData();
    }

    private void initHeader() {
        // Inflated with a null parent, so the layout params declared on the XML root are not
        // applied.
        View view = LayoutInflater.from(this).inflate(R.layout.header_precipitation_3, null);
        TextView tv_precipitation_title;
        TextView tv_time;
        TextView tv_header_title_one;
        TextView tv_header_title_two;
        TextView tv_header_title_three;
        TextView tv_header_title_four;
        TextView tv_header_title_five;

        tv_precipitation_title = (TextView) view.findViewById(R.id.tv_precipitation_title);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        tv_header_title_one = (TextView) view.findViewById(R.id.tv_header_title_one);
        tv_header_title_two = (TextView) view.findViewById(R.id.tv_header_title_two);
        tv_header_title_three = (TextView) view.findViewById(R.id.tv_header_title_three);
        tv_header_title_four = (TextView) view.findViewById(R.id.tv_header_title_four);
        tv_header_title_five = (TextView) view.findViewById(R.id.tv_header_title_five);

        tv_precipitation_title.setText("地质灾害预警");
        // The time line is hidden, and the five titles name the columns that setAdapterData fills
        // with four values plus the map icon.
        tv_time.setVisibility(View.GONE);
        tv_header_title_one.setText("地点");
        tv_header_title_two.setText("类型");
        tv_header_title_three.setText("风险等级");
        tv_header_title_four.setText("提示");
        tv_header_title_five.setText("地图");

        mAdapter.addHeaderView(view);
    }

    /**
     * The spinner goes on here and goes off in onNext after the list is replaced, or in onError;
     * onCompleted leaves it alone.
     */
    private void setData() {
        refreshLayout.setRefreshing(true);
        Mlog.xianApi2().getData(GraphParam.getHazardListParam())
                .compose(Mlog.workerThreadChange())
                .subscribe(new Subscriber<HttpResult<String>>() {
                    @Override
                    public void onError(Throwable e) {
                        refreshLayout.setRefreshing(false);
                        Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(HttpResult<String> r) {
                        // The response carries its data as a JSON string rather than a typed
                        // object, so it is converted into HazardData entities on the subscriber's
                        // side.
                        List<HazardData> datas = JsonUtil.GetEntityS(JsonUtil.GetJsonArrayByLevel(r.getData()), HazardData.class);
                        mAdapter.setNewData(datas);
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Width 0 with weight 1 makes the first column take a weighted share of the row's leftover
     * width instead of wrapping its text.
     */
    private void setAdapterData(BaseViewHolder helper, HazardData item) {
        TextView tvDataOne = (TextView) helper.getView(R.id.tv_data_one);
        tvDataOne.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // Fills name, type, grade and the JHFZQS field, then registers iv_map so its taps reach
        // onItemChildClick.
        helper.setText(R.id.tv_data_one, item.getDISNM())
                .setText(R.id.tv_data_two, item.getDISTYPE()).setText(R.id.tv_data_three, item.getGMDJ())
                .setText(R.id.tv_data_four, item.getJHFZQS())
                .addOnClickListener(R.id.iv_map);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.iv_map:
                // The position is used directly as an index into getData().
                String disId = mAdapter.getData().get(position).getDISID();
                double latitude = mAdapter.getData().get(position).getLTTD();
                double longitude = mAdapter.getData().get(position).getLGTD();
                // postSticky keeps the event stored, so MainActivityMy, started on the next line,
                // still receives it when it registers even though it did not exist at posting
                // time.
                EventBus.getDefault().postSticky(new SelectMapEvent(0, disId, latitude, longitude));
                MainActivityMy.start(this);
                break;
        }
    }

    @Override
    public void onRefresh() {
        setData();
    }
}
