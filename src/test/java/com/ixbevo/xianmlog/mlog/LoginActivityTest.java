/*
 * Drives LoginActivity against the local TestServer through the two-step login. A phone number
 * opens a captcha panel, and the typed captcha makes the server send an SMS code. That code is
 * read back from the server's log and submitted. Server replies arrive asynchronously, so each
 * step waits with waitFor instead of asserting at once.
 */
package com.ixbevo.xianmlog.mlog;

import static com.ixbevo.xianmlog.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;

import com.ixbevo.xianmlog.TestServer;
import com.ixbevo.xianmlog.utils.UserUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import xianservice.DataServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private DataServer server;
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Opens the captcha panel for a phone number and waits for the server's image. */
    private void openCaptcha(String mobile) throws Exception {
        login.etPhone.setText(mobile);
        login.tvCode.performClick();
        // The panel can be visible before the captcha image has arrived, so both are awaited.
        waitFor(() -> login.llVercode.getVisibility() == View.VISIBLE && login.ivVerCode.getDrawable() != null);
    }

    private void typeCaptcha(String code) {
        // Puts one character of the code into each EditText child, in order; box advances only for
        // EditText children, so other children are skipped, and a code shorter than the number of
        // boxes makes substring throw.
        for (int i = 0, box = 0; i < login.etVerCode.getChildCount(); i++) {
            if (login.etVerCode.getChildAt(i) instanceof EditText) {
                ((EditText) login.etVerCode.getChildAt(i)).setText(code.substring(box, ++box));
            }
        }
    }

    private String smsCodeSentTo(String mobile) {
        List<String> log = server.log();
        // Searches from the newest log entry, so the latest code sent to the number wins; the code
        // is the line's last six characters, and null means none has been sent yet.
        for (int i = log.size() - 1; i >= 0; i--) {
            if (log.get(i).startsWith("SMS to " + mobile + ":")) {
                return log.get(i).substring(log.get(i).length() - 6);
            }
        }
        return null;
    }

    private void submit(String smsCode) throws Exception {
        login.etCode.setText(smsCode);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        login.btnLogin.performClick();
    }

    @Test
    public void captchaThenSmsCodeLogsInAndOpensMain() throws Exception {
        openCaptcha("13800000001");
        typeCaptcha(server.captchaOf(login.sessionId));
        // A correct captcha turns the code button into a disabled countdown ending in "s" and
        // hides the panel.
        waitFor(() -> login.tvCode.getText().toString().endsWith("s") && !login.tvCode.isEnabled());
        assertEquals(View.GONE, login.llVercode.getVisibility());

        submit(smsCodeSentTo("13800000001"));
        waitFor(login::isFinishing);
        assertEquals(MainActivityMy.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(UserUtil.isLogin());
        assertEquals("13800000001", UserUtil.getMobile());
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void captchaBoxesShowDigitsAtTheLayoutsTextSize() throws Exception {
        openCaptcha("13800000004");
        EditText box = (EditText) login.etVerCode.getChildAt(0);
        // Run at xxhdpi, so the check compares real sp scaling: at density 3, 16sp is 48px, with
        // half a pixel allowed.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, login.getResources().getDisplayMetrics()),
                box.getTextSize(), 0.5f);
    }

    @Test
    public void wrongCaptchaAndWrongSmsCodeShowErrors() throws Exception {
        openCaptcha("13800000002");
        String captcha = server.captchaOf(login.sessionId);
        // Swaps only the first character for one that differs from it, so the typed captcha is
        // wrong.
        typeCaptcha(captcha.charAt(0) == '1' ? "2" + captcha.substring(1) : "1" + captcha.substring(1));
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        openCaptcha("13800000002");
        typeCaptcha(server.captchaOf(login.sessionId));
        waitFor(() -> smsCodeSentTo("13800000002") != null);
        String sms = smsCodeSentTo("13800000002");
        assertNotNull(sms);
        // The same trick for the SMS code: the submitted six-digit value cannot equal the code
        // that was sent.
        submit(sms.equals("000000") ? "111111" : "000000");
        waitFor(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!UserUtil.isLogin() && !login.isFinishing());
    }

    @Test
    public void emptyPhoneAsksForItAndBackClosesCaptchaPanelBeforeLeaving() throws Exception {
        login.tvCode.performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, login.llVercode.getVisibility());
        shadowOf(android.os.Looper.getMainLooper()).idle();

        openCaptcha("13800000003");
        // The first back press only closes the open panel; the second one leaves the screen.
        login.onBackPressed();
        assertEquals(View.GONE, login.llVercode.getVisibility());
        assertTrue(!login.isFinishing());
        login.onBackPressed();
        assertTrue(login.isFinishing());
    }
}
