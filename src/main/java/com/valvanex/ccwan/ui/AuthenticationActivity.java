/*
 * A screen with only a title bar, titled 实名认证, built through BaseActivity's title constructor.
 */
package com.valvanex.ccwan.ui;

public class AuthenticationActivity extends BaseActivity {

    public AuthenticationActivity() {
        super("实名认证");
    }
}
