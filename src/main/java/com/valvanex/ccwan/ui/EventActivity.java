/*
 * Lists the events of all games and opens a tapped event's URL with an ACTION_VIEW intent.
 * onCreate sets the list layout and attaches an EventAdapter over the empty events list. getEvents
 * then asks the server for type "event" with no game id. The callback fills that same list and
 * refreshes the adapter.
 */
package com.valvanex.ccwan.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.valvanex.ccwan.R;
import com.valvanex.ccwan.adapter.EventAdapter;
import com.valvanex.ccwan.domain.MessageNewsResult;
import com.valvanex.ccwan.network.NetWork;
import com.valvanex.ccwan.network.OkHttpClientManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 活动: the events of every game; a tap opens the event's page.
 */
public class EventActivity extends BaseActivity {
    private RecyclerView rv;
    private EventAdapter adapter;
    /**
     * The adapter holds this list; the callback appends into it and never swaps it for another.
     */
    private List<MessageNewsResult.ListsBean> events = new ArrayList<>();

    /**
     * No FLAG_ACTIVITY_NEW_TASK is set, which Android needs when starting from a non-Activity
     * context, so pass an Activity.
     */
    public static void startSelf(Context context) {
        context.startActivity(new Intent(context, EventActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        initTitle("活动");
        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new EventAdapter(events, new EventAdapter.OnItemClickListener() {
            @Override
            public void onClick(String url, String dataid) {
                // Only the url is used here; dataid is ignored.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
        rv.setAdapter(adapter);
        getEvents();
    }

    private void getEvents() {
        // A null gid asks for the events of every game.
        NetWork.getInstance().requestNewsUrl(null, "event", new OkHttpClientManager.ResultCallback<MessageNewsResult>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(MessageNewsResult response) {
                // A null response or null lists leaves the list as it is; errors are only printed.
                if (response == null || response.getLists() == null)
                    return;
                events.addAll(response.getLists());
                adapter.notifyDataSetChanged();
            }
        });
    }
}
