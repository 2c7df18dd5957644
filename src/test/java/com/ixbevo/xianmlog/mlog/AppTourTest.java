/*
 * Walks the app once as a user would, against the data server from TestServer: the launcher's
 * agreement dialog, a login, then the main screen's weather, map, city scenes, science and
 * settings tabs. Each step prints what the screen shows instead of checking exact values. The test
 * fails when a screen stays empty past waitFor's limit, when an expected view is missing, or when
 * the launcher starts something other than LoginActivity.
 */
package com.ixbevo.xianmlog.mlog;

import static com.ixbevo.xianmlog.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app from its launcher through each tab of the main screen, printing what each shows (./start
 * runs this on the 西安 store).
 */
@RunWith(RobolectricTestRunner.class)
public class AppTourTest {
    private MainActivityMy main;

    /**
     * Waits for each id's text to be non-empty before reading it. It returns the texts joined by
     * two spaces, untrimmed, while the printed line is trimmed.
     */
    private String show(String screen, int... ids) throws Exception {
        StringBuilder shown = new StringBuilder();
        for (int id : ids) {
            waitFor(() -> !((TextView) main.findViewById(id)).getText().toString().isEmpty());
            shown.append(((TextView) main.findViewById(id)).getText()).append("  ");
        }
        System.out.println(screen + ": " + shown.toString().trim());
        return shown.toString();
    }

    /**
     * Idling the main looper lets the work the click posted switch the tab before the next lookup.
     */
    private void tab(int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launcherThenEachTabShowsItsData() throws Exception {
        // Starts the in-process server, unless the run already names one, before any screen makes
        // a call.
        TestServer.get();
        StartActivityMy start = Robolectric.buildActivity(StartActivityMy.class).setup().get();
        Dialog agreement = ShadowDialog.getLatestDialog();
        System.out.println("start: " + ((TextView) agreement.findViewById(R.id.tv_notify)).getText());
        // Accepting the agreement should start LoginActivity next. The login itself goes through
        // TestServer, not through that screen.
        agreement.findViewById(R.id.tv_confirm).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        TestServer.login("13900000000");

        // The session saved by TestServer.login is in place before the main screen is created.
        main = Robolectric.buildActivity(MainActivityMy.class).setup().get();
        System.out.println("place: " + ((TextView) main.findViewById(R.id.title_location)).getText());
        show("weather", R.id.temp, R.id.weather_desc, R.id.weather_aqi_tip, R.id.weather_wind_desc,
                R.id.tv_day1_t, R.id.tv_day1_weather, R.id.week_title_3, R.id.week_day_weather_desc_3);

        tab(R.id.tab_map);
        System.out.println("map page: " + shadowOf((WebView) main.findViewById(R.id.webview_weather)).getLastLoadedUrl());

        tab(R.id.tab_seasonal);
        RecyclerView feed = main.findViewById(R.id.recyclerview);
        waitFor(() -> feed.getAdapter().getItemCount() > 1);
        // Laid out tall enough that the first row has a view holder to read.
        feed.measure(0, 0);
        feed.layout(0, 0, 1080, 100000);
        View photo = feed.findViewHolderForAdapterPosition(0).itemView;
        System.out.println("city scenes: " + feed.getAdapter().getItemCount() + " rows, first: "
                + ((TextView) photo.findViewById(R.id.tv_address)).getText() + " " + ((TextView) photo.findViewById(R.id.tv_time)).getText());

        tab(R.id.tab_science);
        RecyclerView grid = main.findViewById(R.id.list);
        System.out.println("science: " + grid.getAdapter().getItemCount() + " entries");

        tab(R.id.tab_settings);
        assertFalse(show("settings", R.id.copyright, R.id.tv_logout).isEmpty());
    }
}
