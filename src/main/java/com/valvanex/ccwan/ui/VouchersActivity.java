/*
 * A screen with only a title bar, titled 代金券记录; BaseActivity supplies all of it.
 */
package com.valvanex.ccwan.ui;

public class VouchersActivity extends BaseActivity {

    public VouchersActivity() {
        super("代金券记录");
    }
}
