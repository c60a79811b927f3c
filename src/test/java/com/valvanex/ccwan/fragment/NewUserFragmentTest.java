/*
 * Drives the user page reached through the second bottom tab of MainActivity. It checks the header
 * and balances when logged out and logged in, which menu entries need a login, and choosing a
 * portrait from the album or camera along with the permission requests that guard each. It also
 * checks the toast shown when nothing handles the QQ group link. Each test builds its own
 * MainActivity through open() after setUp has logged out, so login state must be set before
 * open(). Portrait uploads are checked by polling MyApplication.headimgurl until it changes.
 */
package com.valvanex.ccwan.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvanex.ccwan.R;
import com.valvanex.ccwan.TestSupport;
import com.valvanex.ccwan.ui.AuthenticationActivity;
import com.valvanex.ccwan.ui.InvateActivity;
import com.valvanex.ccwan.ui.LoginActivity;
import com.valvanex.ccwan.ui.MainActivity;
import com.valvanex.ccwan.ui.TaskActivity;
import com.valvanex.ccwan.util.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The user page as a person reaches it: MainActivity's second bottom tab.
 */
@RunWith(RobolectricTestRunner.class)
public class NewUserFragmentTest {
    /**
     * Kept so a test can later pause and resume the same activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * Root view of NewUserFragment; it stays as it was if no such fragment is found.
     */
    private View page;

    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.logout();
    }

    private void open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ((TabLayout) activity.findViewById(R.id.main_tab)).getTabAt(1).select();
        // Selecting the tab commits a fragment transaction, and idling the main looper runs it, so
        // the fragment's view exists before the search below.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewUserFragment) {
                page = f.getView();
            }
        }
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private int resId(int imageViewId) {
        Drawable d = ((ImageView) page.findViewById(imageViewId)).getDrawable();
        // Robolectric records which resource a drawable was loaded from, so the result can be
        // compared with R.mipmap ids.
        return shadowOf(d).getCreatedFromResId();
    }

    private String clickOpens(int id) {
        page.findViewById(id).performClick();
        // Throws NullPointerException if the click started nothing, which fails the test.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void loggedOutHeaderAndLoginGuard() {
        open();
        assertEquals("点击立即登录", text(R.id.nick_name_text));
        assertEquals(View.GONE, page.findViewById(R.id.user_name_text).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.vip_img).getVisibility());
        assertEquals(R.mipmap.user_logo, resId(R.id.user_iv_icon));
        // Each of these four entries sends a logged-out user to LoginActivity.
        for (int id : new int[]{R.id.user_iv_icon, R.id.my_ptb_parent, R.id.rl_lottery, R.id.rl_invite}) {
            assertEquals(LoginActivity.class.getName(), clickOpens(id));
        }
        // Certification opens its screen without checking for a login.
        assertEquals(AuthenticationActivity.class.getName(), clickOpens(R.id.rl_certification));
    }

    @Test
    public void loggedInHeaderBadgeBalancesAndMenu() {
        TestSupport.loginAs("1", "test");
        // The role is set before open() so that the header shows it as the nickname.
        MyApplication.role = "剑客";
        open();
        assertEquals("剑客", text(R.id.nick_name_text));
        assertEquals("用户名:test", text(R.id.user_name_text));
        View vip = page.findViewById(R.id.vip_img);
        // The balances arrive from the server after the page shows, so the test waits for the ptb
        // figure and the VIP badge together.
        TestSupport.waitFor(() -> "100".equals(text(R.id.ptb_text)) && vip.getVisibility() == View.VISIBLE);
        assertEquals("50", text(R.id.jb_text));
        assertEquals("20", text(R.id.djq_text));
        assertEquals(R.mipmap.wan_vip_3, resId(R.id.vip_img));
        assertEquals(TaskActivity.class.getName(), clickOpens(R.id.rl_lottery));
        assertEquals(InvateActivity.class.getName(), clickOpens(R.id.rl_invite));

        TestSupport.loginAs("2", "guest");
        // After the switch to user 2, pausing and resuming the same activity must update the
        // header and the badge.
        controller.pause().resume();
        TestSupport.waitFor(() -> vip.getVisibility() == View.GONE);
        assertEquals("guest", text(R.id.nick_name_text));
    }

    @Test
    public void albumAndCameraImagesAreUploadedAndKept() throws Exception {
        TestSupport.loginAs("1", "test");
        // Read permission is granted up front so that choosing the album opens the picker at once,
        // without asking first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        open();
        // The portrait is written to external storage, which a device allows only when declared.
        assertTrue(Arrays.asList(activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        page.findViewById(R.id.user_iv_icon).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.album).performClick();
        assertFalse(dialog.isShowing());
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = new File(activity.getCacheDir(), "picked.png");
        // A 300 by 200 PNG is written to the cache directory and returned as the picked file's
        // URI.
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", picked);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Any non-empty headimgurl means the album image was uploaded; its value is kept for
        // comparing against the camera results.
        TestSupport.waitFor(() -> !"".equals(MyApplication.headimgurl));
        String fromAlbum = MyApplication.headimgurl;

        // The camera starts once its permission is granted; a cancelled shot uploads nothing.
        page.findViewById(R.id.user_iv_icon).performClick();
        dialog.findViewById(R.id.shooting).performClick();
        // Robolectric records the permission request and also logs it as a started
        // ACTION_REQUEST_PERMISSIONS Intent, which the next line consumes.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        // Nothing else has started yet, so the camera waits for the permission answer.
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The grant starts the camera Intent, which is answered with RESULT_CANCELED and no data.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        // The sleep and idle give any upload time to return; the URL must still be the album one.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(fromAlbum, MyApplication.headimgurl);
        page.findViewById(R.id.user_iv_icon).performClick();
        // The permission is now held, so this click starts the camera directly.
        dialog.findViewById(R.id.shooting).performClick();
        Intent shoot = shadowOf(activity).getNextStartedActivity();
        Uri output = shoot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.valvanex.ccwan.fileProvider", output.getAuthority());
        // The camera writes where the provider's external path points.
        ImageIO.write(new BufferedImage(200, 400, BufferedImage.TYPE_INT_RGB), "jpg",
                new File(Environment.getExternalStorageDirectory(), output.getLastPathSegment()));
        // RESULT_OK with null data: the image must be read from the EXTRA_OUTPUT location, not
        // from the result.
        shadowOf(activity).receiveResult(shoot, Activity.RESULT_OK, null);
        TestSupport.waitFor(() -> !fromAlbum.equals(MyApplication.headimgurl));

        String uploaded = MyApplication.headimgurl;
        TestSupport.logout();
        // Running the application's onCreate again after logout must leave headimgurl at the last
        // uploaded URL.
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(uploaded, MyApplication.headimgurl);
    }

    @Test
    public void albumAsksForStorageAndOpensOnceGranted() {
        TestSupport.loginAs("1", "test");
        open();
        page.findViewById(R.id.user_iv_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.album).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Without the read permission, choosing the album asks for READ_EXTERNAL_STORAGE first.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        // The grant exists only in this result array, so the picker must open on that answer
        // alone.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_PICK, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void qqGroupToastsWhenNothingHandlesIt() {
        open();
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an Intent that
        // no activity resolves; the page is expected to turn that into a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        page.findViewById(R.id.qq_qun_parent).performClick();
        assertEquals("暂时无法加入该群", ShadowToast.getTextOfLatestToast());
    }
}
