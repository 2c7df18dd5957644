/*
 * Robolectric tests of the river, reservoir and water-point lists, their detail screens, and the
 * combined water screen with its paged lists and curve popups. Before each test, the TestServer is
 * obtained and the main activity is built. Every screen is then opened from the intent that the
 * previous screen started. After each test, the main looper is drained. The test instance
 * subscribes to the default EventBus only around one click, to capture the SelectMapEvent2 posted
 * by a river row's map button.
 */
package com.ixbevo.xianmlog.mlog;

import static com.ixbevo.xianmlog.Screens.item;
import static com.ixbevo.xianmlog.Screens.open;
import static com.ixbevo.xianmlog.Screens.text;
import static com.ixbevo.xianmlog.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.TestServer;
import com.ixbevo.xianmlog.busEvents.SelectMapEvent2;
import com.ixbevo.xianmlog.data.WaterRiverResData;
import com.ixbevo.xianmlog.ui.NewWaterStateView;
import com.ixbevo.xianmlog.ui.WaterStateView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * River, reservoir and water-point screens.
 */
@RunWith(RobolectricTestRunner.class)
public class WaterTest {
    /**
     * Filled by onMap only while this test instance is registered on the default EventBus.
     */
    private final List<SelectMapEvent2> mapEvents = new ArrayList<>();
    private MainActivityMy main;

    @Subscribe
    public void onMap(SelectMapEvent2 event) {
        mapEvents.add(event);
    }

    @Before
    public void openMain() throws Exception {
        TestServer.get();
        main = Robolectric.buildActivity(MainActivityMy.class).setup().get();
    }

    @After
    public void idle() {
        // Runs every task still queued on the main looper, so work posted by one test cannot run
        // inside the next. Tests also call it directly to let a layout or popup settle.
        shadowOf(Looper.getMainLooper()).idle();
    }




    private static View decor(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    @Test
    public void riverListShowsLatestReadings_rowOpensDetail_mapPostsStationAndGoesBack() throws Exception {
        RiverCourseActivity.start(main, RiverCourseActivity.STATUS_COURSE_FLOW);
        RiverCourseActivity rivers = open(RiverCourseActivity.class, shadowOf(main).getNextStartedActivity());
        RecyclerView list = rivers.findViewById(R.id.rv_river_course);
        // Four items means one header row plus three stations. Rows 1 to 3 are the stations.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("流量(m³/s)", text(item(list, 0), R.id.tv_header_second));
        assertEquals("沣河-秦渡镇", text(item(list, 1), R.id.tv_address));
        assertEquals("150.0", text(item(list, 1), R.id.tv_flow));
        assertEquals("388.40", text(item(list, 1), R.id.tv_water_level));
        // The station in row 2 has no flow reading, so it shows the placeholder text instead of a
        // number.
        assertEquals("暂无", text(item(list, 2), R.id.tv_flow));

        item(list, 1).performClick();
        // Building the detail activity from the started intent proves that the row click started
        // one.
        open(RiverCourseDetailActivity.class, shadowOf(rivers).getNextStartedActivity());
        // Registration is limited to this click, and the finally block unregisters even if the
        // click throws, so the test never stays subscribed to the shared bus.
        EventBus.getDefault().register(this);
        try {
            item(list, 2).findViewById(R.id.fl_map).performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // The map button posts type 1 with the row's station id "R2", and it also finishes the
        // list screen.
        assertEquals(1, mapEvents.get(0).getType());
        assertEquals("R2", mapEvents.get(0).getId());
        assertTrue(rivers.isFinishing());
    }

    @Test
    public void reservoirListSortsByStorage_rowOpensDetailWithStageCurve() throws Exception {
        RiverCourseActivity.start(main, RiverCourseActivity.STATUS_COURSE_RESERVOIR);
        RiverCourseActivity reservoirs = open(RiverCourseActivity.class, shadowOf(main).getNextStartedActivity());
        RecyclerView list = reservoirs.findViewById(R.id.rv_river_course);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        // Rows are ordered by storage: the reservoir at 155.0 comes first, and the one with no
        // readings comes last, in row 3.
        assertEquals("黑河水库", text(item(list, 1), R.id.tv_address));
        assertEquals("155.0", text(item(list, 1), R.id.tv_flow));
        assertEquals("李家河水库", text(item(list, 2), R.id.tv_address));

        // A reservoir with no readings opens with no data time.
        assertEquals("石砭峪水库", text(item(list, 3), R.id.tv_address));
        item(list, 3).performClick();
        ReservoirDetailActivity none = open(ReservoirDetailActivity.class, shadowOf(reservoirs).getNextStartedActivity());
        // With no readings, the data-time label holds only its prefix.
        assertEquals("数据时间：", text(decor(none), R.id.tv_data_time));

        item(list, 1).performClick();
        ReservoirDetailActivity detail = open(ReservoirDetailActivity.class, shadowOf(reservoirs).getNextStartedActivity());
        // The detail screen's labels are looked up through the decor view, which holds the whole
        // window.
        assertTrue(text(decor(detail), R.id.tv_water_limit_testing).contains("590.5"));
        assertTrue(text(decor(detail), R.id.tv_in_treasury).contains("14.0"));
        assertTrue(text(decor(detail), R.id.tv_out_treasury).contains("10.0"));
        assertTrue(text(decor(detail), R.id.tv_data_time).startsWith("数据时间："));
    }

    @Test
    public void riverDetailShowsStationAndCurve_missingReadingShowsNone() throws Exception {
        RiverCourseActivity.start(main, RiverCourseActivity.STATUS_COURSE_FLOW);
        RiverCourseActivity rivers = open(RiverCourseActivity.class, shadowOf(main).getNextStartedActivity());
        RecyclerView list = rivers.findViewById(R.id.rv_river_course);
        waitFor(() -> list.getAdapter().getItemCount() == 4);

        item(list, 1).performClick();
        RiverCourseDetailActivity detail = open(RiverCourseDetailActivity.class, shadowOf(rivers).getNextStartedActivity());
        assertEquals("所在河流：沣河", text(decor(detail), R.id.tv_belong_to));
        assertEquals("地点：鄠邑区秦渡镇", text(decor(detail), R.id.tv_address));
        assertTrue(text(decor(detail), R.id.tv_warn_area).contains("500"));
        assertTrue(text(decor(detail), R.id.tv_flow).contains("150.0"));
        NewWaterStateView curve = detail.findViewById(R.id.lineView);
        // Gives the curve a 1000×600 size so that it lays out the reading label checked on the
        // next line.
        curve.layout(0, 0, 1000, 600);
        assertTrue(text(curve, R.id.tv_speed).contains("150.0"));

        item(list, 2).performClick();
        RiverCourseDetailActivity missing = open(RiverCourseDetailActivity.class, shadowOf(rivers).getNextStartedActivity());
        assertTrue(text(decor(missing), R.id.tv_flow).contains("暂无"));
        // Its one reading has no discharge (NaN), so nothing in its curve is above 0: the scale's top is 100.
        assertEquals(100f, ReflectionHelpers.<Float>getField(missing.findViewById(R.id.lineView), "maxYValue"), 0);
    }

    @Test
    public void chartMadeInCodeShowsTheNewestReadingGivenAfterItsLayout() {
        // The chart is built in code rather than inflated, added to the content view and given its
        // size by one idle pass. Only then does it receive data, so this covers data arriving
        // after layout.
        WaterStateView chart = new WaterStateView(main);
        ((ViewGroup) main.findViewById(android.R.id.content)).addView(chart, new ViewGroup.LayoutParams(1000, 600));
        idle();
        // One reading, taken an hour ago, with a discharge of 150.0.
        List<WaterRiverResData.Records> readings = new Gson().fromJson("[{\"timestamp\":" + (System.currentTimeMillis() - 3600000)
                + ",\"discharge\":150.0}]", new TypeToken<List<WaterRiverResData.Records>>() {}.getType());
        // The unit is set before the data, so the label ends with the value followed by "m³/s".
        chart.setUnit("m³/s");
        chart.updateRiverData(readings);
        idle();
        assertTrue(((TextView) chart.getChildAt(0)).getText().toString().endsWith(" 150.0m³/s"));
    }

    @Test
    public void waterPointsListNameAddressAndDepth() throws Exception {
        WaterPointActivity.start(main);
        WaterPointActivity points = open(WaterPointActivity.class, shadowOf(main).getNextStartedActivity());
        RecyclerView list = points.findViewById(R.id.rv_water_point);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("太白立交", text(item(list, 1), R.id.tv_name));
        assertEquals("太白南路与二环交叉口", text(item(list, 1), R.id.tv_address));
        assertEquals("0.3m", text(item(list, 1), R.id.tv_num));
    }

    @Test
    public void waterScreenPagesSortedListsWithCurvePopup() throws Exception {
        WaterActivity.start(main);
        WaterActivity water = open(WaterActivity.class, shadowOf(main).getNextStartedActivity());
        ListView rivers = water.findViewById(R.id.water_river_list);
        // The test waits for three rows to be laid out, not just counted by the adapter, because
        // getChildAt only sees views that exist.
        waitFor(() -> rivers.getAdapter().getCount() == 3 && rivers.getChildCount() == 3);
        assertEquals("150.0", text(rivers.getChildAt(0), R.id.speed1));
        rivers.getChildAt(2).performClick();
        // Row 2 has no recent data, so tapping it shows a toast instead of a popup.
        waitFor(() -> "没有最新数据".equals(ShadowToast.getTextOfLatestToast()));
        rivers.getChildAt(0).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Strips everything but digits and dots, so the label's wording does not affect the
        // comparison with 150.0.
        assertEquals("150.0", text(popup.getContentView(), R.id.now_speed_val).replaceAll("[^0-9.]", ""));
        // Lets the first popup settle before the next tap replaces it.
        idle();
        rivers.getChildAt(1).performClick();
        View zero = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.river_curve);
        // Row 1's curve has no value above 0, so its scale top falls back to 100, as in the NaN
        // case of the river detail.
        assertEquals(100f, ReflectionHelpers.<Float>getField(zero, "maxYValue"), 0);

        // Tapping the reservoir tab moves the pager to page 1. That page's list is ordered with
        // the reservoir having the most storage first.
        water.findViewById(R.id.tab_rsvr).performClick();
        idle();
        ViewPager pager = water.findViewById(R.id.river_pager);
        assertEquals(1, pager.getCurrentItem());
        ListView reservoirs = water.findViewById(R.id.water_rsvr_list);
        waitFor(() -> reservoirs.getAdapter().getCount() == 3 && reservoirs.getChildCount() == 3);
        assertTrue(text(reservoirs.getChildAt(0), R.id.address).contains("黑河水库"));
    }
}
