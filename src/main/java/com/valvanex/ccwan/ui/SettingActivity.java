/*
 * A screen with only a title bar, titled 设置; BaseActivity supplies all of it.
 */
package com.valvanex.ccwan.ui;

public class SettingActivity extends BaseActivity {

    public SettingActivity() {
        super("设置");
    }
}
