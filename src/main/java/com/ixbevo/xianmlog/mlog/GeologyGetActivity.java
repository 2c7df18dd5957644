/*
 * Shows a list of geological hazard points as a two-part table. The left list gives each row's
 * district name, and the right list gives its point, village and risk-grade texts; both are fed by
 * BaseListAdapter subclasses over GeologyGetData.ExcuteResultBean. init keeps the two lists at the
 * same vertical position, copies horizontal scroll offsets among three HScrollView instances, and
 * shows a pinned header once the outer scroll view passes 160dp.
 * dealWithListViewAndScrollViewTouch adds touch handling that passes drags between the lists and
 * the outer scroll view at the list edges. The view fields are set by
 * GeologyGetActivity_ViewBinding rather than in this class.
 */
package com.ixbevo.xianmlog.mlog;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.adapters.BaseListAdapter;
import com.ixbevo.xianmlog.adapters.ViewHolder;
import com.ixbevo.xianmlog.data.GeologyGetData;
import com.ixbevo.xianmlog.ui.HScrollView;
import com.phychan.mylibrary.base.BaseActivity;
import com.phychan.mylibrary.util.UiUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/***
 * 地质灾害获取
 */
public class GeologyGetActivity extends BaseActivity {

    /**
     * Launches this screen with an empty intent, since the activity reads no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, GeologyGetActivity.class);
        context.startActivity(intent);
    }

    /**
     * These fields are package-visible rather than private so the binder can assign them directly.
     */
    @BindView(R.id.earth_quake_left)
    ObservableListView earthQuakeLeftListView;
    @BindView(R.id.rv_earthquake_right)
    ObservableListView earthquakeRightListView;


    /**
     * Both adapters must hold the same rows in the same order, because the scroll sync in init
     * pairs the two lists by item position.
     */
    LeftListViewAdapter leftAdapter;
    RightListViewAdapter rightAdapter;
    @BindView(R.id.scrollView_top)
    HScrollView scrollViewTop;
    @BindView(R.id.scrollView_top_header)
    HScrollView scrollViewTopHeader;
    @BindView(R.id.scrollView_bottom)
    HScrollView scrollViewBottom;
    @BindView(R.id.scrollView)
    ObservableScrollView scrollView;
    @BindView(R.id.ll_top_header)
    LinearLayout ll_top_header;

    /**
     * Builds each row view for the left column. It reuses convertView when one is given and shows
     * the district name of the row at position.
     */
    private class LeftListViewAdapter extends BaseListAdapter<GeologyGetData.ExcuteResultBean> {

        public LeftListViewAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getInflater().inflate(R.layout.left_geology, parent, false);
            }
            TextView tv_district = ViewHolder.get(convertView, R.id.tv_district);

            tv_district.setText(getAllDatas().get(position).getADNM());
            return convertView;
        }
    }

    /**
     * The + "" turns each value into a String before setText, so a null value shows as the text
     * "null".
     */
    private class RightListViewAdapter extends BaseListAdapter<GeologyGetData.ExcuteResultBean> {

        public RightListViewAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getInflater().inflate(R.layout.item_geology_get, parent, false);
            }
            TextView tv_point = ViewHolder.get(convertView, R.id.tv_point);
            TextView tv_village = ViewHolder.get(convertView, R.id.tv_village);
            TextView tv_level = ViewHolder.get(convertView, R.id.tv_level);

            tv_point.setText(getAllDatas().get(position).getDISNM() + "");
            tv_village.setText(getAllDatas().get(position).getJBMC() + "");
            tv_level.setText(getAllDatas().get(position).getRiskgrade() + "");
            return convertView;
        }
    }


    /**
     * Runs with the bound views already in place. It creates both adapters, installs all scroll
     * wiring, attaches the adapters and calls setData last.
     */
    @Override
    protected void init() {
        setTitleText("地质灾害点列表");
        leftAdapter = new LeftListViewAdapter(this);
        rightAdapter = new RightListViewAdapter(this);

        // 横向滚动监听器
        HScrollView.OnScrollChangeListener listener = new HScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollViewTop.getScrollX() != scrollX) {
                    scrollViewTop.setScrollX(scrollX);
                }
                if (scrollViewBottom.getScrollX() != scrollX) {
                    scrollViewBottom.setScrollX(scrollX);
                }
                if (scrollViewTopHeader.getScrollX() != scrollX) {
                    scrollViewTopHeader.setScrollX(scrollX);
                }
            }
        };
        // Only the top and bottom views report scrolls; the header view has no listener and simply
        // follows them.
        scrollViewTop.setOnScrollChangeListener(listener);
        scrollViewBottom.setOnScrollChangeListener(listener);


        // 调整顶部滚动视图的高度
        scrollViewTop.post(new Runnable() {
            @Override
            public void run() {
                View child = scrollViewTop.getChildAt(0);
                ViewGroup.LayoutParams params = child.getLayoutParams();
                params.height = scrollViewTop.getHeight();
                child.setLayoutParams(params);
            }
        });

        earthQuakeLeftListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // An empty list has no child to measure and getChildAt(0) would be null, so the
                // guard skips syncing then.
                if (view.getChildCount() > 0) {
                    //获取第一个子View的top值
                    int firstItemTop = view.getChildAt(0).getTop();
                    // Puts the right list on the same first item at the same pixel offset. For
                    // example, item 4 with a top of -20 px leaves both lists showing item 4
                    // scrolled 20 px off the top.
                    earthquakeRightListView.setSelectionFromTop(firstVisibleItem, firstItemTop);
                }
            }
        });
        earthquakeRightListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (view.getChildCount() > 0) {
                    //获取第一个子View的top值
                    int firstItemTop = view.getChildAt(0).getTop();
                    // This mirrors the left listener, so dragging either list moves the other.
                    earthQuakeLeftListView.setSelectionFromTop(firstVisibleItem, firstItemTop);
                }
            }
        });

        earthQuakeLeftListView.setAdapter(leftAdapter);
        earthquakeRightListView.setAdapter(rightAdapter);

        // 滚动超过160dp时显示顶部表头
        scrollView.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

                // Both lines log on every scroll callback, including the threshold in pixels.
                Log.i("ScrollView", "设定滑动距离 = " + UiUtils.dipToPx(GeologyGetActivity.this, 160));
                Log.i("ScrollView", "滑动距离 = " + scrollY + "px");

                // The 160dp threshold is converted to pixels before it is compared with scrollY.
                // At a density of 2 it is 320 px, so a scrollY of 319 keeps the header hidden and
                // 320 shows it.
                if (scrollY >= UiUtils.dipToPx(GeologyGetActivity.this, 160)) {
                    ll_top_header.setVisibility(View.VISIBLE);
                } else {
                    ll_top_header.setVisibility(View.GONE);
                }

            }

            @Override
            public void onDownMotionEvent() {

            }

            @Override
            public void onUpOrCancelMotionEvent(ScrollState scrollState) {

            }
        });


        setData();


    }



    /**
     * Sets the list to width and to itemHeight times the item count, capped at 100 rows, by adding
     * itemHeight once per row. For example, 30 rows of 48 px give 1440 px, while 250 rows give 100
     * × 48 = 4800 px.
     */
    public void setHeight(BaseAdapter adapter, ListView listView, int width, int itemHeight) {
        int count = adapter.getCount();
        int totalHeight = 0;
        for (int i = 0; i < Math.min(count, 100); i++) {
            totalHeight += itemHeight;
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.width = width;
        params.height = totalHeight;
        listView.setLayoutParams(params);
    }


    /**
     * 处理ListView滚动到顶部、底部时与ScrollView之间的滑动冲突
     */
    private void dealWithListViewAndScrollViewTouch() {
        // Touching a list asks its parent not to intercept, so the list gets the drag. Touching
        // the outer scroll view lets its own parent intercept. Returning false leaves each event
        // to normal handling.
        earthQuakeLeftListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                earthQuakeLeftListView.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        earthquakeRightListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                earthquakeRightListView.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scrollView.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });

        // setOnScrollListener keeps a single listener, so these replace the listeners set in init.
        // They keep the same position sync at the end.
        earthQuakeLeftListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //判断滚动到顶部
                if (firstVisibleItem == 0) {
                    View firstVisibleItemView = earthQuakeLeftListView.getChildAt(0);
                    if (firstVisibleItemView != null && firstVisibleItemView.getTop() == 0) {
                        Log.d("ListView", "##### " + "滚动到顶部" + " #####");
                        earthQuakeLeftListView.getParent().requestDisallowInterceptTouchEvent(false);
                        scrollView.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                } else if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    //判断滚动到底部
                    View lastVisibleItemView = earthQuakeLeftListView.getChildAt(earthQuakeLeftListView.getChildCount() - 1);
                    if (lastVisibleItemView != null && lastVisibleItemView.getBottom() == earthQuakeLeftListView.getHeight()) {
                        Log.d("ListView", "##### " + "滚动到底部" + " ######");
                        earthQuakeLeftListView.getParent().requestDisallowInterceptTouchEvent(false);
                        scrollView.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }

                if (view.getChildCount() > 0) {
                    //获取第一个子View的top值
                    int firstItemTop = view.getChildAt(0).getTop();
                    earthquakeRightListView.setSelectionFromTop(firstVisibleItem, firstItemTop);
                }
            }
        });
        earthquakeRightListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //判断滚动到顶部
                if (firstVisibleItem == 0) {
                    // Applies the same top and bottom checks as the left list, this time to the
                    // right list.
                    View firstVisibleItemView = earthquakeRightListView.getChildAt(0);
                    if (firstVisibleItemView != null && firstVisibleItemView.getTop() == 0) {
                        Log.d("ListView", "##### " + "滚动到顶部" + " #####");
                        earthquakeRightListView.getParent().requestDisallowInterceptTouchEvent(false);
                        scrollView.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                } else if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    //判断滚动到底部
                    View lastVisibleItemView = earthquakeRightListView.getChildAt(earthquakeRightListView.getChildCount() - 1);
                    if (lastVisibleItemView != null && lastVisibleItemView.getBottom() == earthquakeRightListView.getHeight()) {
                        Log.d("ListView", "##### " + "滚动到底部" + " ######");
                        earthquakeRightListView.getParent().requestDisallowInterceptTouchEvent(false);
                        scrollView.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }

                if (view.getChildCount() > 0) {
                    //获取第一个子View的top值
                    int firstItemTop = view.getChildAt(0).getTop();
                    earthQuakeLeftListView.setSelectionFromTop(firstVisibleItem, firstItemTop);
                }
            }
        });
    }

    /**
     * Formats epoch milliseconds as two-digit hour and minute in the default time zone, for
     * example "09:05". It builds a new formatter on each call.
     */
    public static String stampToDateHour(long s) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        Date date = new Date(s);
        return simpleDateFormat.format(date);
    }

    /**
     * Works like stampToDateHour but gives the two-digit month and day, each followed by the 月 or
     * 日 character.
     */
    public static String stampToDate(long s) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日");
        Date date = new Date(s);
        return simpleDateFormat.format(date);
    }


    private void setData() {
    }

    /**
     * Returns the layout for this screen. It must contain each id that
     * GeologyGetActivity_ViewBinding requires, or binding throws.
     */
    @Override
    protected int getContentViewId() {
        return R.layout.activity_geology_get;
    }
}
