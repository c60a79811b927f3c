/*
 * Fills a one-column list with the game types the server returns. The CategoryAdapter is built
 * over the empty types list before the request goes out. The response callback appends into that
 * same list and tells the adapter to redraw, so the list object must stay the one handed to the
 * adapter.
 */
package com.valvanex.ccwan.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.valvanex.ccwan.R;
import com.valvanex.ccwan.adapter.CategoryAdapter;
import com.valvanex.ccwan.domain.GameTypeResult;
import com.valvanex.ccwan.network.NetWork;
import com.valvanex.ccwan.network.OkHttpClientManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 全部游戏: the game types, one row each. The "edition" extra some callers send is not needed
 * here.
 */
public class AllGameActivity extends BaseActivity {
    private RecyclerView rv;
    private CategoryAdapter adapter;
    /**
     * Shared with the adapter. Rows appear only after they are added here and notifyDataSetChanged
     * is called.
     */
    private List<GameTypeResult.CBean> types = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        initTitle("全部游戏");
        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CategoryAdapter(R.layout.item_category, types);
        rv.setAdapter(adapter);
        NetWork.getInstance().requestGameTypeUrl(new OkHttpClientManager.ResultCallback<GameTypeResult>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(GameTypeResult response) {
                // A null response or a null list leaves the screen empty. Request failures are
                // only printed.
                if (response == null || response.getC() == null)
                    return;
                // Appends rather than replaces, so a second response would add its rows after the
                // first.
                types.addAll(response.getC());
                adapter.notifyDataSetChanged();
            }
        });
    }
}
