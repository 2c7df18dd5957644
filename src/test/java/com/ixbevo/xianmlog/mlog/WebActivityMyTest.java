/*
 * Robolectric tests of WebActivityMy's two launchers: each is called with a main screen as
 * context, the started intent is taken from that screen's shadow, and WebActivityMy is built from
 * it. The second test then checks the server's policy flags.
 */
package com.ixbevo.xianmlog.mlog;

import static com.ixbevo.xianmlog.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixbevo.xianmlog.TestServer;
import com.ixbevo.xianmlog.busEvents.ReadStatusEvent;
import com.ixbevo.xianmlog.data.CheckPolicyData;
import com.ixbevo.xianmlog.utils.UserUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebActivityMyTest {
    /**
     * Built anew for each test, as JUnit makes a new instance for each test method.
     */
    private final MainActivityMy main = Robolectric.buildActivity(MainActivityMy.class).setup().get();

    @Test
    public void launchWebShowsTitleAndLoadsUrl() {
        WebActivityMy.launchWeb(main, "天气预报", "http://www.forecast.example/app/index.html");
        Intent intent = shadowOf(main).getNextStartedActivity();
        WebActivityMy web = Robolectric.buildActivity(WebActivityMy.class, intent).setup().get();
        assertEquals("天气预报", web.mTitle.getText().toString());
        assertEquals("http://www.forecast.example/app/index.html", shadowOf(web.mWebview).getLastLoadedUrl());
    }

    @Test
    public void openingAgreementMarksItReadOnServer() throws Exception {
        TestServer.get();
        UserUtil.login("7", "token", "13800000007", "name");
        final List<Object> events = new ArrayList<>();
        // Collects each ReadStatusEvent from the app's event bus; the wait below ends on the first
        // one.
        Mlog.eBus().toObserverable(ReadStatusEvent.class).subscribe(events::add);

        WebActivityMy.launchAgreement(main);
        Robolectric.buildActivity(WebActivityMy.class, shadowOf(main).getNextStartedActivity()).setup();
        waitFor(() -> !events.isEmpty());

        // Asked straight from the API afterwards: the agreement alone is marked read, while the
        // privacy policy stays unread.
        CheckPolicyData.DataBean.UserPolicyBean policy =
                Mlog.xianApi().checkPolicy("13800000007").toBlocking().first().getData().getUserPolicy();
        assertFalse(policy.isUserAgreementUnread());
        assertTrue(policy.isPrivacyPolicyUnread());
    }
}
