/*
 * Starts MainActivity while logged out and checks what the home screen shows. The hot and
 * recommended lists must both fill from the server, and at least one named game must appear in the
 * hot list. After switching to the second tab, the nickname view must appear with the login prompt
 * because no one is logged in.
 */
package com.valvanex.ccwan.ui;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.valvanex.ccwan.R;
import com.valvanex.ccwan.TestSupport;
import com.valvanex.ccwan.adapter.AdvListAdapter;
import com.valvanex.ccwan.domain.SyGameResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The start: MainActivity against the backend stand-in. Run alone, it prints what the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.logout();
    }

    @Test
    public void startShowsHomeListsAndUserPage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both lists load asynchronously, so the test polls until each adapter holds at least one
        // row.
        final RecyclerView hot = (RecyclerView) activity.findViewById(R.id.main_rv_newgame);
        final RecyclerView recommend = (RecyclerView) activity.findViewById(R.id.game_rv_new);
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return hot.getAdapter().getItemCount() > 0 && recommend.getAdapter().getItemCount() > 0;
            }
        });
        List<String> names = new ArrayList<>();
        for (SyGameResult.ListsBean game : ((AdvListAdapter) hot.getAdapter()).getData()) {
            // Rows whose game name is null are left out, so only named games are printed and
            // counted.
            if (game.getGamename() != null) {
                names.add(game.getGamename());
            }
        }
        System.out.println("Home screen, 热门推荐: " + names);
        assertFalse(names.isEmpty());

        TextView nickName = (TextView) activity.findViewById(R.id.nick_name_text);
        // The nickname view is not visible while the first tab is selected; selecting tab 1 must
        // bring it into view.
        assertFalse(nickName.isShown());
        ((TabLayout) activity.findViewById(R.id.main_tab)).getTabAt(1).select();
        // The condition is already true, so this waitFor ends on its first check.
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return true;
            }
        });
        assertTrue(nickName.isShown());
        // This is the prompt shown because setUp logged out.
        assertEquals("点击立即登录", nickName.getText().toString());
    }
}
