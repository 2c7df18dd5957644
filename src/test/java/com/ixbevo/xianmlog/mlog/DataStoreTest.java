/*
 * Checks that DataStore moves its current position to a new real-position fix only while it is
 * following the real position, and counts the RefreshDataEvents the fixes post on Mlog's bus.
 */
package com.ixbevo.xianmlog.mlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.ixbevo.xianmlog.busEvents.RefreshDataEvent;
import com.ixbevo.xianmlog.db.PoiInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataStoreTest {

    /**
     * Builds a fix at the given latitude and a fixed longitude; the address tells which fix the
     * store kept.
     */
    private static PoiInfo fix(double lat, String address) {
        PoiInfo fix = new PoiInfo(-1, lat, 108.9);
        fix.setAddress(address);
        return fix;
    }

    @Test
    public void fixMovesCurrentPositionOnlyWhileItFollowsTheRealOne() {
        DataStore store = DataStore.instance();
        List<Object> events = new ArrayList<>();
        Mlog.eBus().toObserverable(RefreshDataEvent.class).subscribe(events::add);
        // DataStore is one shared instance, so it is first set back to following the real
        // position, and the events that reset posts are cleared before counting starts.
        store.setToRealPosition();
        events.clear();

        // Every fix has id -1: a new position is still a new place.
        store.setUserRealPos(fix(34.30, "甲"));
        assertEquals("甲", store.getCurrentPos().getAddress());
        assertEquals(1, events.size());
        // The same position again changes nothing.
        store.setUserRealPos(fix(34.30, "甲"));
        assertEquals(1, events.size());

        PoiInfo saved = new PoiInfo(5, 34.0, 109.0);
        // Once a saved place is chosen, the current position stays on it, while the new fix still
        // replaces the real position and still posts a refresh, taking the count to 2.
        store.setCurrentLocation(saved);
        store.setUserRealPos(fix(34.31, "乙"));
        assertSame(saved, store.getCurrentPos());
        assertEquals("乙", store.getUserRealPos().getAddress());
        assertEquals(2, events.size());
    }
}
