/*
 * A screen with only a title bar, titled 我的客服; BaseActivity supplies all of it.
 */
package com.valvanex.ccwan.ui;

public class ServiceActivity extends BaseActivity {

    public ServiceActivity() {
        super("我的客服");
    }
}
