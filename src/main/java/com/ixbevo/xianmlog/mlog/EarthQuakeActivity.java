/*
 * Shows a list of earthquakes under a fixed header row, refreshable but without load-more. init
 * adds a location icon to the toolbar title and inserts the header. doGetDataListener requests the
 * earthquake data from the second API, parses the JSON in its data field into EarthQuakeData items
 * and passes them to okGetData.
 */
package com.ixbevo.xianmlog.mlog;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.data.EarthQuakeData;
import com.ixbevo.xianmlog.data.GraphParam;
import com.ixbevo.xianmlog.data.HttpResult;
import com.phychan.mylibrary.base.BaseListActivity;
import com.phychan.mylibrary.util.JsonUtil;
import com.phychan.mylibrary.util.UiUtils;

import java.util.List;

import rx.Subscriber;

public class EarthQuakeActivity extends BaseListActivity<EarthQuakeData> {
    @Override
    protected void init() {
        super.init();
        Drawable locationIcon=ContextCompat.getDrawable(this, R.drawable.ic_white_location);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first; with empty bounds the icon would not show.
        locationIcon.setBounds(0, 0, locationIcon.getMinimumWidth(), locationIcon.getMinimumHeight());
        toolbar_title.setCompoundDrawables(locationIcon, null, null, null);
        toolbar_title.setCompoundDrawablePadding(UiUtils.dipToPx(this,4));

        getHeader();
    }

    private void getHeader() {
        // Inflated with no parent, so its layout params are set by hand: full width and 48dp high.
        View view = LayoutInflater.from(this).inflate(R.layout.header_earthquake_list, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                UiUtils.dipToPx(this, 48)));
        addHeader(view);
    }

    @Override
    protected String getMyTitle() {
        return "地震列表";
    }

    @Override
    protected boolean canLoadMore() {
        return false;
    }

    @Override
    protected boolean canRefresh() {
        return true;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_earthquake_list;
    }

    @Override
    protected void handleAdapterHelper(BaseViewHolder helper, EarthQuakeData item) {
    }

    @Override
    protected void doGetDataListener() {
        // The request body comes entirely from GraphParam, and no page number or size is part of
        // it.
        Mlog.xianApi2().getData(GraphParam.getEarthQuakeParam())
                .compose(Mlog.<HttpResult<String>>workerThreadChange())
                .subscribe(new Subscriber<HttpResult<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(HttpResult<String> httpResult) {
                        // The data field holds JSON text. JsonUtil turns it into a JSON array and
                        // maps each element to an EarthQuakeData.
                        List<EarthQuakeData> quakes= JsonUtil.GetEntityS(JsonUtil.GetJsonArrayByLevel(httpResult.getData()),EarthQuakeData.class);
                        okGetData(quakes);
                    }
                });
    }


    /**
     * Neither page value reaches the request above, which is why both are 0.
     */
    @Override
    protected int setPageInitialValue() {
        return 0;
    }

    @Override
    protected int setPageMaxEveryPage() {
        return 0;
    }


    public static void start(Context context) {
        Intent starter = new Intent(context, EarthQuakeActivity.class);
        context.startActivity(starter);
    }
}
