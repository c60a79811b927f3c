/*
 * Drives the home page of MainActivity under Robolectric against the server that TestSupport
 * starts, checking the banner, the hot and new-game lists, the recommended strip, the rebate
 * marquee, pull-to-refresh, paging and the shortcut buttons. Each test starts logged out, with the
 * hot list already holding its first five rows. The static helpers (waitRows, idle, text, field,
 * pull, assertDetails) are shared with RankListFragmentTest. Most checks run in the same order:
 * wait for the network answer, idle the main looper so the rows are bound, then click and read the
 * started Intent. Page counters are read from the fragment's private fields by reflection.
 */
package com.valvanex.ccwan.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvanex.ccwan.R;
import com.valvanex.ccwan.TestSupport;
import com.valvanex.ccwan.adapter.AdvListAdapter;
import com.valvanex.ccwan.adapter.GameAdapter;
import com.valvanex.ccwan.network.NetWork;
import com.valvanex.ccwan.ui.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home page through MainActivity against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {
    private MainActivity activity;
    /**
     * The home list whose adapter is swapped when the tab changes, so tests read list.getAdapter()
     * each time instead of keeping one adapter.
     */
    private RecyclerView list;

    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.logout();
        // setup() runs create, start and resume and makes the activity visible, so the fragment
        // has sent its requests when this returns.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = (RecyclerView) v(R.id.main_rv_newgame);
        // Every test begins after the first hot page of five games has arrived.
        waitRows(list, 5);
    }

    @Test
    public void bannerOpensSlideGameAndToastsUnboundSlide() {
        // The pager is taken as the first child of the banner container, and its pages are built
        // by calling instantiateItem directly instead of swiping.
        final ViewPager pager = (ViewPager) ((ViewGroup) v(R.id.cb_tab)).getChildAt(0);
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return pager.getAdapter() != null && pager.getAdapter().getCount() == 3;
            }
        });
        ((View) pager.getAdapter().instantiateItem(pager, 1)).performClick();
        // The page at position 1 has no game behind it, so it only shows a toast and starts
        // nothing.
        assertEquals("未绑定游戏！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        ((View) pager.getAdapter().instantiateItem(pager, 2)).performClick();
        assertDetails("105");
    }

    @Test
    public void hotListBindsRowsOpensDetailsAndPagesUpToTotal() throws Exception {
        // Advances the main looper 100 ms so that posted binding work has run before rows are
        // read.
        idle(100);
        assertEquals("星海远征", text(row(0), R.id.tv_game_name));
        assertEquals("5.5折", text(row(0), R.id.game_item_discount));
        assertTrue(row(0).findViewById(R.id.game_item_label3).isShown());
        assertFalse(row(1).findViewById(R.id.game_item_discount).isShown());
        assertTrue(row(2).findViewById(R.id.game_item_img).isShown());
        row(2).performClick();
        assertDetails("103");

        scrollToBottom();
        waitRows(list, 10);
        scrollToBottom();
        // After two pages of five the counter stands one past the last page fetched; the second
        // scroll at ten rows must not raise it.
        assertEquals(3, field(fragment(), "pagecode"));
    }

    @Test
    public void newGameTabSwapsListAndPagesUpToTotal() throws Exception {
        // Selecting tab 1 puts the new-game GameAdapter on the same RecyclerView, and that adapter
        // loads its own first page.
        tab(1);
        assertTrue(list.getAdapter() instanceof GameAdapter);
        waitRows(list, 5);
        idle(100);
        assertEquals("海岛大亨", text(row(1), R.id.tv_game_name));
        row(1).performClick();
        assertDetails("109");
        scrollToBottom();
        waitRows(list, 10);
        scrollToBottom();
        // The third page holds only two games, so 5 + 5 + 2 = 12 rows; pagecodeNew then reads 4,
        // and one more scroll must leave it there.
        waitRows(list, 12);
        scrollToBottom();
        assertEquals(4, field(fragment(), "pagecodeNew"));
        tab(0);
        assertTrue(list.getAdapter() instanceof AdvListAdapter);
    }

    @Test
    public void failedPageIsAskedForAgain() throws Exception {
        // Points requests at port 1 on localhost so that the next page request fails.
        NetWork.BASE_URL = "http://localhost:1/";
        scrollToBottom();
        // After the failure the counter is still 2, its value after page one, so the failed page
        // is not counted.
        TestSupport.waitFor(() -> field(fragment(), "pagecode") == 2);
        // The next scroll, made after startServer runs again, must bring page two and make ten
        // rows.
        TestSupport.startServer();
        scrollToBottom();
        waitRows(list, 10);
    }

    @Test
    public void marqueeAnswerAfterCloseIsDropped() throws Exception {
        // A second activity goes through its whole lifecycle at once, so the marquee request it
        // sends is answered only after destroy.
        Robolectric.buildActivity(MainActivity.class).create().start().pause().stop().destroy();
        // The sleep lets that answer arrive and idle delivers it; the test passes if handling it
        // on a destroyed activity throws nothing.
        Thread.sleep(500);
        idle(100);
    }

    @Test
    public void recommendedGameTapOpensDetails() {
        RecyclerView strip = (RecyclerView) v(R.id.game_rv_new);
        waitRows(strip, 5);
        idle(100);
        assertEquals("机甲风暴", text(strip.getChildAt(1), R.id.recommend_name));
        strip.getChildAt(1).performClick();
        assertDetails("105");
    }

    @Test
    public void marqueeColoursNameGameAndAmount() {
        final TextView marquee = (TextView) v(R.id.fanli_show);
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return marquee.getText().length() > 0;
            }
        });
        Spanned line = (Spanned) marquee.getText();
        assertEquals("恭喜lucky88在游戏中星海远征获30元返利", line.toString());
        String coloured = "";
        // Each coloured range gets a trailing bar, so three spans give "lucky88|星海远征|30|", and a
        // missing or extra span changes the string.
        for (ForegroundColorSpan span : line.getSpans(0, line.length(), ForegroundColorSpan.class)) {
            coloured += line.subSequence(line.getSpanStart(span), line.getSpanEnd(span)) + "|";
        }
        assertEquals("lucky88|星海远征|30|", coloured);
        // After 3000 ms of looper time the marquee has moved on to the next rebate line.
        idle(3000);
        assertEquals("恭喜xiaoyu在游戏中剑影江湖获128元返利", marquee.getText().toString());
    }

    @Test
    public void refreshReloadsEveryListFromPageOne() throws Exception {
        // Page two is loaded first so that the refresh has a page to reset.
        scrollToBottom();
        waitRows(list, 10);
        tab(1);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) v(R.id.easyrefreshlayout);
        // pull only calls the listener, so the refreshing flag is set here by hand to check that
        // the fragment clears it when the reload is done.
        refresh.setRefreshing(true);
        pull(refresh);
        // Refresh puts the hot-list adapter back even though tab 1 was showing.
        assertTrue(list.getAdapter() instanceof AdvListAdapter);
        waitRows(list, 5);
        waitRows((RecyclerView) v(R.id.game_rv_new), 5);
        assertFalse(refresh.isRefreshing());
        // Both counters are back at 2, the value after page one alone.
        assertEquals(2, field(fragment(), "pagecode"));
        assertEquals(2, field(fragment(), "pagecodeNew"));
    }

    @Test
    public void shortcutsOpenTheirScreens() {
        assertOpens(R.id.home_search_edit, AllGameActivity.class);
        // -1 is the fallback returned when the extra is missing, so it can't pass by accident.
        assertEquals(0, assertOpens(R.id.main_gamemore, AllGameActivity.class).getIntExtra("edition", -1));
        assertEquals(0, assertOpens(R.id.fragment_layout_rank, RankActivity.class).getIntExtra("tab", -1));
        assertEquals(1, assertOpens(R.id.fragment_layout_newgame, RankActivity.class).getIntExtra("tab", -1));
        assertOpens(R.id.fragment_layout_invate, InvateActivity.class);
        assertOpens(R.id.fragment_layout_activity, EventActivity.class);
        assertOpens(R.id.btn_gift, GiftActivity.class);
        assertOpens(R.id.btn_mall, MallActivity.class);
        tab(1);
        assertEquals(1, assertOpens(R.id.more_newgame, RankActivity.class).getIntExtra("tab", -1));
    }

    @Test
    public void taskAndVoucherNeedLogin() {
        // While logged out, both buttons lead to the login screen instead.
        assertOpens(R.id.iv_task, LoginActivity.class);
        assertOpens(R.id.iv_voucher, LoginActivity.class);
        TestSupport.loginAs("1", "test");
        assertOpens(R.id.iv_task, TaskActivity.class);
        assertOpens(R.id.iv_voucher, VoucherPayActivity.class);
    }

    private View v(int id) {
        return activity.findViewById(id);
    }

    /**
     * Selects a tab of the home TabLayout, which notifies its tab-selected listeners as a tap
     * would.
     */
    private void tab(int position) {
        ((TabLayout) v(R.id.tab)).getTabAt(position).select();
    }

    private Intent assertOpens(int id, Class<?> screen) {
        // getNextStartedActivity takes the Intent off Robolectric's queue, so each call sees only
        // what this click started; if nothing started it is null and the next line throws.
        v(id).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private void assertDetails(String id) {
        assertDetails(activity, id);
    }

    /**
     * Static so RankListFragmentTest can check Intents started from RankActivity; the game id
     * travels as the string extra "id".
     */
    static void assertDetails(Activity from, String id) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(GameDetailsLIActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getStringExtra("id"));
    }

    static void waitRows(final RecyclerView rv, final int rows) {
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                // The wait holds only at exactly this count, so a list that overshoots never
                // satisfies it.
                return rv.getAdapter().getItemCount() == rows;
            }
        });
    }

    static void idle(long ms) {
        // Moves the main looper's clock forward by ms, running each task that falls due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private View row(int position) {
        return list.getLayoutManager().findViewByPosition(position);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private void scrollToBottom() {
        idle(100);
        NestedScrollView scroll = (NestedScrollView) v(R.id.game_nsv);
        // Scrolling to the top first makes the jump to 100000 a real change of position even when
        // an earlier call left the view at the bottom; the large value is clamped to the end.
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, 100000);
    }

    private Object fragment() {
        return activity.getSupportFragmentManager().getFragments().get(0);
    }

    /** A private int of the fragment: the page counters tell which pages were asked for. */
    static int field(Object fragment, String name) {
        try {
            // getDeclaredField looks only at the fragment's own class, not at its superclasses.
            Field field = fragment.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.getInt(fragment);
        } catch (ReflectiveOperationException e) {
            // A reflection failure becomes an AssertionError, so callers and lambdas need not
            // handle checked exceptions.
            throw new AssertionError(e);
        }
    }

    /** What the pull gesture does once past its threshold. */
    public static void pull(SwipeRefreshLayout refresh) throws Exception {
        // mListener is the OnRefreshListener stored in the layout; calling it skips the gesture
        // and leaves the refreshing flag as it was.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }
}
