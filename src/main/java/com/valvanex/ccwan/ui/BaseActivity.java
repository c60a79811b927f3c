/*
 * Base for the app's screens. It keeps the activity as context and wires a title bar whose back
 * control finishes the screen. A subclass that passes a title to the constructor gets a bare
 * title-bar layout in onCreate. One that passes none must call setContentView before initTitle,
 * since initTitle looks its views up in the current layout. initTabs sets a tab layout and pairs
 * each page with the title at the same index.
 */
package com.valvanex.ccwan.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.valvanex.ccwan.R;

public class BaseActivity extends AppCompatActivity {
    protected Context context;
    /**
     * Null unless the titled constructor was used; onCreate checks it to choose the bare title-bar
     * layout.
     */
    private String screenTitle;

    public BaseActivity() {
    }

    /**
     * For a screen that shows only the title bar with this title.
     */
    protected BaseActivity(String screenTitle) {
        this.screenTitle = screenTitle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        if (screenTitle != null) {
            setContentView(R.layout.title_bar);
            initTitle(screenTitle);
        }
    }

    public void initTitle(String title) {
        initTitle(R.id.navigation_title, R.id.tv_back, title);
    }

    /**
     * Both ids must be in the current layout. If either is missing, findViewById gives null and
     * the call throws a NullPointerException.
     */
    public void initTitle(int titleId, int backId, String title) {
        ((TextView) findViewById(titleId)).setText(title);
        findViewById(backId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Shows the title bar above one tab per page, each tab named by its title.
     */
    protected ViewPager initTabs(String title, final String[] titles, final Fragment... pages) {
        // titles must be at least as long as pages, because getPageTitle indexes titles by page
        // position.
        setContentView(R.layout.activity_tabs);
        initTitle(title);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
        return viewPager;
    }
}
