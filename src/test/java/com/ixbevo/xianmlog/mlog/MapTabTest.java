/*
 * Exercises the map tab of MainActivityMy for a logged-in user at a saved place. It covers the
 * page URL the WebView loads for each sub-tab, the messages the page sends through the JavaScript
 * bridge, and the title buttons that open list screens. It also covers the list rows' map buttons,
 * which hand a focus back to the page. pageCalls plays the page's side by passing a bridge URL to
 * the WebView's client, and the app's answers are read from the last URL the WebView loaded.
 */
package com.ixbevo.xianmlog.mlog;

import static com.ixbevo.xianmlog.Screens.item;
import static com.ixbevo.xianmlog.Screens.open;
import static com.ixbevo.xianmlog.Screens.recycler;
import static com.ixbevo.xianmlog.Screens.text;
import static com.ixbevo.xianmlog.TestServer.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.TestServer;
import com.ixbevo.xianmlog.db.PoiInfo;
import com.ixbevo.xianmlog.utils.UserUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;


/**
 * The map and monitoring tab, its web page's bridge, and the lists it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class MapTabTest {
    /**
     * Base of every page URL the tab loads; a page name, ".html" and the place's lng and lat are
     * appended, as the first test spells out.
     */
    private static final String PAGES = "http://203.0.113.10:8080/xianService/webHtml/";
    private MainActivityMy main;
    private WebView web;

    @Before
    public void openMapTab() throws Exception {
        TestServer.get();
        // The token carries nanoTime, so each login in a run uses a token of its own.
        UserUtil.login("8", "token" + System.nanoTime(), "13600000008", "name");
        PoiInfo place = new PoiInfo(7, 34.26, 108.94);
        place.setName("钟楼");
        // Set before the activity is built, because the title and the page URL are checked against
        // this place.
        DataStore.instance().setCurrentLocation(place);
        main = Robolectric.buildActivity(MainActivityMy.class).setup().get();
        main.findViewById(R.id.tab_map).performClick();
        idle();
        web = main.findViewById(R.id.webview_weather);
    }

    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * What the page sends through the bridge: a call of the handler with data.
     */
    private void pageCalls(String handler, String data) {
        String message = "{\"handlerName\":\"" + handler + "\",\"data\":" + data + ",\"callbackId\":\"js_1\"}";
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "bridge://send/" + Uri.encode(message));
    }

    private Intent leftButton() {
        // Clicks the left title button and returns the intent of the screen it started, or null
        // when none was started.
        main.findViewById(R.id.layout_left).performClick();
        idle();
        return shadowOf(main).getNextStartedActivity();
    }




    @Test
    public void tabShowsPlaceAndRainPage_subTabsLoadPages_rightOpensForecasts_dotFollowsCheck() throws Exception {
        assertEquals("钟楼", text(main.getWindow().getDecorView(), R.id.tv_title_address));
        assertEquals(PAGES + "index.html?lng=108.94&lat=34.26", shadowOf(web).getLastLoadedUrl());
        ViewGroup tabs = main.findViewById(R.id.tablayout);
        String[] pages = {"index", "hedao", "shuiku", "dizhen", "kongqi"};
        // Clicks the sub-tabs from the last back to the first; each click must load the page named
        // at that position, with the same coordinates.
        for (int i = pages.length - 1; i >= 0; i--) {
            tabs.getChildAt(i).performClick();
            assertEquals(PAGES + pages[i] + ".html?lng=108.94&lat=34.26", shadowOf(web).getLastLoadedUrl());
        }
        // The alarm dot is set asynchronously, so it is awaited.
        waitFor(() -> main.findViewById(R.id.title_alarm_dot).getVisibility() == View.VISIBLE);

        main.findViewById(R.id.fl_right).performClick();
        assertEquals(DetailListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bridgeDeliversPageMessagesAndAnswersThem_intentDetailOpensRiverDetail() {
        pageCalls("getDataByCode", "\"{\\\"code\\\":\\\"610116\\\"}\"");
        // The reply reaches the page as a loaded URL whose JSON carries responseId equal to the
        // callbackId that was sent.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("\"responseId\":\"js_1\""));

        // Type 13 with a river record opens RiverCourseDetailActivity, which shows the river name
        // taken from the detail.
        pageCalls("intentDetail", "\"{\\\"type\\\":\\\"13\\\",\\\"detail\\\":{\\\"name\\\":\\\"秦渡镇\\\",\\\"riverName\\\":\\\"沣河\\\","
                + "\\\"currentDischarge\\\":150.0,\\\"currentStamp\\\":\\\"1765000000000\\\",\\\"records\\\":[{\\\"timestamp\\\":1765000000000,\\\"discharge\\\":150.0}]}}\"");
        RiverCourseDetailActivity detail = open(RiverCourseDetailActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals("所在河流：沣河", text(detail.getWindow().getDecorView(), R.id.tv_belong_to));
    }

    @Test
    public void leftButtonOpensTheListOfTheCurrentType() {
        // Each row holds a handler, a type and the screen the left button must then open; the same
        // type can lead to different screens per handler, as type 3 does for getWebViewData and
        // getFXWebViewData.
        Object[][] types = {{"getWebViewData", "1", RainActivity.class}, {"getWebViewData", "3", WaterPointActivity.class},
                {"getWebViewData", "4", GeologyGetUpdateActivity.class}, {"getWebViewData", "5", NewHazardActivity.class},
                {"getWebViewData", "6", PrecipitationActivity.class}, {"getWebViewData", "101", NewEarthQuakeActivity.class},
                {"getWebViewData", "11", RiverCourseActivity.class}, {"getWebViewData", "102", WeatherAqiDetailActivityMy.class},
                {"getFXWebViewData", "3", WeatherWindDetailActivityMy.class}};
        for (Object[] type : types) {
            pageCalls((String) type[0], "\"{\\\"type\\\":\\\"" + type[1] + "\\\"}\"");
            assertEquals(((Class<?>) type[2]).getName(), leftButton().getComponent().getClassName());
        }
        // Type 7 gives an intent with RequestStatus 18; with the default of 0, a missing extra
        // makes the check fail.
        pageCalls("getWebViewData", "\"{\\\"type\\\":\\\"7\\\"}\"");
        assertEquals(18, leftButton().getIntExtra("RequestStatus", 0));
    }

    @Test
    public void listsOfTheTabPostMapFocusAndGoBack_focusSwitchesSubTabAndCallsPage() throws Exception {
        pageCalls("getDataByCode", "\"{\\\"code\\\":\\\"610116\\\"}\"");
        pageCalls("getWebViewData", "\"{\\\"type\\\":\\\"5\\\"}\"");
        NewHazardActivity torrents = open(NewHazardActivity.class, leftButton());
        RecyclerView areas = torrents.findViewById(R.id.rv_hazard);
        // The server answers with two hazard areas, so rows are read only after they arrive.
        waitFor(() -> areas.getAdapter().getItemCount() == 2);
        assertEquals("子午峪山洪危险区", text(item(areas, 1), R.id.tv_name));
        // The map button on a row closes the list, and once the looper is idle the page has been
        // called with a JYStationInfo call naming station P001.
        item(areas, 1).findViewById(R.id.iv_map).performClick();
        assertTrue(torrents.isFinishing());
        idle();
        String call = shadowOf(web).getLastLoadedUrl();
        assertTrue(call, call.contains("JYStationInfo") && call.contains("P001"));

        pageCalls("getWebViewData", "\"{\\\"type\\\":\\\"4\\\"}\"");
        GeologyGetUpdateActivity points = open(GeologyGetUpdateActivity.class, leftButton());
        RecyclerView list = points.findViewById(R.id.rv_earthquake_right);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("库峪崩塌", text(item(list, 1), R.id.tv_point));

        pageCalls("getWebViewData", "\"{\\\"type\\\":\\\"101\\\"}\"");
        NewEarthQuakeActivity quakes = open(NewEarthQuakeActivity.class, leftButton());
        ListView right = quakes.findViewById(R.id.rv_earthquake_right);
        // ListView rows are read through getChildAt, so both the adapter count and the laid-out
        // children must reach two.
        waitFor(() -> right.getAdapter().getCount() == 2 && right.getChildCount() == 2);
        assertEquals("陕西西安市临潼区", text(right.getChildAt(0), R.id.tv_location));
        right.getChildAt(0).findViewById(R.id.iv_map).performClick();
        idle();
        call = shadowOf(web).getLastLoadedUrl();
        assertTrue(call, call.contains("DZStationInfo") && call.contains("Q2"));
        // Focusing an earthquake also selects the fourth sub-tab, which is the dizhen page in the
        // first test's order.
        assertTrue(((ViewGroup) main.findViewById(R.id.tablayout)).getChildAt(3).isSelected());
    }

    @Test
    public void pageFileInputPicksAnImageAndHandsItToThePage() {
        Uri[][] chosen = new Uri[1][];
        ValueCallback<Uri[]> input = value -> chosen[0] = value;
        // Returning true means the app handles the chooser; it starts a GET_CONTENT picker for a
        // result, and the picked image reaches the callback as a one-element array.
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, input, null));
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        Uri image = Uri.parse("content://media/external/images/media/7");
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(image));
        assertArrayEquals(new Uri[]{image}, chosen[0]);
    }

    @Test
    public void torrentListStopsItsSpinnerWhenTheServerCannotBeReached() throws Exception {
        String server = System.getProperty(Mlog.SERVER_PROPERTY);
        // Points the server property at an unreachable local port for this test only; finally puts
        // the previous value back.
        System.setProperty(Mlog.SERVER_PROPERTY, "http://127.0.0.1:1");
        try {
            NewHazardActivity.start(main, "610116");
            NewHazardActivity torrents = open(NewHazardActivity.class, shadowOf(main).getNextStartedActivity());
            waitFor(() -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(!((SwipeRefreshLayout) torrents.findViewById(R.id.refresh_layout)).isRefreshing());
        } finally {
            System.setProperty(Mlog.SERVER_PROPERTY, server);
        }
    }

    @Test
    public void pageAsksForAWaterPointReport() {
        // Type 1000 switches the activity into water-point upload mode and shows a popup.
        pageCalls("getWebViewData", "\"{\\\"type\\\":\\\"1000\\\"}\"");
        assertTrue(main.isUploadWaterPoint);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void olderHazardAndEarthquakeListsOpenAndLoad() throws Exception {
        // The older list screens are started from plain intents without extras; each one loads its
        // rows from the server, four and three of them here.
        HazardActivity hazards = open(HazardActivity.class, new Intent(main, HazardActivity.class));
        RecyclerView list = hazards.findViewById(R.id.rv_precipitation);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("石砭峪滑坡", text(item(list, 1), R.id.tv_data_one));

        EarthQuakeActivity quakes = open(EarthQuakeActivity.class, new Intent(main, EarthQuakeActivity.class));
        RecyclerView quakeList = recycler(quakes.getWindow().getDecorView());
        waitFor(() -> quakeList.getAdapter().getItemCount() == 3);
        GeologyGetActivity points = open(GeologyGetActivity.class, new Intent(main, GeologyGetActivity.class));
        assertEquals(View.GONE, points.findViewById(R.id.ll_top_header).getVisibility());
    }

}
