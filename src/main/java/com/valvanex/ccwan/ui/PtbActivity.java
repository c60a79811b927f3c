/*
 * A screen with only a title bar, titled 平台币; BaseActivity supplies all of it.
 */
package com.valvanex.ccwan.ui;

public class PtbActivity extends BaseActivity {

    public PtbActivity() {
        super("平台币");
    }
}
