/*
 * Opens GameDetailsLIActivity through the Intent its own startSelf builds and checks what the page
 * binds from the server. Claiming a gift shows a code in a dialog, and confirming copies it and
 * marks the button; a repeat claim is refused, and a logged-out claim asks for a login first. News
 * and event rows open their URLs, and the comment button passes the game id on. The static row and
 * text helpers are also used by EventActivityTest.
 */
package com.valvanex.ccwan.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valvanex.ccwan.R;
import com.valvanex.ccwan.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Game details of game 101 against the backend stand-in: gift claims, news, events, the comment button.
 */
@RunWith(RobolectricTestRunner.class)
public class GameDetailsLIActivityTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.logout();
    }

    /** Waits until the list holds the position, lays it out and returns that row. */
    static View row(final RecyclerView rv, final int position) {
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return rv.getAdapter() != null && rv.getAdapter().getItemCount() > position;
            }
        });
        // Without a window the list is never laid out, so it is measured at a fixed 1080 by 5000
        // and laid out to create view holders for the leading rows; a position beyond that height
        // would give null below.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private GameDetailsLIActivity open(String gid) {
        // A plain activity only supplies a context for startSelf, and the Intent it records then
        // launches the details screen, so the test runs with whatever extras startSelf sets.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        GameDetailsLIActivity.startSelf(from, gid);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(GameDetailsLIActivity.class, intent).setup().get();
    }

    @Test
    public void giftClaimShowsAndCopiesCodeOnceAndNeedsLogin() {
        // Gift 2 for user 2 is claimed by no other test.
        TestSupport.loginAs("2", "guest");
        GameDetailsLIActivity activity = open("101");
        RecyclerView gifts = (RecyclerView) activity.findViewById(R.id.rv_gift);
        View row = row(gifts, 1);
        assertEquals("VIP礼包", text(row, R.id.game_name));
        assertEquals("有效期:2030-12-31", text(row, R.id.gift_deadline));
        final TextView receive = (TextView) row.findViewById(R.id.receive_bar);
        // The claim goes to the server, so the dialog appears only after its answer.
        receive.performClick();
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return ShadowDialog.getLatestDialog() != null;
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The code text sits in the dialog's own layout and is read through its decor view.
        String code = text(dialog.getWindow().getDecorView(), R.id.dialog_code);
        // The code is also the failure message, so a failed check shows what came back.
        assertTrue(code, code.startsWith("LB2U2N"));
        dialog.findViewById(R.id.dialog_confirm).performClick();
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已领取", receive.getText().toString());
        assertFalse(dialog.isShowing());

        // A second claim by the same user is answered by the server as already claimed.
        receive.performClick();
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return "您已领取过该礼包".equals(ShadowToast.getTextOfLatestToast());
            }
        });

        TestSupport.logout();
        // When logged out the claim is refused at once with a toast, so no wait is needed.
        row(gifts, 0).findViewById(R.id.receive_bar).performClick();
        assertEquals("领取礼包前请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newsAndEventsOfTheGameOpenTheirUrlAndCommentButtonPassesGid() {
        GameDetailsLIActivity activity = open("101");
        RecyclerView news = (RecyclerView) activity.findViewById(R.id.rv_news);
        View row = row(news, 1);
        assertEquals(2, news.getAdapter().getItemCount());
        assertEquals("星海远征新手攻略", text(row, R.id.message_tv1));
        // News rows open their page with ACTION_VIEW.
        row.performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString().endsWith("/page/2"));

        RecyclerView events = (RecyclerView) activity.findViewById(R.id.rv_event);
        row = row(events, 0);
        assertEquals(1, events.getAdapter().getItemCount());
        assertEquals("星海远征充值返利活动", text(row, R.id.event_game_title));
        assertEquals("2024-06-15", text(row, R.id.event_times));
        row.performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("/page/4"));

        activity.findViewById(R.id.btn_comment).performClick();
        Intent comment = shadowOf(activity).getNextStartedActivity();
        assertEquals(WriteCommentsActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals("101", comment.getStringExtra("gid"));
    }
}
