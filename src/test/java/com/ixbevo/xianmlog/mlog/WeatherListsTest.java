/*
 * Robolectric tests that build each weather list screen against TestServer, wait with waitFor
 * until its adapter holds the expected number of rows, then read row text and the resource id that
 * each icon's drawable was made from. Every test starts from atBellTower, which sets a current
 * location in 西安市 before any screen is built.
 */
package com.ixbevo.xianmlog.mlog;

import static com.ixbevo.xianmlog.Screens.item;
import static com.ixbevo.xianmlog.Screens.recycler;
import static com.ixbevo.xianmlog.Screens.text;
import static com.ixbevo.xianmlog.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.TestServer;
import com.ixbevo.xianmlog.db.PoiInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The lists that the weather tab opens: forecasts and warnings, station AQI, station wind, weather
 * warnings.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherListsTest {
    /**
     * Runs before each test, so each screen finds the server obtained and the location set when it
     * is created.
     */
    @Before
    public void atBellTower() throws Exception {
        TestServer.get();
        PoiInfo place = new PoiInfo(7, 34.26, 108.94);
        place.setCity("西安市");
        DataStore.instance().setCurrentLocation(place);
    }


    /**
     * Asks the adapter for a fresh row with no view to reuse, so a row can be read whether or not
     * the ListView has it on screen; each call builds a new view.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }



    @Test
    public void forecastListPagesByTenLoadsMoreAndPicksIconByTitle() throws Exception {
        DetailListActivity screen = Robolectric.buildActivity(DetailListActivity.class).setup().get();
        RecyclerView list = recycler(screen.getWindow().getDecorView());
        // 11 is the first page of ten items, positions 0 to 9, plus the footer at position 10.
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        View first = item(list, 0);
        assertEquals("天气预报", text(first, R.id.tv_title));
        assertTrue(text(first, R.id.tv_time).endsWith(" 发布"));
        assertEquals(R.drawable.icon_tqyb, shadowOf(((ImageView) first.findViewById(R.id.iv_icon)).getDrawable())
                .getCreatedFromResId());
        // A row with another title gets another icon: this second row's differs from the first's.
        assertEquals(R.drawable.icon_dlyj, shadowOf(((ImageView) item(list, 1).findViewById(R.id.iv_icon))
                .getDrawable()).getCreatedFromResId());

        // Showing the footer asks for page 2, which is short and so the last.
        item(list, 10);
        // 13 is the ten items of page 1, the two of page 2 and the footer, now at position 12.
        waitFor(() -> list.getAdapter().getItemCount() == 13);
        // The footer is a bare TextView, not a row layout, so it is read by casting rather than by
        // id.
        assertEquals("没有更多了", ((TextView) item(list, 12)).getText().toString());
        assertEquals("短临警报第3条", text(item(list, 9), R.id.tv_content));
    }

    @Test
    public void aqiTableListsLastHourStationsOfXian() throws Exception {
        WeatherAqiDetailActivityMy screen = Robolectric.buildActivity(WeatherAqiDetailActivityMy.class).setup().get();
        ListView left = screen.findViewById(R.id.aqilist_left);
        ListView right = screen.findViewById(R.id.list_aqi_more);
        // Only the left list is waited on; the right list is then read at the same position, row 0
        // standing for the same station in both.
        waitFor(() -> left.getAdapter().getCount() == 2);
        assertEquals("高压开关厂", text(row(left, 0), R.id.station_name));
        assertEquals("60", text(row(right, 0), R.id.PM2_5));
        assertEquals("82", text(row(right, 0), R.id.aqi));
    }

    @Test
    public void windListShowsCityStationsWithSpeedLevelAndDirection() throws Exception {
        WeatherWindDetailActivityMy screen = Robolectric.buildActivity(WeatherWindDetailActivityMy.class).setup().get();
        ListView list = screen.findViewById(R.id.wind_list);
        // Two stations of the current city; the second is checked only for its speed.
        waitFor(() -> list.getAdapter().getCount() == 2);
        View row = row(list, 0);
        assertEquals("长安区", text(row, R.id.city_name));
        assertEquals("长安站", text(row, R.id.station_name));
        assertEquals("5.6", text(row, R.id.wind_speed));
        // The level is shown with one decimal, as 4.0 rather than 4.
        assertEquals("4.0", text(row, R.id.wind_level));
        assertEquals("东风", text(row, R.id.wind_dir));
        assertEquals("1.2", text(row(list, 1), R.id.wind_speed));
    }

    @Test
    public void warningsScreenShowsEachWarningWithIconOfItsKindAndLevel() throws Exception {
        WeatherAlarmActivityMy screen = Robolectric.buildActivity(WeatherAlarmActivityMy.class, new Intent()).setup().get();
        ListView list = screen.findViewById(R.id.alarm_list);
        waitFor(() -> list.getAdapter().getCount() == 1);
        View row = row(list, 0);
        assertEquals("西安市气象台发布暴雨黄色预警", text(row, R.id.warning_title));
        assertTrue(text(row, R.id.warning_desc).startsWith("预计未来6小时"));
        // gd03 is kind 10, level "02" the second (yellow).
        assertEquals(R.drawable.warning_10_01, shadowOf(((ImageView) row.findViewById(R.id.warning_logo)).getDrawable())
                .getCreatedFromResId());
    }
}
