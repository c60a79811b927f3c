/*
 * A screen with only a title bar, titled 邀请好友; BaseActivity supplies all of it.
 */
package com.valvanex.ccwan.ui;

public class InvateActivity extends BaseActivity {

    public InvateActivity() {
        super("邀请好友");
    }
}
