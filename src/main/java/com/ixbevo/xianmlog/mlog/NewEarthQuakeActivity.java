/*
 * Shows an earthquake list as two side-by-side ListViews that act as one table: the left list
 * holds each event's time and date, the right list holds its magnitude, location, depth,
 * coordinates and a map icon. init wires the scroll links, attaches both adapters, turns
 * pull-to-refresh off and calls setData once. setData fetches the list and hands the same rows to
 * both adapters, so positions in the two lists match. The two HScrollViews are held at one
 * horizontal offset, and the two lists at one vertical position. Tapping a row's map icon posts a
 * SelectMapEvent2 with that event's EQ_ID and leaves the screen.
 */
package com.ixbevo.xianmlog.mlog;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.adapters.BaseListAdapter;
import com.ixbevo.xianmlog.adapters.ViewHolder;
import com.ixbevo.xianmlog.busEvents.SelectMapEvent2;
import com.ixbevo.xianmlog.data.NewEarthquakeData;
import com.ixbevo.xianmlog.ui.HScrollView;
import com.phychan.mylibrary.base.BaseActivity;
import com.phychan.mylibrary.util.JsonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

/**
 * 地震列表的弹窗
 */
public class NewEarthQuakeActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener{

    @BindView(R.id.tv_map)
    TextView tvMap;
    @BindView(R.id.iv_map)
    ImageView ivMap;
    @BindView(R.id.earth_quake_left)
    ListView earthQuakeLeftListView;
    @BindView(R.id.rv_earthquake_right)
    ListView earthquakeRightListView;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.scrollView_top)
    HScrollView scrollViewTop;
    @BindView(R.id.scrollView_bottom)
    HScrollView scrollViewBottom;

    /**
     * Both adapters receive the same list in setData, so row i of one describes the same
     * earthquake as row i of the other; the vertical scroll linking relies on that.
     */
    RightListViewAdapter rightAdapter;
    LeftListViewAdapter leftAdapter;


    /**
     * Opens the screen with a plain Intent; init reads no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, NewEarthQuakeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        this.setTitleText("地震列表");


        leftAdapter = new LeftListViewAdapter(this);
        rightAdapter = new RightListViewAdapter(this);


        // One listener serves both HScrollViews. The inequality checks skip the view that already
        // sits at scrollX, so a scroll moves only the other view, and the event raised by that
        // move finds both equal and stops there instead of bouncing back and forth.
        HScrollView.OnScrollChangeListener scrollChangeListener = new HScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollViewTop.getScrollX() != scrollX) {
                    scrollViewTop.setScrollX(scrollX);
                }
                if (scrollViewBottom.getScrollX() != scrollX) {
                    scrollViewBottom.setScrollX(scrollX);
                }
            }
        };
        scrollViewTop.setOnScrollChangeListener(scrollChangeListener);
        scrollViewBottom.setOnScrollChangeListener(scrollChangeListener);

        // Posted so it runs after the first layout pass, when scrollViewTop has a measured height;
        // before layout getHeight() returns 0. The first child is then given exactly that height.
        scrollViewTop.post(new Runnable() {
            @Override
            public void run() {
                View child = scrollViewTop.getChildAt(0);
                ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
                layoutParams.height = scrollViewTop.getHeight();
                child.setLayoutParams(layoutParams);
            }
        });

        //左边listview滑动时右边也滑动
        earthQuakeLeftListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // With no rows laid out there is no child to read an offset from, so nothing is
                // synced.
                if (view.getChildCount() > 0) {
                    View c = view.getChildAt(0);

                    // top is the pixel offset of the first visible row, 0 or negative once it is
                    // partly scrolled off. Example: firstVisibleItem 5 with top -20 places row 5
                    // of the right list 20 px above its top edge too, keeping the rows aligned.
                    int top = c.getTop();

                    earthquakeRightListView.setSelectionFromTop(firstVisibleItem,
                            top);
                }
            }
        });

        //右边listview滑动时左边也滑动
        earthquakeRightListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Mirror of the left listener: the right list's first visible row and its offset
                // are copied to the left list.
                if (view.getChildCount() > 0) {
                    View c = view.getChildAt(0);
                    int top = c.getTop();
                    earthQuakeLeftListView.setSelectionFromTop(firstVisibleItem,
                            top);
                }

            }
        });
        earthQuakeLeftListView.setAdapter(leftAdapter);
        earthquakeRightListView.setAdapter(rightAdapter);


        // Looked up again by the same id the view binding already used for this field.
        refreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.refresh_layout);
        // Reports whether the left list can still scroll upward (direction -1). Only the left list
        // is checked, since the right one is held at the same position.
        refreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, @Nullable View child) {
                return ViewCompat.canScrollVertically(earthQuakeLeftListView, -1);
            }
        });
        refreshLayout.setEnabled(false);

        setData();



    }

    private void setData() {

        // Requests the list with the argument "1" and applies Mlog's thread transformer before
        // subscribing.
        Mlog.xianApi()
                .getearthquake("1")
                .compose(Mlog.workerThreadChange())
                .subscribe(new Subscriber<NewEarthquakeData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request only shows a toast; the lists keep whatever rows they
                        // already had.
                        Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(NewEarthquakeData newEarthquakeData) {
                        // The rows are read from getExcuteResult(); JsonUtil extracts a JSON array
                        // from it and parses that array into DataBean rows.
                        List<NewEarthquakeData.DataBean> data = JsonUtil.GetEntityS(
                                JsonUtil.GetJsonArrayByLevel(newEarthquakeData.getExcuteResult()),
                                NewEarthquakeData.DataBean.class);
                        // A null or empty result leaves both adapters untouched, so an empty
                        // response never clears rows already shown.
                        if (data != null && data.size() > 0) {
                            leftAdapter.updateData(data, false);
                            rightAdapter.updateData(data, false);
                        }
                    }
                });

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        view.getId();
    }

    /**
     * Binds the time column; each row shows the TIME of the same index the right list uses.
     */
    private class LeftListViewAdapter extends BaseListAdapter<NewEarthquakeData.DataBean> {

        public LeftListViewAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getInflater().inflate(R.layout.left_earthquake, parent, false);
            }

            TextView time = ViewHolder.get(convertView, R.id.tv_time);
            FrameLayout layout = ViewHolder.get(convertView, R.id.layout);
            TextView tvDate = ViewHolder.get(convertView, R.id.tv_date);

            // TIME is treated as epoch milliseconds; stampToDateHour and stampToDate turn it into
            // the two displayed formats.
            time.setText(stampToDateHour(getAllDatas().get(position).getTIME()));
            // The background is set on every bind because a recycled convertView arrives with
            // whatever state its previous row left.
            layout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));

            tvDate.setText(stampToDate(getAllDatas().get(position).getTIME()));

            return convertView;
        }


    }


    private class RightListViewAdapter extends BaseListAdapter<NewEarthquakeData.DataBean> {

        public RightListViewAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getInflater().inflate(R.layout.list_earthquake_right_item, parent, false);
            }

            TextView level = ViewHolder.get(convertView, R.id.tv_level);
            TextView location = ViewHolder.get(convertView, R.id.tv_location);
            TextView seriously = ViewHolder.get(convertView, R.id.tv_seriously);
            TextView from = ViewHolder.get(convertView, R.id.tv_from);
            TextView tv_map = ViewHolder.get(convertView, R.id.tv_map);
            ImageView iv_map = ViewHolder.get(convertView, R.id.iv_map);
            LinearLayout ll_layout = ViewHolder.get(convertView, R.id.ll_layout);
            // The "" + prefix turns a non-String value into text for setText.
            level.setText(getAllDatas().get(position).getMAGNITUDE() + "级");
            location.setText("" + getAllDatas().get(position).getLOCATION());
            seriously.setText("" + getAllDatas().get(position).getDEPTH());
            // Coordinates are joined with no separator, e.g. longitude 108.9 and latitude 34.3
            // give 108.9°E34.3°N.
            String s = getAllDatas().get(position).getLONGITUDE() + "°E" + getAllDatas().get(position).getLATITUDE() + "°N";
            from.setText(s);
            // In this row layout the map text is hidden and only the map icon is shown.
            tv_map.setVisibility(View.GONE);
            iv_map.setVisibility(View.VISIBLE);
            ll_layout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));

            // A new listener is attached on each bind so a recycled view reports the position it
            // now shows, not the one it was first created for.
            iv_map.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Posts the selection with type 3 and the row's EQ_ID, the two remaining
                    // numbers being 0, then closes the screen through onBackPressed.
                    EventBus.getDefault().post(new SelectMapEvent2(3, getAllDatas().get(position).getEQ_ID(), 0, 0));

                    NewEarthQuakeActivity.this.onBackPressed();

                }
            });
            return convertView;
        }


    }

    /**
     * Formats epoch milliseconds as hours, minutes and seconds in the device's default time zone,
     * e.g. 3661000 ms gives 01:01:01 when that zone is UTC. A new formatter per call means no
     * SimpleDateFormat instance is shared.
     */
    public static String stampToDateHour(long s) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        Date date = new Date(s);
        return simpleDateFormat.format(date);
    }

    /**
     * Same conversion as stampToDateHour but as month and day with Chinese units, e.g. 0 ms gives
     * 01月01日 in UTC.
     */
    public static String stampToDate(long s) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日");
        Date date = new Date(s);
        return simpleDateFormat.format(date);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_new_earthquake;
    }


}
