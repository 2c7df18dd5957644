/*
 * Lists forecast and warning notices in a paged, refreshable list built on BaseListActivity.
 * doGetDataListener fetches the page in pageIndex, ten items per page, and hands each result to
 * okGetData. handleAdapterHelper fills a row with the title, content, publish time and an icon
 * picked by title. Paging starts at page 1 and load-more is allowed.
 */
package com.ixbevo.xianmlog.mlog;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.data.ForecastData;
import com.ixbevo.xianmlog.utils.UserUtil;
import com.phychan.mylibrary.base.BaseListActivity;
import com.phychan.mylibrary.util.StringUtils;
import com.phychan.mylibrary.util.TimeUtil;

import java.util.List;

import rx.Subscriber;

public class DetailListActivity extends BaseListActivity<ForecastData>
        implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {


    @Override
    protected void doGetDataListener() {
        // Page number and size are sent as strings, and the size comes from setPageMaxEveryPage so
        // both places stay at 10.
        Mlog.xianApi().weaForecast(UserUtil.getToken(), pageIndex + "", setPageMaxEveryPage() + "")
                .compose(Mlog.workerThreadChange())
                .subscribe(new Subscriber<List<ForecastData>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request only shows a toast; okGetData is not called.
                        Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(List<ForecastData> forecastDatas) {
                        okGetData(forecastDatas);
                    }
                });
    }

    @Override
    protected void handleAdapterHelper(BaseViewHolder helper, ForecastData item) {
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_content, item.getContent())
                .setText(R.id.tv_time, TimeUtil.stampToDate(item.getTimestamp()) + " 发布");
        // The icon is chosen by exact title text. A missing title, or one matching no case, shows
        // no icon, so a recycled row does not keep another item's.
        switch (StringUtils.stringCleanNull(item.getTitle())) {
            case "积水点预警":
                helper.setImageResource(R.id.iv_icon, R.drawable.icon_jsdyj);
                break;
            // These two titles fall through to the same icon.
            case "实况分析":
            case "天气预警":
                helper.setImageResource(R.id.iv_icon, R.drawable.icon_tqyj);
                break;
            case "短临警报":
                helper.setImageResource(R.id.iv_icon, R.drawable.icon_dlyj);
                break;
            case "洪水预警":
                helper.setImageResource(R.id.iv_icon, R.drawable.icon_hsyj);
                break;
            case "地震预警":
                helper.setImageResource(R.id.iv_icon, R.drawable.icon_dzyj);
                break;
            case "地质灾害点预警":
                helper.setImageResource(R.id.iv_icon, R.drawable.icon_dzzhd);
                break;
            case "天气预报":
                helper.setImageResource(R.id.iv_icon, R.drawable.icon_tqyb);
                break;
            default:
                helper.setImageResource(R.id.iv_icon, 0);
                break;
        }
    }


    @Override
    protected String getMyTitle() {
        return "预报预警";
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_detail_list;
    }

    @Override
    protected int setPageInitialValue() {
        return 1;
    }

    @Override
    protected int setPageMaxEveryPage() {
        return 10;
    }

    @Override
    protected boolean canLoadMore() {
        // Load-more is on, so further pages are requested after the first.
        return true;
    }


    /**
     * Starts the screen with no extras; everything it shows comes from the request.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, DetailListActivity.class);
        context.startActivity(intent);
    }

}
