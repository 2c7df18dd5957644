/*
 * Robolectric tests of the rain and precipitation screens reached from the main screen. Each test
 * opens MainActivityMy against the test server with sticky EventBus events cleared. It then
 * launches a screen through that screen's static start method and builds the started intent with
 * Screens.open. The tests cover RainActivity's tabs and pager, the city, county and valley station
 * lists with their detail screens, graph popups and parse-failure toasts, and the two-hour and
 * three-day forecast lists. Map icons leave a sticky SelectMapEvent that assertMapFocusedOn
 * checks. One test shifts the default time zone so the device clock falls across a midnight and a
 * month end, then restores it.
 */
package com.ixbevo.xianmlog.mlog;

import static com.ixbevo.xianmlog.Screens.item;
import static com.ixbevo.xianmlog.Screens.open;
import static com.ixbevo.xianmlog.Screens.text;
import static com.ixbevo.xianmlog.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.TestServer;
import com.ixbevo.xianmlog.busEvents.SelectMapEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class RainTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivityMy main;

    /**
     * Runs what the last clicks posted: ButterKnife's debounced clicks stay off until then.
     */
    @After
    public void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Before
    public void openMain() throws Exception {
        TestServer.get();
        // Clears sticky events so that a SelectMapEvent left by an earlier test cannot affect the
        // null check in assertMapFocusedOn.
        EventBus.getDefault().removeAllStickyEvents();
        main = Robolectric.buildActivity(MainActivityMy.class).setup().get();
    }



    private static View row(ListView list, int position) throws Exception {
        // A ListView has children only for the rows it has laid out, so this waits until the child
        // exists. The index counts from the first visible row, not from the start of the adapter.
        waitFor(() -> list.getChildCount() > position);
        return list.getChildAt(position);
    }

    /**
     * The main screen took the sticky SelectMapEvent: it shows the map tab, whose page was asked to
     * show the place.
     */
    private void assertMapFocusedOn(String id) {
        // Runs posted work so the main screen has handled the event before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A null sticky event means the main screen removed the event after acting on it.
        assertNull(EventBus.getDefault().getStickyEvent(SelectMapEvent.class));
        assertTrue(main.findViewById(R.id.tab_map).isSelected());
        String call = shadowOf((WebView) main.findViewById(R.id.webview_weather)).getLastLoadedUrl();
        // The last URL loaded into the weather WebView must be a JYStationInfo call carrying the
        // place's id; the URL is also the failure message.
        assertTrue(call, call.contains("JYStationInfo") && call.contains(id));
    }

    private RainActivity rainScreen() {
        // start only asks main to launch the screen; Robolectric records the intent, and open
        // builds the activity from it.
        RainActivity.start(main);
        return open(RainActivity.class, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void tabsAndPagerMoveTogether() {
        RainActivity screen = rainScreen();
        ViewPager pager = screen.findViewById(R.id.rain_pager);
        View indicator = screen.findViewById(R.id.tab_indicator);
        // The indicator must already be laid out with a width, or the translation check below
        // would compare zeros.
        assertTrue(indicator.getWidth() > 0);
        // Tabs and pages move together: the valley tab selects page 2 and the county tab page 0.
        screen.findViewById(R.id.tab_valley).performClick();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(1, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // After moving to page 1 without animation and idling, the indicator is shifted by exactly
        // one tab width, within half a pixel.
        assertEquals(indicator.getWidth(), indicator.getTranslationX(), 0.5);
        screen.findViewById(R.id.tab_county).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    /**
     * The screen's city page, shown, with its four stations loaded.
     */
    private static View cityPage(RainActivity screen) throws Exception {
        screen.findViewById(R.id.tab_city).performClick();
        ViewPager pager = screen.findViewById(R.id.rain_pager);
        // A ViewPager orders its children by when they were added, not by page, so the city page
        // is whichever of the first two children holds the station list.
        View page = pager.getChildAt(1).findViewById(R.id.list_rain_county_detail) != null
                ? pager.getChildAt(1) : pager.getChildAt(0);
        ListView list = page.findViewById(R.id.list_rain_county_detail);
        // Four stations from the test server must be loaded before the page is returned.
        waitFor(() -> list.getAdapter().getCount() == 4);
        return page;
    }

    @Test
    public void cityPageSortsStationsWithHeader_rowOpensGraph_mapIconFocusesMain() throws Exception {
        View page = cityPage(rainScreen());
        ListView list = page.findViewById(R.id.list_rain_county_detail);
        // Stations are sorted as asserted. Row 2 reports 0.0, while row 3 has no reading and shows
        // "-". The header gives the average and maximum for one and 24 hours, for example an
        // average of 1.8 and a maximum of 2.5 for one hour.
        assertEquals("长安站", text(row(list, 0), R.id.station_name));
        assertEquals("子午站", text(row(list, 1), R.id.station_name));
        assertEquals("临潼站", text(row(list, 2), R.id.station_name));
        assertEquals("0.0", text(row(list, 2), R.id.rain1h));
        assertEquals("-", text(row(list, 3), R.id.rain1h));
        assertEquals("平均 1.8mm", text(page, R.id.avg_rain_1h));
        assertEquals("最大 2.5mm", text(page, R.id.max_rain_1h));
        assertEquals("平均 15.8mm", text(page, R.id.avg_rain_24h));
        assertEquals("最大 31.0mm", text(page, R.id.max_rain_24h));
        assertTrue(text(page, R.id.datetime_range).contains(" 至 "));

        // Row 3 has no data, so tapping it shows a toast instead of a graph. Row 1 then opens the
        // graph popup with its state message hidden.
        row(list, 3).performClick();
        waitFor(() -> "没有最新数据".equals(ShadowToast.getTextOfLatestToast()));
        row(list, 1).performClick();
        waitFor(() -> shadowOf(app).getLatestPopupWindow() != null);
        PopupWindow graph = shadowOf(app).getLatestPopupWindow();
        assertTrue(graph.isShowing());
        assertEquals(View.GONE, graph.getContentView().findViewById(R.id.state_message).getVisibility());

        // Row 0's map icon starts MainActivityMy and leaves a sticky SelectMapEvent for station
        // 57036R.
        row(list, 0).findViewById(R.id.map).performClick();
        assertEquals(MainActivityMy.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertMapFocusedOn("57036R");
    }

    @Test
    public void graphThatCannotTakeItsReadingsClosesItsPopup() throws Exception {
        RainActivity screen = rainScreen();
        ListView list = cityPage(screen).findViewById(R.id.list_rain_county_detail);
        // 长安站 has a reading of "微量", which the graph cannot take as a number.
        assertEquals("长安站", text(row(list, 0), R.id.station_name));
        row(list, 0).performClick();
        waitFor(() -> "解析数据失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!shadowOf(app).getLatestPopupWindow().isShowing());

        // The reset keeps the next wait from matching the first failure's toast.
        ShadowToast.reset();
        ListView counties = screen.findViewById(R.id.rain_list);
        waitFor(() -> counties.getAdapter().getCount() == 2);
        // The same station, reached through the county detail screen, must fail the same way and
        // leave its popup closed.
        row(counties, 0).performClick();
        RainCountyDetailActivityMy detail = open(RainCountyDetailActivityMy.class, shadowOf(app).getNextStartedActivity());
        ListView stations = detail.findViewById(R.id.list_rain_county_detail);
        waitFor(() -> stations.getAdapter().getCount() == 2);
        assertEquals("长安站", text(row(stations, 0), R.id.name));
        row(stations, 0).performClick();
        waitFor(() -> "解析数据失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!shadowOf(app).getLatestPopupWindow().isShowing());
    }

    @Test
    public void countyAndValleyPagesOpenTheirStations() throws Exception {
        RainActivity screen = rainScreen();
        ListView counties = screen.findViewById(R.id.rain_list);
        waitFor(() -> counties.getAdapter().getCount() == 2);
        assertEquals("长安区", text(row(counties, 0), R.id.name));
        // Row 0 shows its station count; row 1's description reports no rain in the last hour but
        // rain within 24 hours.
        assertEquals("2个站点", text(row(counties, 0), R.id.state_count));
        assertEquals("1小时无雨  24小时有雨", text(row(counties, 1), R.id.rain_desc));

        row(counties, 0).performClick();
        RainCountyDetailActivityMy detail = open(RainCountyDetailActivityMy.class, shadowOf(app).getNextStartedActivity());
        ListView stations = detail.findViewById(R.id.list_rain_county_detail);
        waitFor(() -> stations.getAdapter().getCount() == 2);
        // The detail title is the county name with a suffix; the header reads the same averages as
        // the city page.
        assertEquals("长安区降雨", text(detail.getWindow().getDecorView(), R.id.header_title));
        assertEquals("子午站", text(row(stations, 1), R.id.name));
        assertEquals("31.0", text(row(stations, 1), R.id.rain24h));
        assertEquals("平均 1.8mm", text(detail.getWindow().getDecorView(), R.id.avg_rain_1h));

        screen.findViewById(R.id.tab_valley).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ViewPager pager = screen.findViewById(R.id.rain_pager);
        ListView valleys = null;
        // The county and valley pages both use R.id.rain_list, so the valley list is the pager
        // child's list that is not counties. If none matches, valleys stays null and the wait
        // below fails.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ListView candidate = pager.getChildAt(i).findViewById(R.id.rain_list);
            if (candidate != null && candidate != counties) {
                valleys = candidate;
            }
        }
        // Copied into an effectively final local so the lambda can capture it.
        ListView valleyList = valleys;
        waitFor(() -> valleyList.getAdapter().getCount() == 2);
        assertEquals("渭河", text(row(valleyList, 1), R.id.name));
        row(valleyList, 1).performClick();
        detail = open(RainCountyDetailActivityMy.class, shadowOf(app).getNextStartedActivity());
        ListView valleyStations = detail.findViewById(R.id.list_rain_county_detail);
        waitFor(() -> valleyStations.getAdapter().getCount() == 2);
        assertEquals("临潼站", text(row(valleyStations, 0), R.id.name));
    }


    @Test
    public void precipitationForecastsFilterByRainCodeAndMarkHeavyRain() throws Exception {
        // Opens the two-hour forecast filtered by "长安"; two rows come back for it.
        PrecipitationActivity.start(main, PrecipitationActivity.STATUS_REQUEST_TWOH, "长安");
        PrecipitationActivity twoHours = open(PrecipitationActivity.class, shadowOf(app).getNextStartedActivity());
        RecyclerView list = twoHours.findViewById(R.id.rv_precipitation);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        View row = item(list, 1);
        assertEquals("子午街道", text(row, R.id.tv_data_two));
        assertEquals("12.0mm", text(row, R.id.tv_data_three));
        // On the heavy-rain row the amount stays black while the fourth column turns btn_red.
        assertEquals(ContextCompat.getColor(app, R.color.black), ((TextView) row.findViewById(R.id.tv_data_three)).getCurrentTextColor());
        assertEquals(ContextCompat.getColor(app, R.color.btn_red), ((TextView) row.findViewById(R.id.tv_data_four)).getCurrentTextColor());

        // With an empty filter the three-day forecast lists three rows.
        PrecipitationActivity.start(main, PrecipitationActivity.STATUS_REQUEST_THREEDAY, "");
        PrecipitationActivity threeDays = open(PrecipitationActivity.class, shadowOf(app).getNextStartedActivity());
        RecyclerView days = threeDays.findViewById(R.id.rv_precipitation);
        waitFor(() -> days.getAdapter().getItemCount() == 3);
        assertEquals("8.0mm", text(item(days, 1), R.id.tv_data_four));
        assertEquals("骊山街道", text(item(days, 2), R.id.tv_data_two));
    }

    /**
     * Sets the device's clock, through its time zone, to hh:mm on the day that is days after the
     * first of the month nearest now; returns that time as the device reads it.
     */
    private static Calendar deviceClockAt(int days, int hour, int minute) {
        // The month is picked in UTC fields: adding 15 days and then setting day 1 lands on the
        // first of the month nearest now. For example, from the 20th, +15 gives the 5th of next
        // month and then its 1st; from the 10th, +15 gives the 25th and then the 1st of this
        // month.
        long now = System.currentTimeMillis();
        Calendar local = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        local.setTimeInMillis(now);
        local.add(Calendar.DAY_OF_MONTH, 15);
        local.set(Calendar.DAY_OF_MONTH, 1);
        // The hour and minute are set before the day shift, so a days value of -1 gives hh:mm on
        // the last day of the previous month.
        local.set(Calendar.HOUR_OF_DAY, hour);
        local.set(Calendar.MINUTE, minute);
        local.add(Calendar.DAY_OF_MONTH, days);
        // The offset is the target minus now, so a device reading now in the default zone sees the
        // target wall time. Because the gap stays within about 16 days, it fits in an int of
        // milliseconds.
        TimeZone.setDefault(new SimpleTimeZone((int) (local.getTimeInMillis() - now), "device"));
        return local;
    }

    @Test
    public void precipitationTimesCrossMidnightAndMonthEnd() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        try {
            // 23:10 on the day before a first of the month. Formatting in UTC reads the Calendar's
            // fields as the device's wall clock.
            Calendar clock = deviceClockAt(-1, 23, 10);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            String from = format.format(clock.getTime());
            // Two hours later is 01:10 on the first, crossing both midnight and the month end, as
            // the second assertion checks.
            clock.add(Calendar.HOUR_OF_DAY, 2);
            PrecipitationActivity.start(main, PrecipitationActivity.STATUS_REQUEST_TWOH, "");
            PrecipitationActivity twoHours = open(PrecipitationActivity.class, shadowOf(app).getNextStartedActivity());
            assertEquals(from + " 至 " + format.format(clock.getTime()), text(twoHours.getWindow().getDecorView(), R.id.tv_time));
            assertTrue(from, format.format(clock.getTime()).endsWith("-01 01:10"));

            PrecipitationActivity.start(main, PrecipitationActivity.STATUS_REQUEST_THREEDAY, "");
            View days = open(PrecipitationActivity.class, shadowOf(app).getNextStartedActivity()).getWindow().getDecorView();
            // The three-day screen labels its later days by day of month, so they wrap to the 1st
            // and 2nd.
            assertEquals("01日 02日", text(days, R.id.tv_day_2) + " " + text(days, R.id.tv_day_3));

            // At 00:10 on the first, the two-hour forecast is the one of 23:00 the day before.
            deviceClockAt(0, 0, 10);
            PrecipitationActivity.start(main, PrecipitationActivity.STATUS_REQUEST_TWOH, "");
            PrecipitationActivity midnight = open(PrecipitationActivity.class, shadowOf(app).getNextStartedActivity());
            SwipeRefreshLayout refresh = midnight.findViewById(R.id.refreshLayout);
            // Waits for the load to finish; the absence of any toast shows the request for the
            // previous day's 23:00 raised no error.
            waitFor(() -> !refresh.isRefreshing());
            assertNull(ShadowToast.getTextOfLatestToast());
        } finally {
            // Restores the real zone so later tests do not run on the shifted clock.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void torrentListMapIconFocusesMainOnThatArea() throws Exception {
        MountainTorrentsActivity.start(main);
        MountainTorrentsActivity screen = open(MountainTorrentsActivity.class, shadowOf(app).getNextStartedActivity());
        RecyclerView list = screen.findViewById(R.id.rv_precipitation);
        // Three flood areas load; row 2's map icon sends the main screen to area P002.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("骊山山洪危险区", text(item(list, 2), R.id.tv_data_three));

        item(list, 2).findViewById(R.id.iv_map).performClick();
        assertEquals(MainActivityMy.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertMapFocusedOn("P002");
    }
}
