/*
 * A screen with only a title bar, titled VIP会员; BaseActivity supplies all of it.
 */
package com.valvanex.ccwan.ui;

public class VIPActivity extends BaseActivity {

    public VIPActivity() {
        super("VIP会员");
    }
}
