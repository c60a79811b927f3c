/*
 * A screen with only a title bar, titled 账号安全; BaseActivity supplies all of it.
 */
package com.valvanex.ccwan.ui;

public class SafeActivity extends BaseActivity {

    public SafeActivity() {
        super("账号安全");
    }
}
