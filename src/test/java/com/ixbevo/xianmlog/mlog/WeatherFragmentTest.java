/*
 * Robolectric tests of the weather tab on the main screen. Before each test, a user with a fresh
 * token is logged in, the current location is set to a place in DataStore, and MainActivityMy is
 * built through a kept ActivityController. The test then waits for the temperature and forecast
 * text to fill in. The tests cover the displayed values and the pull-to-refresh load, and they
 * count server calls through a dynamic proxy swapped into Mlog's static defaultApi. They also
 * cover how the chart views scale and draw, how time-ago text is built, and where taps lead.
 */
package com.ixbevo.xianmlog.mlog;

import static com.ixbevo.xianmlog.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.Screens;
import com.ixbevo.xianmlog.TestServer;
import com.ixbevo.xianmlog.busEvents.RefreshDataEvent;
import com.ixbevo.xianmlog.charts.BrokenLineBean;
import com.ixbevo.xianmlog.charts.BrokenLineView;
import com.ixbevo.xianmlog.data.Weather24hourData;
import com.ixbevo.xianmlog.data.WeatherAqiHourData;
import com.ixbevo.xianmlog.data.WeekHourData;
import com.ixbevo.xianmlog.db.PoiInfo;
import com.ixbevo.xianmlog.ui.DialTemperatureView;
import com.ixbevo.xianmlog.ui.HourStatusView;
import com.ixbevo.xianmlog.ui.Weather24hAqiView;
import com.ixbevo.xianmlog.ui.Weather24hTempView;
import com.ixbevo.xianmlog.ui.WeatherBgDrawable;
import com.ixbevo.xianmlog.utils.TimeUtil;
import com.ixbevo.xianmlog.utils.UserUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WeatherFragmentTest {
    private ActivityController<MainActivityMy> controller;
    private MainActivityMy main;

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * The location must be in DataStore before the activity is built, because the first load uses
     * it. The controller is kept so that tests can pause, resume or destroy this activity. Waiting
     * for three separate fields means the current weather, the day forecast and the week titles
     * have all arrived.
     */
    private MainActivityMy open(double lat, double lng, String name) throws Exception {
        TestServer.get();
        PoiInfo place = new PoiInfo(7, lat, lng);
        place.setName(name);
        DataStore.instance().setCurrentLocation(place);
        controller = Robolectric.buildActivity(MainActivityMy.class).setup();
        main = controller.get();
        waitFor(() -> !text(R.id.temp).isEmpty() && !text(R.id.tv_day1_t).isEmpty() && !text(R.id.week_title_2).isEmpty());
        return main;
    }

    @Before
    public void openAtBellTower() throws Exception {
        // A user of its own: the server keeps per token whether the forecast list was read.
        UserUtil.login("9", "token" + System.nanoTime(), "1390000" + System.nanoTime() % 10000, "name");
        open(34.26, 108.94, "钟楼");
    }

    @Test
    public void tabShowsPlaceTodayForecastsAndBackground_pullRefreshesAll() throws Exception {
        assertEquals("钟楼", text(R.id.title_location));
        assertEquals("12", text(R.id.temp));
        // The temperature 12 is not below zero, so the separate sign view stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.temp_sign).getVisibility());
        assertEquals("多云", text(R.id.weather_desc));
        assertEquals("68", text(R.id.weather_aqi));
        assertEquals("  空气良好", text(R.id.weather_aqi_tip));
        assertEquals("东北风", text(R.id.weather_wind_desc));
        assertEquals("2级", text(R.id.weather_wind_level));
        // This line has its own wait because its text arrives separately from the values above.
        waitFor(() -> text(R.id.weather_nc_desc).equals("未来两小时无降水"));

        assertEquals("15°/7°", text(R.id.tv_day1_t));
        assertEquals("晴转多云", text(R.id.tv_day1_weather));
        assertEquals("良好", text(R.id.tv_degree1));
        assertEquals("轻度", text(R.id.tv_degree2));
        // The week columns start at yesterday, so column 2 is today.
        assertEquals("昨天", text(R.id.week_title_1));
        assertEquals("今天", text(R.id.week_title_2));
        assertEquals("东北风\n2级", text(R.id.week_wind_title_1));
        assertTrue(main.findViewById(R.id.refresh_layout).getRootView() != null);
        // The background of the title's parent is replaced by a WeatherBgDrawable only after the
        // weather loads, so the test waits for it.
        waitFor(() -> ((View) main.findViewById(R.id.title).getParent()).getBackground() instanceof WeatherBgDrawable);

        // The 24-hour charts load on the first refresh.
        SwipeRefreshLayout refresh = main.findViewById(R.id.refresh_layout);
        // Invokes the listener that SwipeRefreshLayout keeps in its private mListener field, as a
        // pull gesture would.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        waitFor(() -> DataStore.instance().getW24hData() != null && !refresh.isRefreshing()
                && text(R.id.tv_refresh_time).matches("更新成功 2[0-9]分钟前发布"));
        assertEquals(24, DataStore.instance().getW24hData().getW_24h().size());
        assertEquals("24小时空气质量预报", text(R.id.weather_24h_desc));

        // Each chart is as wide as the tab and drawn from its data.
        View nc = main.findViewById(R.id.weather_nc_view);
        // Each chart must have been laid out to a nonzero width and hold its data: the rain list
        // for the nowcast chart, and a recorded mPicture for the others.
        assertTrue(nc.getWidth() > 0 && !ReflectionHelpers.<List<?>>getField(nc, "mRainData").isEmpty());
        View aqi = main.findViewById(R.id.weather_24h_aqi_view);
        assertTrue(aqi.getWidth() > 0 && ReflectionHelpers.getField(aqi, "mPicture") != null);
        // The temperature chart is checked only after its tab is tapped and the looper idles.
        main.findViewById(R.id.weather_24h_temp).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View temp = main.findViewById(R.id.weather_24h_temp_view);
        assertTrue(temp.getWidth() > 0 && ReflectionHelpers.getField(temp, "mPicture") != null);
    }

    /**
     * Counts the calls of the app's default server API by method name, then hands each on.
     */
    private Map<String, Integer> countDefaultApiCalls() {
        Map<String, Integer> calls = new HashMap<>();
        MlogService2 api = Mlog.defaultApi();
        ReflectionHelpers.setStaticField(Mlog.class, "defaultApi", Proxy.newProxyInstance(MlogService2.class.getClassLoader(),
                new Class<?>[]{MlogService2.class}, (proxy, method, args) -> {
                    calls.merge(method.getName(), 1, Integer::sum);
                    return method.invoke(api, args);
                }));
        return calls;
    }

    @Test
    public void refreshLoadsTheThreeDayForecastOnceHoweverOftenTheTabResumed() {
        Map<String, Integer> calls = countDefaultApiCalls();
        Mlog.eBus().post(new RefreshDataEvent());
        shadowOf(Looper.getMainLooper()).idle();
        // Unboxing fails if getWeekOverView was never called, so the first refresh must call it.
        int once = calls.get("getWeekOverView");
        // Two pause and resume cycles, then a cleared count. An equal count after the second
        // refresh shows that resuming does not add loads of the week overview.
        controller.pause().resume();
        controller.pause().resume();
        calls.clear();
        Mlog.eBus().post(new RefreshDataEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(once, (int) calls.get("getWeekOverView"));
    }

    @Test
    public void emptyWeekForecastIsNotAskedForAgainAndAgain() throws Exception {
        // Destroys the activity from @Before before the API is swapped, so that the counts come
        // only from the new screen.
        controller.pause().stop().destroy();
        Map<String, Integer> calls = countDefaultApiCalls();
        PoiInfo place = new PoiInfo(7, 40.0, 100.0);
        place.setName("远处");
        DataStore.instance().setCurrentLocation(place);
        main = Robolectric.buildActivity(MainActivityMy.class).setup().get();
        // The test waits until the new screen has reached getAqi7day, then keeps idling the looper
        // every 20 ms for one second, giving any repeated request time to happen. The assertion
        // allows at most 3 calls to getWeekOverView, and its message prints the whole map.
        waitFor(() -> !text(R.id.temp).isEmpty() && calls.containsKey("getAqi7day"));
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(calls.toString(), calls.get("getWeekOverView") <= 3);
    }

    @Test
    public void chartsScaleFlatAndBelowZeroSeries_drawShortOrNoData_keepTheirShapes() {
        Gson gson = new Gson();
        HourStatusView hours = new HourStatusView(main);
        hours.layout(0, 0, 1000, 600);
        // Three hours at -3, -5 and -4 give a maximum of -3, so an all-negative series keeps its
        // true top.
        hours.setData(gson.fromJson("{\"W_24h\":[" + hour(-3) + "," + hour(-5) + "," + hour(-4) + "]}", WeekHourData.class));
        assertEquals(-3f, ReflectionHelpers.<Float>getField(hours, "mMaxValue"), 0);
        // Two equal values must still give a range where the maximum exceeds the minimum.
        hours.setData(gson.fromJson("{\"W_24h\":[" + hour(2) + "," + hour(2) + "]}", WeekHourData.class));
        assertTrue(ReflectionHelpers.<Float>getField(hours, "mMaxValue") > ReflectionHelpers.<Float>getField(hours, "mMinValue"));

        Weather24hTempView temps = new Weather24hTempView(main);
        temps.layout(0, 0, 1000, 400);
        temps.updateData(gson.fromJson("[{\"temp_fc\":5},{\"temp_fc\":5}]",
                new TypeToken<List<Weather24hourData.ResultBean.HourlyFcstsBean>>() {}.getType()));
        // getAqiRange is private and is called by reflection. For a flat series of 5 or 60, its
        // first element must still be greater than its second.
        float[] range = ReflectionHelpers.callInstanceMethod(temps, "getAqiRange");
        assertTrue(range[0] > range[1]);
        Weather24hAqiView aqis = new Weather24hAqiView(main);
        aqis.layout(0, 0, 1000, 400);
        aqis.updateData(gson.fromJson("[{\"aqi\":60},{\"aqi\":60}]",
                new TypeToken<List<WeatherAqiHourData.ResultBean.AqiHourlyFcstBean>>() {}.getType()));
        range = ReflectionHelpers.callInstanceMethod(aqis, "getAqiRange");
        assertTrue(range[0] > range[1]);

        // The line chart is first drawn with no data. Then it is drawn with three points whose
        // xName is set by reflection, after which the third point must have a positive x.
        Canvas canvas = new Canvas(Bitmap.createBitmap(700, 600, Bitmap.Config.ARGB_8888));
        BrokenLineView line = new BrokenLineView(main);
        line.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        line.layout(0, 0, 700, 600);
        line.draw(canvas);
        ArrayList<BrokenLineBean> points = new ArrayList<>(Arrays.asList(new BrokenLineBean(), new BrokenLineBean(), new BrokenLineBean()));
        for (BrokenLineBean point : points) {
            ReflectionHelpers.setField(point, "xName", "08时");
        }
        line.setBrokenLineBeanArrayList(points);
        line.draw(canvas);
        assertTrue(points.get(2).getCoordinateX() > 0);

        // In a 400×200 box, the dial's arc rectangle must stay square to within half a pixel.
        DialTemperatureView dial = new DialTemperatureView(main);
        dial.layout(0, 0, 400, 200);
        dial.draw(canvas);
        RectF arc = ReflectionHelpers.getField(dial, "mRectF");
        assertEquals(arc.width(), arc.height(), 0.5f);
    }

    /**
     * Builds one hourly JSON entry with a fixed time, code and description, and the given
     * temperature as "st".
     */
    private static String hour(int temperature) {
        return "{\"time\":\"2026121608\",\"wcode\":\"00\",\"wcn\":\"晴\",\"st\":" + temperature + "}";
    }

    @Test
    public void timeAgoCountsTheHours() {
        // The stamp is 3 hours and 1 minute back, formatted to the minute. Truncating the seconds
        // only makes it older, so the elapsed time always counts as 3 hours.
        String stamp = new SimpleDateFormat("yyyyMMddHHmm").format(new Date(System.currentTimeMillis() - 3 * 3600000L - 60000));
        assertEquals("3小时前", TimeUtil.timeAgo(stamp));
    }

    @Test
    public void aqiTableMapLinkShowsTheStationOnTheMapTab() throws Exception {
        main.findViewById(R.id.weather_aqi).performClick();
        WeatherAqiDetailActivityMy table = Screens.open(WeatherAqiDetailActivityMy.class, shadowOf(main).getNextStartedActivity());
        ListView right = table.findViewById(R.id.list_aqi_more);
        // The right-hand table has two rows, and the map button of row 1 is used.
        waitFor(() -> right.getAdapter().getCount() == 2);
        right.getAdapter().getView(1, null, right).findViewById(R.id.fl_map).performClick();
        // The map link finishes the table and switches main to its map tab, the fifth tab at index
        // 4. The weather web view then loads a URL naming the station 1463A.
        assertTrue(table.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(main.findViewById(R.id.tab_map).isSelected());
        assertTrue(((ViewGroup) main.findViewById(R.id.tablayout)).getChildAt(4).isSelected());
        String call = shadowOf((WebView) main.findViewById(R.id.webview_weather)).getLastLoadedUrl();
        assertTrue(call, call.contains("KQStationInfo") && call.contains("1463A"));
    }

    @Test
    public void belowZeroShowsSignAndBadAirBands() throws Exception {
        controller.pause().stop().destroy();
        // A second place whose data gives a below-zero temperature, a worse air band and rain in
        // the forecast.
        open(33.95, 109.19, "长安");
        // The number appears without its minus sign, which the visible sign view supplies instead.
        assertEquals("3", text(R.id.temp));
        assertEquals(View.VISIBLE, main.findViewById(R.id.temp_sign).getVisibility());
        assertEquals("  中度污染", text(R.id.weather_aqi_tip));
        // The AQI badge is a GradientDrawable whose fill color follows the band.
        assertEquals(0xFFE8473F, ((GradientDrawable) main.findViewById(R.id.weather_aqi).getBackground()).getColor().getDefaultColor());
        assertEquals("重度", text(R.id.tv_degree1));
        assertEquals("小雨转中雨", text(R.id.tv_day1_weather));
    }

    @Test
    public void tapsOpenTheirScreens() {
        Activity[] opened = new Activity[1];
        // Each tap pairs with the screen at the same index in screens. getShortClassName is
        // relative to the package, so removing ".mlog." leaves the bare class name. The intent is
        // read after each tap, so every tap must start exactly one screen.
        int[][] taps = {{R.id.fl_title_drawer}, {R.id.title_alarm}, {R.id.weather_aqi}, {R.id.weather_wind_desc},
                {R.id.weather_map}, {R.id.weather_nc_icon}};
        String[] screens = {"PlaceSettingsActivityMy", "DetailListActivity", "WeatherAqiDetailActivityMy",
                "WeatherWindDetailActivityMy", "WebActivityMy", "WebActivityMy"};
        for (int i = 0; i < taps.length; i++) {
            main.findViewById(taps[i][0]).performClick();
            assertEquals(screens[i], shadowOf(main).getNextStartedActivity().getComponent().getShortClassName()
                    .replace(".mlog.", ""));
        }
        main.findViewById(R.id.weather_nc_icon).performClick();
        String url = shadowOf(main).getNextStartedActivity().getStringExtra("url");
        // The nowcast link carries the current place's longitude and latitude, and its name as the
        // address parameter. Uri decodes that parameter back to the name.
        assertTrue(url, url.contains("lng=108.94&lat=34.26&address="));
        assertEquals("钟楼", Uri.parse(url).getQueryParameter("address"));
    }

    @Test
    public void forecastDotClearsOnceTheListIsRead_redPointFollowsPolicy() throws Exception {
        // The forecast dot appears once the list is found unread for this user's token.
        waitFor(() -> main.findViewById(R.id.title_alarm_dot).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.view_red_point).getVisibility());

        main.findViewById(R.id.title_alarm).performClick();
        // Building the list screen marks the list as read. The pause and resume then query again,
        // and the dot becomes INVISIBLE.
        Robolectric.buildActivity(DetailListActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        controller.pause().resume();
        waitFor(() -> main.findViewById(R.id.title_alarm_dot).getVisibility() == View.INVISIBLE);
    }
}
