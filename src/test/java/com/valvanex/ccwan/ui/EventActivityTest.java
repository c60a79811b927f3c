/*
 * Opens the event, all-games and mall screens directly and checks the rows each list binds from
 * the local server, and that an event row opens its URL when clicked. Rows are fetched with the
 * row helper from GameDetailsLIActivityTest, which waits for the data and lays the list out.
 */
package com.valvanex.ccwan.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valvanex.ccwan.R;
import com.valvanex.ccwan.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.valvanex.ccwan.ui.GameDetailsLIActivityTest.row;
import static com.valvanex.ccwan.ui.GameDetailsLIActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The list screens opened from the home shortcuts: events, all games (game types) and the mall.
 */
@RunWith(RobolectricTestRunner.class)
public class EventActivityTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @Test
    public void eventsOfEveryGameOpenTheirUrl() {
        EventActivity activity = Robolectric.buildActivity(EventActivity.class).setup().get();
        RecyclerView rv = (RecyclerView) activity.findViewById(R.id.rv);
        // Waiting for position 2 means all three events are loaded before the count is checked.
        View row = row(rv, 2);
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("三国攻城记开服冲级赛", text(row, R.id.event_game_title));
        assertEquals("发布时间：2024-06-02", text(row, R.id.event_time));
        row.findViewById(R.id.event_body).performClick();
        // Clicking the event body starts an Intent whose data URL ends with that event's page
        // path.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("/page/6"));
    }

    @Test
    public void allGamesShowTheTypesAndMallTheDealsellGames() {
        AllGameActivity all = Robolectric.buildActivity(AllGameActivity.class).setup().get();
        RecyclerView types = (RecyclerView) all.findViewById(R.id.rv);
        assertEquals("动作", text(row(types, 3), R.id.text_type));
        // The count is read only after row 3 exists, so four game types have arrived.
        assertEquals(4, types.getAdapter().getItemCount());

        MallActivity mall = Robolectric.buildActivity(MallActivity.class).setup().get();
        RecyclerView games = (RecyclerView) mall.findViewById(R.id.rv);
        assertEquals("三国攻城记", text(row(games, 1), R.id.text_game));
        assertEquals(4, games.getAdapter().getItemCount());
    }
}
