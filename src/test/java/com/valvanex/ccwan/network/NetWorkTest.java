/*
 * Calls NetWork's request methods against the local server and checks that the parsed
 * AllGameResult, with its page numbers and game list, reaches the callback on the main thread.
 * With the server unreachable, onError is called instead, also on the main thread, and the
 * blocking GetDataImpl call returns null.
 */
package com.valvanex.ccwan.network;

import android.os.Looper;

import com.valvanex.ccwan.TestSupport;
import com.valvanex.ccwan.domain.AllGameResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NetWorkTest {
    /**
     * One-slot holders for the last result or error; each test polls them until either one is set.
     */
    private final AllGameResult[] result = new AllGameResult[1];
    private final Exception[] error = new Exception[1];
    /**
     * Records whether the latest callback ran on the main looper's thread.
     */
    private boolean onMainThread;

    private final OkHttpClientManager.ResultCallback<AllGameResult> callback =
            new OkHttpClientManager.ResultCallback<AllGameResult>() {
                @Override
                public void onError(Request request, Exception e) {
                    error[0] = e;
                    onMainThread = Looper.myLooper() == Looper.getMainLooper();
                }

                @Override
                public void onResponse(AllGameResult response) {
                    result[0] = response;
                    onMainThread = Looper.myLooper() == Looper.getMainLooper();
                }
            };

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @Test
    public void newGamesPageIsParsed() {
        NetWork.getInstance().requestSyNewGameUrl("0", "", "", "", 1, callback);
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return result[0] != null || error[0] != null;
            }
        });
        // Checked after the wait: the answer must have been posted back to the main thread.
        assertTrue(onMainThread);
        assertEquals(1, result[0].getNow_page());
        assertTrue(result[0].getTotal_page() > 1);
        assertFalse(result[0].getLists().isEmpty());
        assertFalse(result[0].getLists().get(0).getGamename().isEmpty());
    }

    @Test
    public void serverDownGoesToOnErrorAndBlockingCallsGiveNull() throws Exception {
        // Binding to port 0 obtains a free port; closing it leaves a port with nothing listening.
        ServerSocket socket = new ServerSocket(0);
        int closedPort = socket.getLocalPort();
        socket.close();
        NetWork.BASE_URL = "http://localhost:" + closedPort + "/";
        NetWork.getInstance().requestRankGameUrl("0", "1", "", 1, callback);
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return error[0] != null || result[0] != null;
            }
        });
        assertTrue(error[0] != null && result[0] == null && onMainThread);
        // The synchronous call against the same unreachable URL gives null instead of throwing.
        assertNull(GetDataImpl.getInstance(null).getptbGold("test"));
    }
}
