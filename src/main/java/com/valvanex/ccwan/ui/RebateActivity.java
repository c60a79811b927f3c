package com.valvanex.ccwan.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.valvanex.ccwan.R;
import com.valvanex.ccwan.fragment.RebateApplyFragment;
import com.valvanex.ccwan.fragment.RebateRecordFragment;

/**
 * 返利: tab 申请返利 lists the recharges open to a rebate, tab 申请记录 the applications made.
 */
public class RebateActivity extends BaseActivity {
    private String[] titles = {"申请返利", "申请记录"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rebate);
        initTitle("返利");
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return new RebateApplyFragment();
                }
                return new RebateRecordFragment();
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        tabLayout.setupWithViewPager(viewPager);
    }
}
