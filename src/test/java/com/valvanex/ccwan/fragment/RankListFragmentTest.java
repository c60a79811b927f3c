/*
 * Opens RankActivity the way the home shortcuts do and checks the RankListFragment of each tab. It
 * covers the top-three header and list from page one, paging that stops after a short page,
 * pull-to-refresh, and a failed page request. The helpers come from MainFragmentTest. List counts
 * add one for the header row, which the adapter holds ahead of the games.
 */
package com.valvanex.ccwan.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valvanex.ccwan.R;
import com.valvanex.ccwan.TestSupport;
import com.valvanex.ccwan.adapter.GameAdapter;
import com.valvanex.ccwan.network.NetWork;
import com.valvanex.ccwan.ui.MainActivity;
import com.valvanex.ccwan.ui.RankActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.valvanex.ccwan.fragment.MainFragmentTest.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * RankActivity, opened from the home shortcuts, with a RankListFragment per tab.
 */
@RunWith(RobolectricTestRunner.class)
public class RankListFragmentTest {
    private RankActivity rank;

    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.logout();
    }

    @Test
    public void pageOneFillsHeaderThenListAndTapsOpenDetails() {
        open(R.id.fragment_layout_newgame);
        // The new-game shortcut carries tab 1, so the pager opens on its second page.
        assertEquals(1, ((ViewPager) rank.findViewById(R.id.view_pager)).getCurrentItem());
        TabLayout tabs = (TabLayout) rank.findViewById(R.id.tab_layout);
        assertEquals("热门榜", tabs.getTabAt(0).getText());
        assertEquals("新游榜", tabs.getTabAt(1).getText());

        View page = page(1);
        RecyclerView rv = waitList(page, 5);
        assertEquals("星海远征", text(page, R.id.first_game_name));
        assertEquals("海岛大亨", text(page, R.id.second_game_name));
        assertEquals("机甲风暴", text(page, R.id.third_game_name));
        assertEquals("射击", text(page, R.id.third_game_info));
        assertEquals("三国攻城记", ((GameAdapter) rv.getAdapter()).getData().get(0).getGamename());
        // The second-place slot of the header opens game 109.
        page.findViewById(R.id.sencond_parent).performClick();
        assertDetails(rank, "109");
        rv.getChildAt(1).performClick();
        assertDetails(rank, "103");
    }

    @Test
    public void pagingStopsAfterShortPageAndRefreshReloads() throws Exception {
        open(R.id.fragment_layout_rank);
        View page = page(0);
        RecyclerView rv = waitList(page, 5);
        // Scrolling past the fifth game asks for the next page, and 2100 ms of looper time lets
        // the work posted by that scroll run.
        rv.scrollToPosition(5);
        idle(2100);
        // The second page holds four games, so 5 + 4 = 9 game rows follow the header.
        waitList(page, 9);
        assertEquals("龙城霸业", ((GameAdapter) rv.getAdapter()).getData().get(8).getGamename());
        rv.scrollToPosition(9);
        idle(2100);
        // A further scroll after that short page leaves the counter at 2, so no third page is
        // requested.
        assertEquals(2, field(fragment(0), "pagecode"));

        pull((SwipeRefreshLayout) page.findViewById(R.id.ranklist_refesh_layout));
        // Refresh clears the list at once, leaving only the header row until page one returns.
        assertEquals(1, rv.getAdapter().getItemCount());
        idle(1000);
        waitList(page, 5);
        assertEquals(1, field(fragment(0), "pagecode"));
    }

    @Test
    public void failedPageIsShownAndAskedForAgain() {
        open(R.id.fragment_layout_rank);
        RecyclerView rv = waitList(page(0), 5);
        NetWork.BASE_URL = "http://localhost:1/";
        rv.scrollToPosition(5);
        idle(2100);
        TestSupport.waitFor(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.startServer();
        // The counter stays at 1, so the failed page is not counted as loaded.
        assertEquals(1, field(fragment(0), "pagecode"));
    }

    private void open(int shortcut) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(shortcut).performClick();
        // The rank screen is built from the Intent that the shortcut started, so it receives the
        // same extras.
        rank = Robolectric.buildActivity(RankActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private RankListFragment fragment(int position) {
        // FragmentPagerAdapter tags each page fragment "android:switcher:" followed by the pager
        // id and the position.
        return (RankListFragment) rank.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position);
    }

    private View page(int position) {
        return fragment(position).getView();
    }

    /** Waits for the header row plus the given number of game rows. */
    private static RecyclerView waitList(View page, int rows) {
        RecyclerView rv = (RecyclerView) page.findViewById(R.id.ranklist_rv);
        waitRows(rv, rows + 1);
        idle(100);
        return rv;
    }
}
