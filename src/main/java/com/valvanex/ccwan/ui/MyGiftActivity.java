/*
 * A screen with only a title bar, titled 我的礼包; BaseActivity supplies all of it.
 */
package com.valvanex.ccwan.ui;

public class MyGiftActivity extends BaseActivity {

    public MyGiftActivity() {
        super("我的礼包");
    }
}
