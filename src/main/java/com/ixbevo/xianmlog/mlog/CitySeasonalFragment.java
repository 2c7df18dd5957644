/*
 * Shows a two-column staggered feed of scene photos, loaded ten per page from the photo-list API.
 * The feed reloads on pull-to-refresh, on scrolling to the end, and whenever a RefreshSeasonEvent
 * arrives on the event bus. init builds the list and starts the first load through onRefresh.
 * onRefresh and onLoadMoreRequested both go through http, and the three share pageIndex. The head
 * and camera icons open the user's photo list or the picture popup, sending a signed-out user to
 * login instead, and tapping a photo opens its detail screen.
 */
package com.ixbevo.xianmlog.mlog;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quabevo.photolib.activity.PicturesActivity;
import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.busEvents.RefreshSeasonEvent;
import com.ixbevo.xianmlog.data.GetPhotoData;
import com.ixbevo.xianmlog.ui.SelectPicPopup;
import com.ixbevo.xianmlog.utils.UserUtil;
import com.phychan.mylibrary.util.ImageUtil;
import com.phychan.mylibrary.util.UiUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

/**
 * 城市时景
 */

public class CitySeasonalFragment extends com.phychan.mylibrary.base.BaseFragment
        implements SelectPicPopup.OnSelectPicListener,
        BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.srl_recyclerview)
    SwipeRefreshLayout srlRecyclerview;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.iv_camera)
    ImageView ivCamera;
    SelectPicPopup pop;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    BaseQuickAdapter<GetPhotoData.DataBean, BaseViewHolder> mAdapter;

    /**
     * Next page to request. onRefresh resets it to 1, and http advances it only after a response
     * with status 200, so a failed or rejected request asks for the same page again.
     */
    int pageIndex = 1;


    @Override
    protected int getContentViewId() {
        return R.layout.fragment_city_seasonal;
    }

    @Override
    protected void init() {
        // Column width in pixels: the screen width, minus the 14dp left and right padding set on
        // the list below, split over two columns. For a 1080px screen at density 3, 28dp is 84px,
        // giving (1080 - 84) / 2 = 498.
        final int imageWidth = (UiUtils.getScreenWidth(getActivity()) - UiUtils.dipToPx(getActivity(), 28)) / 2;
        // Registered here and unregistered in onDestroyView, so refresh events are received only
        // between those two calls.
        EventBus.getDefault().register(this);

        toolbar_title.setText("城市时景");

        pop = new SelectPicPopup(getActivity());
        // The popup reports the chosen source back through takePhoto or selectFromAlbum on this
        // fragment.
        pop.setListener(this);

        recyclerview.setPadding(UiUtils.dipToPx(getActivity(), 14), 0, UiUtils.dipToPx(getActivity(), 14), 0);
        recyclerview.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mAdapter = new BaseQuickAdapter<GetPhotoData.DataBean, BaseViewHolder>(R.layout.item_city_seasonal) {

            @Override
            protected void convert(BaseViewHolder helper, final GetPhotoData.DataBean item) {
                // Age of the photo in milliseconds, cut to whole minutes and whole hours. More
                // than 24 hours shows days, more than 1 hour shows hours, and anything else shows
                // minutes. So 90 minutes is 1 hour and shows as 90 minutes, 3 hours shows 3 hours,
                // and 50 hours shows 50 / 24 = 2 days.
                long jianGe = System.currentTimeMillis() - item.getShootingtime();//间隔毫秒数
                final ImageView imageView = helper.getView(R.id.iv_img);
                String shijian = "";
                long fenzhong = jianGe / 1000 / 60;
                int xiaoshi = (int) (fenzhong / 60);
                if (xiaoshi > 24) {
                    shijian = xiaoshi / 24 + "天前拍摄";
                } else if (xiaoshi > 1) {
                    shijian = xiaoshi + "小时前拍摄";
                } else {
                    shijian = fenzhong + "分钟前拍摄";
                }
                helper.setText(R.id.tv_address, item.getAddress())
                        .setText(R.id.tv_time, shijian);
                // Sizing and loading run in a Runnable posted to the image view, using the item
                // captured as final in this call.
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        //等比例缩放
                        float width = item.getWidth();
                        float height = item.getHeight();
                        // The height-to-width ratio is rounded half up to two decimals and applied
                        // to the column width. A 3000 x 4000 photo gives 1.33, so at a width of
                        // 498px the view is (int)(498 * 1.33) = 662px tall.
                        BigDecimal bd = new BigDecimal(height / width);
                        double doubleValue = bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();//保留两位小数
                        LinearLayout.LayoutParams lp =
                                new LinearLayout.LayoutParams(imageWidth, (int) (imageWidth * doubleValue));
                        imageView.setLayoutParams(lp);
                        ImageUtil.loadImage(getActivity(), "http://203.0.113.23:8080/xianService/" + item.getScenepicture(), imageView);
                    }
                });

            }
        };
        mAdapter.setOnItemClickListener(this);
        mAdapter.setEnableLoadMore(true);
        mAdapter.setOnLoadMoreListener(this, recyclerview);
        srlRecyclerview.setOnRefreshListener(this);

        recyclerview.setAdapter(mAdapter);
        onRefresh();

    }

    private void http() {
        // Load-more is switched off while the request runs, so scrolling cannot start a second
        // page request meanwhile.
        mAdapter.setEnableLoadMore(false);
        // Asks for page pageIndex with a page size of 10, which is also the threshold used below
        // to detect the last page.
        Mlog.xianApi().getPhotoList(UserUtil.getToken(), pageIndex, 10)
                .compose(Mlog.workerThreadChange())
                .subscribe(new Subscriber<GetPhotoData>() {
                    @Override
                    public void onCompleted() {
                        srlRecyclerview.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        srlRecyclerview.setRefreshing(false);
                        Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(GetPhotoData getPhotoData) {

                        if (getPhotoData.getStatus() == 200) {
                            // Page 1 replaces the list, as on a refresh. Later pages are appended,
                            // and turn load-more back on as setNewData does.
                            if (pageIndex == 1) {
                                mAdapter.setNewData(getPhotoData.getData());
                            } else {
                                mAdapter.addData(getPhotoData.getData());
                                mAdapter.setEnableLoadMore(true);
                            }
                            // A page shorter than the requested 10 is taken as the last one, so
                            // load-more is ended. A full page marks loading complete and leaves
                            // room for more.
                            if (getPhotoData.getData().size() < 10) {
                                mAdapter.loadMoreEnd(false);//完成加载
                            } else {
                                mAdapter.loadMoreComplete();//完成加载
                            }
                            // Advanced after a refresh too, so the first scroll to the end after a
                            // refresh asks for page 2.
                            pageIndex ++;
                        } else {
                            Toast.makeText(mContext, getPhotoData.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @OnClick({R.id.iv_head, R.id.iv_camera})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_head:
                // Both icons send a signed-out user to the login screen instead of performing
                // their action.
                if (UserUtil.isLogin()) {
                    MyPhotoListActivity.start(getActivity());
                } else {
                    LoginActivity.start(getActivity(), true);
                }
                break;
            case R.id.iv_camera:
                if (UserUtil.isLogin()) {
                    ((MainActivityMy) getActivity()).isUploadWaterPoint = false;
                    pop.showPopupWindow();
                } else {
                    LoginActivity.start(getActivity(), true);
                }
                break;
        }
    }

    @Override
    public void takePhoto() {
        PicturesActivity.Start(getActivity(), 1, 17, 1, false);
    }

    @Override
    public void selectFromAlbum() {
        PicturesActivity.Start(getActivity(), 2, 18, 1, false);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes the adapter's data list directly, and both timestamps go through
        // stampToDate before reaching the detail screen.
        GetPhotoData.DataBean bean = mAdapter.getData().get(position);
        SeasonalDetailActivity.start(getActivity(), bean.getScenepicture(), bean.getAddress(),
                stampToDate(bean.getShootingtime()), stampToDate(bean.getUploadtime()), bean.getEquipment(),
                bean.getContent(), bean.getUsername(), bean.getHeight(), bean.getWidth());
    }

    @Override
    public void onLoadMoreRequested() {
        http();
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes http replace the list with setNewData instead of appending to
        // it.
        pageIndex = 1;
        srlRecyclerview.setRefreshing(true);
        http();
    }

    /**
     * Formats a millisecond timestamp as year-month-day hour:minute in the device's default time
     * zone, building a new formatter on each call. For example, 0 gives 1970-01-01 00:00 in UTC.
     */
    public static String stampToDate(long timestamp) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(timestamp));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshSeasonEvent event) {
        onRefresh();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
