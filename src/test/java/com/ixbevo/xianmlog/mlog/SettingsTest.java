/*
 * Robolectric tests of the main screen's science and settings tabs, push records, push settings
 * and the update check. Setup logs out, runs StartActivityMy so the device registers for push,
 * then opens MainActivityMy; each tab click is followed by idling the main looper. The push-switch
 * tests tap a checkbox and wait until the screen's SharedPreferences value reads 0 and the test
 * server's log holds a push-control line for the device token with the matching config field. The
 * other tests read started intents and the latest dialog from Robolectric shadows.
 */
package com.ixbevo.xianmlog.mlog;

import static com.ixbevo.xianmlog.Screens.open;
import static com.ixbevo.xianmlog.Screens.text;
import static com.ixbevo.xianmlog.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.TestServer;
import com.ixbevo.xianmlog.busEvents.RefreshStatusEvent;
import com.ixbevo.xianmlog.service.CheckUpdateService;
import com.ixbevo.xianmlog.utils.UserUtil;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.service.XGPushServiceV3;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import xianservice.DataServer;

/**
 * The science and settings tabs, push records and settings, the update check.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private DataServer server;
    private MainActivityMy main;

    @Before
    public void openMain() throws Exception {
        server = TestServer.get();
        // Logging out keeps a login from carrying over between tests; the test that needs a user
        // logs in through the test server.
        UserUtil.logout();
        // The launcher registers the device with the push service.
        Robolectric.buildActivity(StartActivityMy.class).setup();
        main = Robolectric.buildActivity(MainActivityMy.class).setup().get();
    }

    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks the tab and idles so its fragment is shown, then returns the decor view so lookups
     * search the whole window.
     */
    private View tab(int tabId) {
        main.findViewById(tabId).performClick();
        idle();
        return main.getWindow().getDecorView();
    }



    @Test
    public void scienceGridOpensEachEntrysPage() {
        RecyclerView grid = tab(R.id.tab_science).findViewById(R.id.list);
        // The grid gets no layout pass on its own here, so it is measured and laid out by hand to
        // create view holders; otherwise findViewHolderForAdapterPosition would return null.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1000);
        assertEquals(2, grid.getAdapter().getItemCount());
        View second = grid.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("联系我们", text(second, R.id.science_title));
        second.performClick();
        // The started intent carries the entry's title and page address as extras.
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals("联系我们", page.getStringExtra("title"));
        assertEquals("http://bureau.example/zmhd/1.html", page.getStringExtra("url"));
    }

    @Test
    public void settingsShowVersionSourcesAndKeepPushSwitchesOnTheServer() throws Exception {
        View settings = tab(R.id.tab_settings);
        assertEquals("西安市气象局 版权所有 v2.1.3", text(settings, R.id.copyright));
        settings.findViewById(R.id.layout_laiyuan).performClick();
        Dialog sources = ShadowDialog.getLatestDialog();
        assertTrue(sources.isShowing());
        // Runs the dialog's posted work before the switch is tapped.
        idle();

        CheckBox warnings = settings.findViewById(R.id.push_warning_switch);
        assertTrue(warnings.isChecked());
        // The tap turns warnings off. Because "s3" defaults to 1, the wait passes only once 0 has
        // been written, and the server log must show config3=0 for this device's token.
        warnings.performClick();
        String token = XGPushConfig.getToken(app);
        waitFor(() -> app.getSharedPreferences("SettingsFragment", Context.MODE_PRIVATE).getInt("s3", 1) == 0);
        assertTrue(server.log().stream().anyMatch(line -> line.startsWith("push control " + token) && line.contains("config3=0")));
        assertFalse(warnings.isChecked());
    }

    @Test
    public void pushSwitchOfARebuiltSettingsViewStillReachesTheServer() throws Exception {
        tab(R.id.tab_settings);
        Fragment settings = null;
        // Keeps the last SettingsFragment found; if there were none, settings would stay null and
        // the detach would fail.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            settings = fragment instanceof SettingsFragment ? fragment : settings;
        }
        // The fragment stays; only its view is destroyed and made again.
        main.getSupportFragmentManager().beginTransaction().detach(settings).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(settings).commitNow();

        settings.getView().findViewById(R.id.push_week_switch).performClick();
        String token = XGPushConfig.getToken(app);
        waitFor(() -> app.getSharedPreferences("SettingsFragment", Context.MODE_PRIVATE).getInt("s2", 1) == 0);
        assertTrue(server.log().stream().anyMatch(line -> line.startsWith("push control " + token) && line.contains("config2=0")));
    }

    @Test
    public void policyRedPointsClearAfterReading_logoutAsksAndLoginUpdatesLabel() throws Exception {
        // Logging in first makes the settings show the logout label and the unread red points.
        TestServer.login("13500000001");
        View settings = tab(R.id.tab_settings);
        waitFor(() -> settings.findViewById(R.id.view_red_point_agreement).getVisibility() == View.VISIBLE);
        assertEquals("退出登录", text(settings, R.id.tv_logout));

        settings.findViewById(R.id.layout_agreenment).performClick();
        // Opening the agreement page marks it read: its red point turns invisible while the
        // personal-information point stays visible.
        open(WebActivityMy.class, shadowOf(main).getNextStartedActivity());
        waitFor(() -> settings.findViewById(R.id.view_red_point_agreement).getVisibility() == View.INVISIBLE);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.view_red_point_personal).getVisibility());

        settings.findViewById(R.id.tv_logout).performClick();
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否退出登录？", ask.getContentView().getText().toString());
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(UserUtil.isLogin());

        // While logged out, the same label opens LoginActivity instead of asking.
        settings.findViewById(R.id.tv_logout).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // LoginActivity posts RefreshStatusEvent once logged in.
        TestServer.login("13500000001");
        // The event is posted directly after logging in again; the label must read as logged in
        // once more.
        EventBus.getDefault().post(new RefreshStatusEvent());
        assertEquals("退出登录", text(settings, R.id.tv_logout));
    }

    @Test
    public void deliveredPushesAreListedNewestFirst_pushSettingsSendTheirSwitches() throws Exception {
        for (String title : new String[]{"暴雨预警", "明日天气"}) {
            // Each message is delivered through the push library's service.
            Intent message = new Intent(app, XGPushServiceV3.class).putExtra("title", title).putExtra("content", title + "内容");
            Robolectric.buildService(XGPushServiceV3.class, message).create().startCommand(0, 1);
            idle();
            // Idling lets the service store the record, and the 5 ms sleep gives the two records
            // different times, so newest-first order is defined.
            Thread.sleep(5);
        }
        tab(R.id.tab_settings).findViewById(R.id.push_records).performClick();
        PushRecordsActivityMy records = open(PushRecordsActivityMy.class, shadowOf(main).getNextStartedActivity());
        ListView list = records.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("明日天气", text(newest, R.id.push_title));
        assertEquals("明日天气内容", text(newest, R.id.push_desc));
        assertEquals("刚刚", text(newest, R.id.push_time));

        PushSettingsActivityMy.startPushSettings(main);
        PushSettingsActivityMy pushSettings = open(PushSettingsActivityMy.class, shadowOf(main).getNextStartedActivity());
        pushSettings.findViewById(R.id.push_night_switch).performClick();
        String token = XGPushConfig.getToken(app);
        // Both the server call and the screen's own "s4" preference must show the switch off.
        waitFor(() -> lastPushControl(token).contains("config4=0")
                && app.getSharedPreferences("PushSettingsActivityMy", Context.MODE_PRIVATE).getInt("s4", 1) == 0);
        // The switch keeps the server's state: off when opened again, and the next tap turns it on.
        PushSettingsActivityMy again = Robolectric.buildActivity(PushSettingsActivityMy.class).setup().get();
        // The new instance reads the stored state, so the switch opens unchecked, and tapping it
        // sends config4=1.
        assertFalse(((CheckBox) again.findViewById(R.id.push_night_switch)).isChecked());
        again.findViewById(R.id.push_night_switch).performClick();
        waitFor(() -> lastPushControl(token).contains("config4=1"));
    }

    /**
     * Scans the whole log and keeps the last push-control line for the token. It returns an empty
     * string when there is none, so the callers' contains checks keep waiting.
     */
    private String lastPushControl(String token) {
        String last = "";
        for (String line : server.log()) {
            last = line.startsWith("push control " + token) ? line : last;
        }
        return last;
    }

    @Test
    public void updateCheckShowsNewerVersion() throws Exception {
        Intent check = shadowOf(app).getNextStartedService();
        // Skips other started services until the update check's intent appears; an intent with no
        // component yields null, which never matches.
        while (!CheckUpdateService.class.getName().equals(check.getComponent() == null ? null : check.getComponent().getClassName())) {
            check = shadowOf(app).getNextStartedService();
        }
        // Robolectric only records started services, so the service is created and run here from
        // its intent.
        Robolectric.buildService(CheckUpdateService.class, check).create().startCommand(0, 1);
        Intent[] shown = new Intent[1];
        // The one-element array lets the lambda hand back the intent it found.
        waitFor(() -> (shown[0] = shadowOf(app).getNextStartedActivity()) != null);
        WarningUpdateActivityMy update = open(WarningUpdateActivityMy.class, shown[0]);
        idle();
        // The dialog shows over the screen below: the window is translucent.
        assertTrue(update.obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent}).getBoolean(0, false));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("新增积水点上报，修复已知问题。", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button opens the app's download page and finishes the update screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("https://a.app.qq.com/o/simple.jsp?pkgname=com.ixbevo.xianmlog",
                shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(update.isFinishing());
    }
}
