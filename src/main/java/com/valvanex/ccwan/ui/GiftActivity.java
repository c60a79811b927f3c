/*
 * A screen with only a title bar, titled 礼包中心; BaseActivity supplies all of it.
 */
package com.valvanex.ccwan.ui;

public class GiftActivity extends BaseActivity {

    public GiftActivity() {
        super("礼包中心");
    }
}
