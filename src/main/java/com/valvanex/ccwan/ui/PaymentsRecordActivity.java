/*
 * A screen with only a title bar, titled 收支明细; BaseActivity supplies all of it.
 */
package com.valvanex.ccwan.ui;

public class PaymentsRecordActivity extends BaseActivity {

    public PaymentsRecordActivity() {
        super("收支明细");
    }
}
