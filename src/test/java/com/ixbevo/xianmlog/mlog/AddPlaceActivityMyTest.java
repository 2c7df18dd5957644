/*
 * Drives the add-place screen against the test geocoder with four fixed places. Moving the map
 * lists the nearest places, a tapped row recentres the map, and confirm saves the choice and makes
 * it current. Confirm refuses an empty choice or a place outside 西安市. Each test refills the places
 * and opens a fresh screen, and waitFor runs the main looper until the asynchronous lookups have
 * filled the list.
 */
package com.ixbevo.xianmlog.mlog;

import static com.ixbevo.xianmlog.Screens.item;
import static com.ixbevo.xianmlog.Screens.open;
import static com.ixbevo.xianmlog.TestGeocoder.place;
import static com.ixbevo.xianmlog.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.TestGeocoder;
import com.ixbevo.xianmlog.db.PoiInfo;
import com.ixbevo.xianmlog.db.PoiInfoDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * TestGeocoder stands in for the platform geocoder in every test of this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestGeocoder.class)
public class AddPlaceActivityMyTest {
    private AddPlaceActivityMy page;
    private RecyclerView list;

    /**
     * Runs what the last clicks posted: ButterKnife's debounced clicks stay off until then.
     */
    @After
    public void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Before
    public void open() {
        // PLACES is static, so it is cleared first; otherwise it would keep places from earlier
        // tests.
        TestGeocoder.PLACES.clear();
        TestGeocoder.PLACES.add(place("钟楼", "东大街", "碑林区", "西安市", 34.261, 108.942));
        TestGeocoder.PLACES.add(place("鼓楼", "北院门", "莲湖区", "西安市", 34.263, 108.938));
        TestGeocoder.PLACES.add(place("大雁塔", "雁塔路", "雁塔区", "西安市", 34.219, 108.964));
        TestGeocoder.PLACES.add(place("咸阳湖", "滨河路", "秦都区", "咸阳市", 34.329, 108.709));
        page = Robolectric.buildActivity(AddPlaceActivityMy.class).setup().get();
        list = page.findViewById(R.id.list);
    }

    /**
     * Waits until all four places are listed with firstRow on top. The first row shows the street
     * of the nearest place, not its name.
     */
    private void moveMap(double lat, double lng, String firstRow) throws Exception {
        MapView map = page.findViewById(R.id.map);
        map.getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(lat, lng)));
        waitFor(() -> list.getAdapter().getItemCount() == 4 && row(list, 0).equals(firstRow));
    }


    /**
     * Going through item lays the list out first, so the row at position has a view holder to
     * read.
     */
    private static String row(RecyclerView list, int position) {
        return ((TextView) item(list, position).findViewById(R.id.poi_titile)).getText().toString();
    }

    private LatLng mapTarget() {
        return ((MapView) page.findViewById(R.id.map)).getMap().getMapStatus().target;
    }

    @Test
    public void movingMapListsPointAndNearby_tapSelects_confirmSavesAndMakesCurrent() throws Exception {
        // 34.2612, 108.9421 is closest to 钟楼, so its street 东大街 leads, and 咸阳湖, the farthest,
        // takes the last row.
        moveMap(34.2612, 108.9421, "东大街");
        assertEquals("鼓楼", row(list, 1));
        assertEquals("咸阳湖", row(list, 3));

        // Tapping the second row recentres the map on 鼓楼's latitude, 34.263.
        item(list, 1).performClick();
        assertEquals(34.263, mapTarget().latitude, 1e-9);
        page.findViewById(R.id.confirm).performClick();
        // Saving finishes the screen, so the test waits for that before checking the toast, the
        // current position and the last saved PoiInfo.
        waitFor(page::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals("鼓楼", DataStore.instance().getCurrentPos().getName());
        List<PoiInfo> saved = PoiInfoDao.getAllPoiInfos(page).toBlocking().first();
        assertEquals("鼓楼", saved.get(saved.size() - 1).getName());
    }

    @Test
    public void confirmRefusesNoSelectionAndPlacesOutsideXian() throws Exception {
        // Nothing is selected yet, so the first confirm only shows a prompt.
        page.findViewById(R.id.confirm).performClick();
        assertEquals("请选择一个地点", ShadowToast.getTextOfLatestToast());

        // Centring on 咸阳湖 lists it first under its street 滨河路. Its city is 咸阳市, so confirming it
        // is refused and the screen stays open.
        moveMap(34.329, 108.709, "滨河路");
        item(list, 0).performClick();
        page.findViewById(R.id.confirm).performClick();
        assertEquals("抱歉，目前只能选择西安市的地点!", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
    }

    @Test
    public void searchSuggestionMovesMapAndListsPlacesThere() throws Exception {
        // Tapping the search field opens a popup whose own list shows suggestions for the typed
        // text.
        page.findViewById(R.id.input_bg).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ((EditText) popup.getContentView().findViewById(R.id.searchedit)).setText("大雁塔");
        RecyclerView suggestions = popup.getContentView().findViewById(R.id.list);
        // Only 大雁塔's feature name contains the keyword, so one suggestion is expected.
        waitFor(() -> suggestions.getAdapter().getItemCount() == 1);

        // Choosing the suggestion closes the popup, copies its name into the search field and
        // centres the map on it. The list then shows the places nearest to it, led by its street
        // 雁塔路.
        item(suggestions, 0).performClick();
        assertFalse(popup.isShowing());
        assertEquals("大雁塔", ((EditText) page.findViewById(R.id.search_input)).getText().toString());
        assertEquals(34.219, mapTarget().latitude, 1e-9);
        waitFor(() -> list.getAdapter().getItemCount() == 4 && row(list, 0).equals("雁塔路"));
    }
}
