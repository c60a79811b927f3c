/*
 * Shows the hot and new-game rank lists as two tabs. Each tab is a RankListFragment built with the
 * caller's edition and pktype "1" or "2". The screen opens on the tab index passed to startSelf.
 */
package com.valvanex.ccwan.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valvanex.ccwan.fragment.RankListFragment;

/**
 * Rank lists: a hot tab (pktype "1") and a new-game tab (pktype "2"), opened on the tab asked for.
 */
public class RankActivity extends BaseActivity {

    public static void startSelf(Context context, int tab, String edition) {
        Intent intent = new Intent(context, RankActivity.class);
        intent.putExtra("tab", tab);
        intent.putExtra("edition", edition);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String edition = getIntent().getStringExtra("edition");
        // A missing tab extra falls back to 0, the hot list; tab 1 opens the new-game list.
        initTabs("排行榜", new String[]{"热门榜", "新游榜"},
                RankListFragment.getInstance(edition, "1"), RankListFragment.getInstance(edition, "2"))
                .setCurrentItem(getIntent().getIntExtra("tab", 0));
    }
}
