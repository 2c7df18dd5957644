/*
 * Robolectric tests of the launch screen. They check that a first launch shows an agreement
 * dialog, and that its confirm button opens the login screen, or the main screen once a user is
 * logged in. They check that a second launch skips the dialog, that below API 33 a storage
 * permission request comes before the dialog, and that the two links in the notice text open web
 * pages.
 */
package com.ixbevo.xianmlog.mlog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.TestServer;
import com.ixbevo.xianmlog.utils.UserUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StartActivityMyTest {

    /**
     * Gives the class name of the most recent intent that the activity started. Robolectric
     * removes that intent from its queue, so each call moves on to the next one. The call fails
     * with a NullPointerException if nothing was started.
     */
    private static String nextActivity(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstLaunchShowsAgreementThenConfirmOpensLoginAndSecondLaunchSkipsIt() throws Exception {
        TestServer.get();
        StartActivityMy start = Robolectric.buildActivity(StartActivityMy.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Printed only so the notice text can be inspected; no assertion depends on it.
        System.out.println("first screen: " + ((TextView) dialog.findViewById(R.id.tv_notify)).getText());

        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals(LoginActivity.class.getName(), nextActivity(start));
        assertTrue(start.isFinishing());

        // getLatestDialog would still return the first launch's dialog, so the test compares the
        // count of shown dialogs before and after the second launch to prove that no new dialog
        // appeared.
        int dialogs = ShadowDialog.getShownDialogs().size();
        StartActivityMy again = Robolectric.buildActivity(StartActivityMy.class).setup().get();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // With no user logged in, the second launch goes straight to login.
        assertEquals(LoginActivity.class.getName(), nextActivity(again));
    }

    @Test
    public void belowApi33LaunchAsksForStorageFirstAndGoesOnOnceGranted() {
        // The real SDK level is saved so that the finally block can restore it. Without that, the
        // S_V2 (API 32) value would leak into later tests in the same run.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.S_V2);
        try {
            StartActivityMy start = Robolectric.buildActivity(StartActivityMy.class).setup().get();
            // Exactly one permission, READ_EXTERNAL_STORAGE, must be requested, and no dialog may
            // show until the request is answered.
            assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    shadowOf(start).getLastRequestedPermission().requestedPermissions);
            assertNull(ShadowDialog.getLatestDialog());

            // Simulates the user granting the request. The request code 100 must be the one the
            // activity checks, or the dialog never shows.
            start.onRequestPermissionsResult(100, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    new int[]{PackageManager.PERMISSION_GRANTED});
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void confirmWhenLoggedInOpensMain() {
        // Logging in before the activity is built is what sends confirm to the main screen instead
        // of login.
        UserUtil.login("1", "token", "13800000000", "name");
        StartActivityMy start = Robolectric.buildActivity(StartActivityMy.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals(MainActivityMy.class.getName(), nextActivity(start));
    }

    @Test
    public void agreementLinksOpenAgreementAndPrivacyPages() {
        StartActivityMy start = Robolectric.buildActivity(StartActivityMy.class).setup().get();
        TextView notify = ShadowDialog.getLatestDialog().findViewById(R.id.tv_notify);
        Spanned text = (Spanned) notify.getText();

        // Offsets 100 and 107 fall inside the first and second clickable spans of the notice text.
        // Each range must be covered by exactly one span, because only element [0] is clicked. A
        // click starts WebActivityMy with the page address in the "url" extra.
        text.getSpans(100, 101, ClickableSpan.class)[0].onClick(notify);
        Intent agreement = shadowOf(start).getNextStartedActivity();
        assertEquals(WebActivityMy.class.getName(), agreement.getComponent().getClassName());
        assertTrue(agreement.getStringExtra("url").endsWith("/userAgreement.html"));

        text.getSpans(107, 108, ClickableSpan.class)[0].onClick(notify);
        assertTrue(shadowOf(start).getNextStartedActivity().getStringExtra("url").endsWith("/privacyPolicy.html"));
    }
}
