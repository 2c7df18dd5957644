package com.ixbevo.xianmlog.mlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.ixbevo.xianmlog.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WaterMapActivityMyTest {

    @Test
    public void startShowsTitleOfTypeAndCentresMap_backCloses() {
        MainActivityMy main = Robolectric.buildActivity(MainActivityMy.class).setup().get();
        WaterMapActivityMy.start(main, 3, 34.1, 108.8, 11);
        WaterMapActivityMy map = Robolectric.buildActivity(WaterMapActivityMy.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        assertEquals("雨情", ((TextView) map.findViewById(R.id.header_title)).getText().toString());
        MapStatus status = ((MapView) map.findViewById(R.id.water_map)).getMap().getMapStatus();
        assertEquals(34.1, status.target.latitude, 1e-9);
        assertEquals(11, status.zoom, 0);
        map.findViewById(R.id.header_back).performClick();
        assertTrue(map.isFinishing());
    }
}
