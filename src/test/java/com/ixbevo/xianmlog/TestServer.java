package com.ixbevo.xianmlog;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixbevo.xianmlog.data.ImgCodeResData;
import com.ixbevo.xianmlog.data.LoginData;
import com.ixbevo.xianmlog.mlog.Mlog;
import com.ixbevo.xianmlog.mlog.MlogService;
import com.ixbevo.xianmlog.utils.UserUtil;

import java.util.Collections;
import java.util.List;

import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import xianservice.DataServer;

/**
 * The stand-in data server, started in-process on a free port with the tests' store (store.json, or
 * the file that the property xianmlog.store names) and
 * set as the app's server unless the run already names one, and a
 * wait that runs the main looper while the app's calls are under way.
 */
public final class TestServer {
    private static DataServer server;

    /**
     * The in-process server, or null when the run names its own server (see ./start).
     */
    public static synchronized DataServer get() throws Exception {
        if (server == null && System.getProperty(Mlog.SERVER_PROPERTY) == null) {
            server = new DataServer(0, System.getProperty("xianmlog.store", TestServer.class.getResource("/store.json").getPath()));
            server.start();
            System.setProperty(Mlog.SERVER_PROPERTY, server.url());
            System.out.println("data server at " + server.url());
        }
        return server;
    }

    /**
     * Logs the mobile in on the server through the app's calls (captcha, SMS code, login) and keeps
     * the session as LoginActivity does.
     */
    public static void login(String mobile) throws Exception {
        MlogService api = Mlog.xianApi();
        ImgCodeResData captcha = api.getImgCode(Collections.singletonMap("mobile",
                RequestBody.create(MediaType.parse("text/plain"), mobile))).toBlocking().first();
        api.sendCode(Collections.singletonMap("Cookie", "JSESSIONID=" + captcha.getSessionid()), mobile,
                server.captchaOf(captcha.getSessionid())).toBlocking().first();
        List<String> log = server.log();
        String sms = log.get(log.size() - 1);
        LoginData.DataBean.UserBean user = api.login(mobile, sms.substring(sms.length() - 6)).toBlocking().first()
                .getData().getUser();
        UserUtil.login(user.getId() + "", user.getToken(), user.getMobile(), user.getUsername());
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            Thread.sleep(20);
        }
    }
}
