/*
 * One Robolectric test that runs location reporting from start to end. With the location
 * permission granted and a single geocoder place, the start and main screens are set up, the
 * service that main starts is built from its intent, and fixes are fed through the shadow
 * LocationManager. TestServer's log shows what reached the server, DataStore shows the stored real
 * position, and the shadow AlarmManager shows the report alarm.
 */
package com.ixbevo.xianmlog.service;

import static com.ixbevo.xianmlog.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.ixbevo.xianmlog.TestGeocoder;
import com.ixbevo.xianmlog.TestServer;
import com.ixbevo.xianmlog.db.PoiInfo;
import com.ixbevo.xianmlog.mlog.DataStore;
import com.ixbevo.xianmlog.mlog.MainActivityMy;
import com.ixbevo.xianmlog.mlog.StartActivityMy;
import com.tencent.android.tpush.XGPushConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import xianservice.DataServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestGeocoder.class)
public class LocationReportServiceTest {

    @Test
    public void mainStartsServiceWhoseFixBecomesRealPositionAndIsRegisteredAndUploaded() throws Exception {
        DataServer server = TestServer.get();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Cleared first, so this is the only place the geocoder can return; its district, 雁塔区, is
        // the address checked below.
        TestGeocoder.PLACES.clear();
        TestGeocoder.PLACES.add(TestGeocoder.place("小寨", "长安中路", "雁塔区", "西安市", 34.224, 108.947));
        Robolectric.buildActivity(StartActivityMy.class).setup();
        // Read after the start screen is set up; the server log lines below are matched on this
        // token.
        String token = XGPushConfig.getToken(app);

        Robolectric.buildActivity(MainActivityMy.class).setup();
        Intent intent = shadowOf(app).getNextStartedService();
        // Main may start other services first, so started intents are skipped until the one
        // carrying ACTION_LOC_OPEN.
        while (!LocationReportService.ACTION_LOC_OPEN.equals(intent.getAction())) {
            intent = shadowOf(app).getNextStartedService();
        }
        // Resolving the intent checks that it reaches LocationReportService, not only that the
        // action matches.
        assertEquals(LocationReportService.class.getName(),
                app.getPackageManager().resolveService(intent, 0).serviceInfo.name);
        ServiceController<LocationReportService> service = Robolectric.buildService(LocationReportService.class, intent).create().startCommand(0, 1);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(34.225);
        fix.setLongitude(108.946);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // The upload of the fix, logged with the push token, marks when the fix has gone through.
        waitFor(() -> server.log().stream().anyMatch(line -> line.startsWith("push location " + token)));

        PoiInfo real = DataStore.instance().getUserRealPos();
        assertEquals(-1, real.getId());
        assertEquals(34.225, real.getLat(), 1e-9);
        assertEquals("雁塔区", real.getShowAddress());
        assertEquals("当前位置", real.getComment());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // 45 minutes is 2,700,000 ms, the repeat interval of the report alarm.
        assertEquals(45 * 60 * 1000, shadowOf(alarms).peekNextScheduledAlarm().getIntervalMs());

        // Two minutes pass on the main looper before the alarm's next trigger is noted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        long nextReport = shadowOf(alarms).peekNextScheduledAlarm().getTriggerAtMs();

        // The next fix does not register the same token again; a new push token is changed.
        fix.setLatitude(34.226);
        // Both clocks move on by the same two minutes: 120000 ms of wall time and 120000000000 ns
        // of elapsed time.
        fix.setTime(fix.getTime() + 120000);
        fix.setElapsedRealtimeNanos(fix.getElapsedRealtimeNanos() + 120000000000L);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        waitFor(() -> DataStore.instance().getUserRealPos().getLat() == 34.226);
        // The fix keeps the alarm's 45-minute beat: it is not set to go off again at once.
        assertEquals(nextReport, shadowOf(alarms).peekNextScheduledAlarm().getTriggerAtMs());
        String newToken = "new" + token;
        service.withIntent(new Intent(LocationReportService.ACTION_LOC_REG).putExtra(LocationReportService.PARAM_LOC_REG, newToken))
                .startCommand(0, 2);
        waitFor(() -> server.log().stream().anyMatch(line -> line.startsWith("push change " + newToken)));
        // Over both fixes the old token was registered exactly once.
        assertEquals(1, server.log().stream().filter(line -> line.startsWith("push register " + token)).count());
    }
}
