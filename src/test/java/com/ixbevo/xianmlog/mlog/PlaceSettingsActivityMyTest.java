/*
 * Robolectric tests of the place-settings screen. Setup waits for the built-in places seeded into
 * the PoiInfoDao store, checks that calling initLocation again adds none, then opens the screen.
 * It waits until the list holds a current-position row plus ten saved places and the fifth row
 * shows a temperature. The tests tap a row to make its place current, rebind a recycled row after
 * the weather map is emptied, and delete a place in edit mode. The helpers read the store and
 * build rows fresh on each call, so they reflect the state after each step.
 */
package com.ixbevo.xianmlog.mlog;

import static com.ixbevo.xianmlog.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.DialogInterface;
import android.support.v4.util.SimpleArrayMap;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.TestServer;
import com.ixbevo.xianmlog.adapters.LeftAdapter;
import com.ixbevo.xianmlog.busEvents.RefreshDataEvent;
import com.ixbevo.xianmlog.db.PoiInfoDao;
import com.ixbevo.xianmlog.utils.LocationInitUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlaceSettingsActivityMyTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private PlaceSettingsActivityMy screen;
    private ListView list;

    private int savedPlaces() {
        // Blocks on the first emission of the DAO's observable, so the count is read from the
        // database at call time rather than kept.
        return PoiInfoDao.getAllPoiInfos(app).toBlocking().first().size();
    }

    private View row(int position) {
        // A null convertView makes the adapter inflate a new row bound to its current data; the
        // row is built outside the list, not taken from its visible children.
        return list.getAdapter().getView(position, null, list);
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    @Before
    public void openWithBuiltInPlaces() throws Exception {
        TestServer.get();
        // Seeded once at app start; a second start adds none.
        waitFor(() -> savedPlaces() == 10);
        // A second initLocation must leave the count at ten; the assertion below catches any
        // duplicate seeding.
        LocationInitUtil.initLocation(app);
        assertEquals(10, savedPlaces());

        screen = Robolectric.buildActivity(PlaceSettingsActivityMy.class).setup().get();
        list = screen.findViewById(R.id.location_list);
        // Eleven rows is the current-position row at 0 plus the ten saved places. Also waiting for
        // row 4's temperature means the weather answer has been bound, not only the place list.
        waitFor(() -> list.getAdapter().getCount() == 11 && !text(4, R.id.text_temp).isEmpty());
    }

    @Test
    public void rowsShowRealPositionThenSavedPlacesWithTodaysWeather_andTapMakesCurrent() {
        // Row 0 is the current position with its own reading of 12; saved places start at row 1,
        // and their labels keep a trailing space.
        assertEquals("当前位置", text(0, R.id.text_comment));
        assertEquals("未央区 ", text(1, R.id.text_comment));
        assertEquals("12", text(0, R.id.text_temp));
        // 长安区 lies nearest the second stored reading.
        assertEquals("长安区 ", text(4, R.id.text_comment));
        assertEquals("-3", text(4, R.id.text_temp));

        List<Object> events = new ArrayList<>();
        // Subscribing before the click collects what the tap posts on Mlog's bus; exactly one
        // RefreshDataEvent must arrive.
        Mlog.eBus().toObserverable(RefreshDataEvent.class).subscribe(events::add);
        // Position and id are both 4, matching the view from row(4); the tap makes that place
        // current and finishes the screen.
        list.performItemClick(row(4), 4, 4);
        assertEquals("长安区 ", DataStore.instance().getCurrentPos().getAddress());
        assertEquals(1, events.size());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void recycledRowOfAPlaceWithoutWeatherShowsNoOtherPlacesWeather() {
        // Row 4 is first bound with "-3", then reused as convertView for row 1 after the map is
        // emptied, so the adapter must clear the temperature rather than leave the old one
        // showing.
        View recycled = row(4);
        assertEquals("-3", ((TextView) recycled.findViewById(R.id.text_temp)).getText().toString());
        // The server answers for none of the places.
        ((LeftAdapter) list.getAdapter()).setMapData(new SimpleArrayMap<>());
        View bound = list.getAdapter().getView(1, recycled, list);
        assertEquals("未央区 ", ((TextView) bound.findViewById(R.id.text_comment)).getText().toString());
        assertEquals("", ((TextView) bound.findViewById(R.id.text_temp)).getText().toString());
    }

    @Test
    public void editModeDeletesSavedPlaceButNotCurrentPosition() throws Exception {
        TextView edit = screen.findViewById(R.id.header_edit);
        // The header tap toggles edit mode: its label changes at once, but the delete buttons
        // appear only after a later pass, hence the wait.
        edit.performClick();
        assertEquals("完成", edit.getText().toString());
        waitFor(() -> row(1).findViewById(R.id.delete).getVisibility() == View.VISIBLE);

        // Deleting the current-position row is refused with a dialog, and nothing is removed.
        row(0).findViewById(R.id.delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("不能删除当前位置", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.dismiss();

        row(1).findViewById(R.id.delete).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming deletes row 1's place: the list drops to ten rows, the next place moves up to
        // row 1, and the store keeps nine.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getAdapter().getCount() == 10);
        assertEquals("碑林区", text(1, R.id.text_comment));
        assertEquals(9, savedPlaces());
    }
}
