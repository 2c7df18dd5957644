package com.ixbevo.xianmlog;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixbevo.xianmlog.mlog.Mlog;

import java.util.concurrent.Callable;

import xianservice.DataServer;

/**
 * The stand-in data server, started in-process on a free port with the tests' store (store.json) and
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
            server = new DataServer(0, TestServer.class.getResource("/store.json").getPath());
            server.start();
            System.setProperty(Mlog.SERVER_PROPERTY, server.url());
            System.out.println("data server at " + server.url());
        }
        return server;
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
