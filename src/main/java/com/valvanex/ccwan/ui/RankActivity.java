package com.valvanex.ccwan.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.valvanex.ccwan.R;
import com.valvanex.ccwan.fragment.RankListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Rank lists: a hot tab (pktype "1") and a new-game tab (pktype "2"), opened on the tab asked for.
 */
public class RankActivity extends BaseActivity {
    private static final String[] TITLES = {"热门榜", "新游榜"};
    private List<Fragment> fragments = new ArrayList<>();

    public static void startSelf(Context context, int tab, String edition) {
        Intent intent = new Intent(context, RankActivity.class);
        intent.putExtra("tab", tab);
        intent.putExtra("edition", edition);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank);
        initTitle("排行榜");
        String edition = getIntent().getStringExtra("edition");
        fragments.add(RankListFragment.getIntance(edition, "1"));
        fragments.add(RankListFragment.getIntance(edition, "2"));

        ViewPager viewPager = (ViewPager) findViewById(R.id.rank_vp);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        TabLayout tabLayout = (TabLayout) findViewById(R.id.rank_tab);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(getIntent().getIntExtra("tab", 0));
    }
}
