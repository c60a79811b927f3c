/*
 * Lists the games open to trade, fetched once when the screen is created. The DealsellGameAdapter
 * is attached to the empty games list first. The response callback fills that list in place and
 * asks the adapter to redraw.
 */
package com.valvanex.ccwan.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.valvanex.ccwan.R;
import com.valvanex.ccwan.adapter.DealsellGameAdapter;
import com.valvanex.ccwan.domain.DealsellGame;
import com.valvanex.ccwan.network.NetWork;
import com.valvanex.ccwan.network.OkHttpClientManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 商城: the games open to trade.
 */
public class MallActivity extends BaseActivity {
    private RecyclerView rv;
    private DealsellGameAdapter adapter;
    /**
     * The adapter reads this list directly, so the field must never be reassigned.
     */
    private List<DealsellGame.ListsBean> games = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        initTitle("商城");
        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DealsellGameAdapter(R.layout.item_dealsell_game, games);
        rv.setAdapter(adapter);
        NetWork.getInstance().requestDealsellGameUrl(new OkHttpClientManager.ResultCallback<DealsellGame>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(DealsellGame response) {
                // A null response or list leaves the screen empty; errors are only printed.
                if (response == null || response.getLists() == null)
                    return;
                // Appends to the list the adapter already holds. Replacing the field would leave
                // the adapter on the old, empty list.
                games.addAll(response.getLists());
                adapter.notifyDataSetChanged();
            }
        });
    }
}
