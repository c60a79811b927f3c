/*
 * Hosts the home and user pages in one container and switches between them with two bottom tabs.
 * Both fragments are added once in onCreate and the second is hidden. Tab changes only show and
 * hide them, so each keeps its state instead of being rebuilt.
 */
package com.valvanex.ccwan.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;

import com.valvanex.ccwan.R;
import com.valvanex.ccwan.fragment.MainFragment;
import com.valvanex.ccwan.fragment.NewUserFragment;

/**
 * The start: the home page and, behind the second bottom tab, the user page.
 */
public class MainActivity extends BaseActivity {
    private Fragment[] pages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Index 0 is the home page and index 1 the user page, matching the tab order added below.
        pages = new Fragment[]{MainFragment.getInstance("0"), new NewUserFragment()};
        getSupportFragmentManager().beginTransaction()
                .add(R.id.main_content, pages[0])
                .add(R.id.main_content, pages[1])
                .hide(pages[1])
                .commit();
        TabLayout tab = (TabLayout) findViewById(R.id.main_tab);
        tab.addTab(tab.newTab().setText("首页"));
        tab.addTab(tab.newTab().setText("我的"));
        tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Works only for exactly two pages, because 1 - position picks the other one. For
                // example, tab 0 shows page 0 and hides page 1.
                getSupportFragmentManager().beginTransaction()
                        .show(pages[tab.getPosition()])
                        .hide(pages[1 - tab.getPosition()])
                        .commit();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}
