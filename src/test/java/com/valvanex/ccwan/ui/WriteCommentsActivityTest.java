/*
 * Checks the comment screen for game 102 while logged in as user 1. A blank comment is refused
 * before any request, and the screen stays open. A real comment is sent, answered with the success
 * toast, and the screen closes.
 */
package com.valvanex.ccwan.ui;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.valvanex.ccwan.R;
import com.valvanex.ccwan.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WriteCommentsActivityTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.loginAs("1", "test");
    }

    @Test
    public void emptyCommentIsRefusedAndSentOneIsStored() throws Exception {
        // The gid extra names the game the comment is sent for.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WriteCommentsActivity.class).putExtra("gid", "102");
        final WriteCommentsActivity activity = Robolectric.buildActivity(WriteCommentsActivity.class, intent).setup().get();
        EditText content = (EditText) activity.findViewById(R.id.writecomments_content);
        // Two spaces must count as empty, so the content is trimmed before it is checked.
        content.setText("  ");
        activity.findViewById(R.id.writecomments_send).performClick();
        assertEquals("文章内容不能为空", ShadowToast.getTextOfLatestToast());
        // A request would answer within this time and close the screen.
        Thread.sleep(300);
        // idle() runs whatever the main looper has queued, so any answer that arrived during the
        // sleep would have been handled by now.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        // Still one toast: only the local refusal was shown, and no server answer followed.
        assertEquals(1, ShadowToast.shownToastCount());

        content.setText("画面不错");
        activity.findViewById(R.id.writecomments_send).performClick();
        // The activity finishing marks that the server's answer was handled.
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return activity.isFinishing();
            }
        });
        // The server answers 评论成功 only once it has stored the comment.
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
    }
}
