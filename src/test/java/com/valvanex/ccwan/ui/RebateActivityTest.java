/*
 * Checks RebateActivity's two tabs against the server. The apply tab lists a user's recharges,
 * reloads them on pull to refresh, and opens RebateInfoActivity for a row. The record tab labels
 * each application state, and only the rejected one reopens. setUp logs in as user 1, "test". The
 * empty-view tests switch to user 2, "guest", for whom the lists come back empty. Every list check
 * goes through rows(), which waits for the count and then lays the list out so its child views can
 * be read.
 */
package com.valvanex.ccwan.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valvanex.ccwan.R;
import com.valvanex.ccwan.TestSupport;
import com.valvanex.ccwan.fragment.MainFragmentTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RebateActivityTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.loginAs("1", "test");
    }

    /** Waits for the list in the activity to hold the given number of rows and lays them out. */
    private RecyclerView rows(RebateActivity activity, int id, final int count) {
        // RecyclerView creates no child views until it is measured and laid out, so this fixed
        // 1080x5000 pass is what makes getChildAt return rows. The 5000 px height leaves room for
        // every expected row.
        final RecyclerView rv = (RecyclerView) activity.findViewById(id);
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return rv.getAdapter().getItemCount() == count;
            }
        });
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
        return rv;
    }

    /**
     * Casts the view to TextView. An id missing from the row gives a NullPointerException, and a
     * non-text view gives a ClassCastException.
     */
    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void applyTabListsRechargesRefreshesAndOpensInfo() throws Exception {
        RebateActivity activity = Robolectric.buildActivity(RebateActivity.class).setup().get();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_layout);
        assertEquals("申请返利", tabs.getTabAt(0).getText());
        assertEquals("申请记录", tabs.getTabAt(1).getText());
        // User "test" has two recharges. The empty view is found two levels above the list and
        // must be hidden while rows exist.
        RecyclerView rv = rows(activity, R.id.recycler_rebate, 2);
        assertEquals(View.GONE, ((View) rv.getParent().getParent()).findViewById(R.id.empty_root).getVisibility());
        View row = rv.getChildAt(1);
        // Joining name, date and amount lets one assertion check all three fields of the second
        // row.
        assertEquals("三国攻城记 2024-06-15 648", text(row, R.id.tv_game_name) + " " + text(row, R.id.tv_date)
                + " " + text(row, R.id.tv_amount));

        // A pull to refresh reloads the list in place of the old one.
        final SwipeRefreshLayout refresh = (SwipeRefreshLayout) activity.findViewById(R.id.rebate_refresh);
        // The spinner is turned on by hand so the wait below has something to watch; its going off
        // is taken as the end of the reload.
        refresh.setRefreshing(true);
        MainFragmentTest.pull(refresh);
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return !refresh.isRefreshing();
            }
        });
        // The same count of 2 after reloading shows the new list replaced the old one; appending
        // would give 4 and never match.
        rv = rows(activity, R.id.recycler_rebate, 2);

        rv.getChildAt(1).performClick();
        // Robolectric records started activities instead of launching them, so the intent from the
        // row click is read back here.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RebateInfoActivity.class.getName(), next.getComponent().getClassName());
        // Building RebateInfoActivity from that intent shows the row's data reaches the detail
        // screen through the intent alone.
        View info = Robolectric.buildActivity(RebateInfoActivity.class, next).setup().get().getWindow().getDecorView();
        assertEquals("游戏ID：103", text(info, R.id.tv_gid));
        assertEquals("备注：区服: 三区 角色: 子龙", text(info, R.id.tv_addition));
    }

    @Test
    public void applyTabRefreshUsesLaterLoginAndShowsEmptyView() throws Exception {
        // Opening the screen logged out and logging in as guest only afterwards checks that a
        // refresh uses the login current at refresh time. It must not use the login seen when the
        // activity was created. Guest's empty answer must then show the empty view.
        TestSupport.logout();
        RebateActivity activity = Robolectric.buildActivity(RebateActivity.class).setup().get();
        TestSupport.loginAs("2", "guest");
        final SwipeRefreshLayout refresh = (SwipeRefreshLayout) activity.findViewById(R.id.rebate_refresh);
        refresh.setRefreshing(true);
        MainFragmentTest.pull(refresh);
        TestSupport.waitFor(() -> !refresh.isRefreshing());
        assertEquals(View.VISIBLE, ((View) refresh.getParent()).findViewById(R.id.empty_root).getVisibility());
    }

    @Test
    public void recordTabLabelsEachStateAndOnlyRejectedRowReopens() {
        RebateActivity activity = Robolectric.buildActivity(RebateActivity.class).setup().get();
        RecyclerView rv = rows(activity, R.id.recycler_rebate_record, 4);
        // Labels are in row order. Every row is clicked, but only the first, rejected, one is
        // expected to start an activity.
        String[] labels = {"被驳回,请重新申请", "审核中", "申请成功", "处理中"};
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], text(rv.getChildAt(i), R.id.text_apply_status));
            rv.getChildAt(i).performClick();
        }
        // getNextStartedActivity removes the intent it returns, so the null on the second call
        // proves the four clicks started exactly one activity.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("星海远征", next.getStringExtra("gamename"));
        assertEquals("2024-06-01", next.getStringExtra("date"));
        assertEquals("一区", next.getStringExtra("ext_pt"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void recordTabShowsEmptyViewWithoutRecords() throws Exception {
        TestSupport.loginAs("2", "guest");
        RebateActivity activity = Robolectric.buildActivity(RebateActivity.class).setup().get();
        // Time for the server's empty answer to arrive.
        Thread.sleep(300);
        // idle() runs the work the late answer posted to the main looper before the list is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        // With no records, the list holds one row that is the empty view itself, placed inside the
        // adapter. The apply tab instead shows a separate view beside the list.
        RecyclerView rv = rows(activity, R.id.recycler_rebate_record, 1);
        assertEquals(R.id.empty_root, rv.getChildAt(0).getId());
    }
}
