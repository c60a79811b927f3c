/*
 * Checks the voucher purchase screen while logged in as user 1. Paying needs a game picked from
 * the search dialog. Picking a voucher moves the single check mark. Each payment channel places an
 * order that the server records, even though payment then ends in a failure toast. setUp waits for
 * all four vouchers to load, so every test starts with a filled list.
 */
package com.valvanex.ccwan.ui;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvanex.ccwan.R;
import com.valvanex.ccwan.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VoucherPayActivityTest {
    private VoucherPayActivity activity;
    private RecyclerView rv;

    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.loginAs("1", "test");
        activity = Robolectric.buildActivity(VoucherPayActivity.class).setup().get();
        rv = (RecyclerView) activity.findViewById(R.id.rv);
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return rv.getAdapter().getItemCount() == 4;
            }
        });
    }

    /**
     * Reads the bean behind position i straight from the adapter's data, so its checked state can
     * be read even for rows that were never laid out.
     */
    private VoucherPayActivity.VoucherListBean voucher(int i) {
        return (VoucherPayActivity.VoucherListBean) ((BaseQuickAdapter) rv.getAdapter()).getData().get(i);
    }

    /**
     * Clicks pay and polls until the exact toast text appears, since the payment result arrives
     * asynchronously.
     */
    private void payAndWaitFor(final String toast) {
        activity.findViewById(R.id.btn_pay).performClick();
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return toast.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void payWithoutPickedGameIsRefused() {
        ((EditText) activity.findViewById(R.id.et_game)).setText("剑影江湖");
        activity.findViewById(R.id.btn_pay).performClick();
        assertEquals("请先选择游戏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickedGameVoucherAndChannelMakeOrdersThatStayUnpaid() {
        // The first voucher is checked by default before any click.
        assertTrue(voucher(0).isChecked());
        EditText game = (EditText) activity.findViewById(R.id.et_game);
        game.setText("江");
        // Searches until the game list has arrived and the picker offers the one match.
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                // The search is clicked again on every poll. Each click opens a new dialog, and
                // only the latest one is counted.
                activity.findViewById(R.id.tv_search).performClick();
                return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCount() == 1;
            }
        });
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        assertEquals("剑影江湖", game.getText().toString());

        // The list is laid out so that getChildAt(2) returns a real row to click.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 2000);
        rv.getChildAt(2).performClick();
        // Clicking row 2 takes the check from the default voucher, so only one voucher is checked
        // at a time.
        assertFalse(voucher(0).isChecked());
        assertTrue(voucher(2).isChecked());

        activity.findViewById(R.id.btn_zfb).performClick();
        payAndWaitFor("支付失败！");
        List<String> orders = TestSupport.startServer().getOrders("test");
        int count = orders.size();
        // Orders are logged as "orderId type gid voucherId". The suffix checks channel zfb, game
        // 102 and voucher 3 without knowing the generated order id.
        assertTrue(orders.get(count - 1).endsWith(" zfb 102 3"));

        activity.findViewById(R.id.btn_wechat).performClick();
        payAndWaitFor("请安装微信后在进行授权登录");
        orders = TestSupport.startServer().getOrders("test");
        // Exactly one new order must appear. It sits at index count, right after the zfb order,
        // and carries channel wx.
        assertEquals(count + 1, orders.size());
        assertTrue(orders.get(count).endsWith(" wx 102 3"));

        activity.findViewById(R.id.tv_voucher_record).performClick();
        // The voucher record link must open VouchersActivity.
        assertEquals(VouchersActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
