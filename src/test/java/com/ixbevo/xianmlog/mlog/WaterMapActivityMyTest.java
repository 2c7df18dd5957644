/*
 * Tests the map screen that WaterMapActivityMy.start opens with a type, a centre and a zoom. The
 * first test checks the title for type 3, the map's centre and zoom, and that back finishes the
 * screen. The second test first opens the water, rain and county rain screens so that their loads
 * fill the DataStore singleton. It then starts map screens for several types and counts the
 * markers that each one draws. The markers helper reads those markers straight off the map.
 */
package com.ixbevo.xianmlog.mlog;

import static com.ixbevo.xianmlog.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WaterMapActivityMyTest {

    @Test
    public void startShowsTitleOfTypeAndCentresMap_backCloses() {
        MainActivityMy main = Robolectric.buildActivity(MainActivityMy.class).setup().get();
        WaterMapActivityMy.start(main, 3, 34.1, 108.8, 11);
        WaterMapActivityMy map = Robolectric.buildActivity(WaterMapActivityMy.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        // Type 3 yields this title.
        assertEquals("雨情", ((TextView) map.findViewById(R.id.header_title)).getText().toString());
        MapStatus status = ((MapView) map.findViewById(R.id.water_map)).getMap().getMapStatus();
        // Latitude must match to 1e-9 and zoom exactly, so the start arguments must reach the map
        // unchanged.
        assertEquals(34.1, status.target.latitude, 1e-9);
        assertEquals(11, status.zoom, 0);
        map.findViewById(R.id.header_back).performClick();
        assertTrue(map.isFinishing());
    }

    /**
     * The markers that the map screen the intent starts puts on its map.
     */
    private static List<Marker> markers(Intent start) throws Exception {
        WaterMapActivityMy map = Robolectric.buildActivity(WaterMapActivityMy.class, start).setup().get();
        // Reads the map object's private "overlays" list by its field name. This is the live list,
        // so markers added later appear in it.
        List<Marker> markers = ReflectionHelpers.getField(((MapView) map.findViewById(R.id.water_map)).getMap(), "overlays");
        // Markers are added after setup returns, so the helper waits until at least one is
        // present.
        waitFor(() -> !markers.isEmpty());
        return markers;
    }

    @Test
    public void eachStartPutsTheStationsTheAppLoadedOnTheMap() throws Exception {
        TestServer.get();
        MainActivityMy main = Robolectric.buildActivity(MainActivityMy.class).setup().get();
        // Each of these screens is opened only for the data it loads; the activities themselves
        // are not kept.
        Robolectric.buildActivity(WaterActivity.class).setup();
        Robolectric.buildActivity(RainActivity.class).setup();
        Robolectric.buildActivity(RainCountyDetailActivityMy.class,
                RainCountyDetailActivityMy.getStartIntent(main, true, "临潼区", "610115")).setup();
        DataStore data = DataStore.instance();
        // All four data sets, including the county 610115 rain detail, must be in DataStore before
        // any map screen is started.
        waitFor(() -> data.getWaterRiverData() != null && data.getWaterRsvrData() != null && data.getRainAllData() != null
                && data.getRainCountryDetailData("610115") != null);

        WaterMapActivityMy.start(main, 4, 34.1, 108.8, 11);
        List<Marker> rivers = markers(shadowOf(main).getNextStartedActivity());
        // With type 4 the map shows the three river stations; the first lies at latitude 34.08.
        assertEquals(3, rivers.size());
        assertEquals(34.08, rivers.get(0).getPosition().latitude, 1e-4);
        WaterMapActivityMy.start(main, 3, 34.1, 108.8, 11);
        // With type 3 the map shows four markers.
        assertEquals(4, markers(shadowOf(main).getNextStartedActivity()).size());
        // getWaterStartIntent with false yields the reservoir map: three markers, the first at
        // longitude 108.2.
        List<Marker> reservoirs = markers(WaterMapActivityMy.getWaterStartIntent(main, false, 34.1, 108.8, 11));
        assertEquals(3, reservoirs.size());
        assertEquals(108.2, reservoirs.get(0).getPosition().longitude, 1e-4);
        // The county rain intent for 610115 yields two markers; the first lies at latitude 34.37.
        List<Marker> county = markers(WaterMapActivityMy.getRainStartIntent(main, 0, "610115", 34.1, 108.8, 11));
        assertEquals(2, county.size());
        assertEquals(34.37, county.get(0).getPosition().latitude, 1e-4);
    }
}
