package com.valvanex.ccwan;

import android.os.Looper;

import com.valvanex.ccwan.network.NetWork;
import com.valvanex.ccwan.util.MyApplication;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in in-process once, points the app at it, and waits on the main looper.
 */
public class TestSupport {
    private static BackendServer server;

    public interface Condition {
        boolean holds();
    }

    public static BackendServer startServer() {
        if (server == null) {
            server = BackendServer.start(0);
        }
        NetWork.BASE_URL = "http://localhost:" + server.getPort() + "/";
        return server;
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void waitFor(Condition condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Sets the state that a successful login leaves, for screens behind the login guard. */
    public static void loginAs(String id, String username) {
        MyApplication.isLogined = true;
        MyApplication.id = id;
        MyApplication.username = username;
        MyApplication.role = "";
        MyApplication.headimgurl = "";
        MyApplication.loginType = "user";
    }

    public static void logout() {
        MyApplication.isLogined = false;
        MyApplication.id = "";
        MyApplication.username = "";
        MyApplication.role = "";
        MyApplication.headimgurl = "";
    }
}
