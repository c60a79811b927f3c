/*
 * Drives the login screen against the server started by TestSupport. A good login must fill the
 * static login fields on MyApplication, keep them across a fresh application start and finish the
 * activity. Blank or wrong input must leave the user logged out with the screen still open. setUp
 * logs out before building the activity, so each test begins logged out.
 */
package com.valvanex.ccwan.ui;

import android.widget.EditText;

import com.valvanex.ccwan.R;
import com.valvanex.ccwan.TestSupport;
import com.valvanex.ccwan.util.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LoginActivity activity;

    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.logout();
        // setup() takes the activity through create, start and resume, so its views exist before
        // submit looks them up.
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Fills both fields and clicks the login button. Any request this starts is answered later, so
     * callers wait for its effect instead of asserting at once.
     */
    private void submit(String username, String password) {
        ((EditText) activity.findViewById(R.id.login_username)).setText(username);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        activity.findViewById(R.id.login_btn).performClick();
    }

    @Test
    public void successSetsStateKeepsItForTheNextStartAndCloses() {
        submit("test", "123456");
        // The activity finishing is the sign that the server's answer has been handled; asserting
        // before this would race the request.
        TestSupport.waitFor(() -> activity.isFinishing());
        assertTrue(MyApplication.isLogined);
        assertEquals("1", MyApplication.id);
        assertEquals("test", MyApplication.username);
        assertEquals("", MyApplication.role);
        assertEquals("user", MyApplication.loginType);

        // Logging out and then rerunning the application's onCreate only brings the fields back if
        // the login was kept somewhere that outlives a start.
        TestSupport.logout();
        RuntimeEnvironment.getApplication().onCreate();
        assertTrue(MyApplication.isLogined);
        assertEquals("1", MyApplication.id);
        assertEquals("test", MyApplication.username);
    }

    @Test
    public void emptyFieldAndWrongPasswordAreRefused() {
        // A username of a single space must be refused like an empty one, with the toast shown at
        // once and no wait.
        submit(" ", "123456");
        assertEquals("用户名和密码不能为空", ShadowToast.getTextOfLatestToast());
        submit("guest", "");
        // A second toast already counted with no wait means the empty password was also refused
        // before any request.
        assertEquals(2, ShadowToast.shownToastCount());
        submit("guest", "654321");
        // The wrong password needs a round trip to the server, so the test polls until its toast
        // is the latest.
        TestSupport.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Only the wrong password reached the server.
        assertEquals(3, ShadowToast.shownToastCount());
        assertFalse(MyApplication.isLogined);
        assertFalse(activity.isFinishing());
    }
}
