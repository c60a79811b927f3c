package com.valvanex.ccwan.ui;

import android.os.Bundle;

import com.valvanex.ccwan.fragment.RebateApplyFragment;
import com.valvanex.ccwan.fragment.RebateRecordFragment;

/**
 * 返利: tab 申请返利 lists the recharges open to a rebate, tab 申请记录 the applications made.
 */
public class RebateActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTabs("返利", new String[]{"申请返利", "申请记录"}, new RebateApplyFragment(), new RebateRecordFragment());
    }
}
