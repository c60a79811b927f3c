/*
 * Shows one game's details, keyed by the id passed to startSelf: its gift bags, news and events,
 * each in its own list. A button opens WriteCommentsActivity for the same game. onCreate reads the
 * id before initView and the three fetches. Gifts and events use adapters built up front over
 * lists that their callbacks append to. News gets its adapter only when its response arrives.
 * Tapped news and events both open their URL through openUrl.
 */
package com.valvanex.ccwan.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.valvanex.ccwan.R;
import com.valvanex.ccwan.adapter.EventGameAdapter;
import com.valvanex.ccwan.adapter.GameDetailsGiftAdapter;
import com.valvanex.ccwan.adapter.GameDetailsMessageAdapter;
import com.valvanex.ccwan.domain.GameDetialGiftBag;
import com.valvanex.ccwan.domain.MessageNewsResult;
import com.valvanex.ccwan.network.NetWork;
import com.valvanex.ccwan.network.OkHttpClientManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 游戏详情: the game's gift bags, news and events, and a button to write a comment on it.
 */
public class GameDetailsLIActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent key under which startSelf stores the game id and onCreate reads it back.
     */
    private static final String EXTRA_ID = "id";
    /**
     * Game id from the intent. It is null if the activity was started without the extra, and the
     * requests then go out with a null id.
     */
    private String gid;
    private RecyclerView rvGift;
    private RecyclerView rvNews;
    private RecyclerView rvEvent;
    private Button btnComment;
    private GameDetailsGiftAdapter giftAdapter;
    private EventGameAdapter eventAdapter;
    private List<GameDetialGiftBag.CBean.ListsBean> gifts = new ArrayList<>();
    private List<MessageNewsResult.ListsBean> events = new ArrayList<>();

    public static void startSelf(Context context, String id) {
        Intent intent = new Intent(context, GameDetailsLIActivity.class);
        intent.putExtra(EXTRA_ID, id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_details);
        initTitle("游戏详情");
        // Must run before initView and the fetches, since all three requests and the comment
        // button read gid.
        gid = getIntent().getStringExtra(EXTRA_ID);
        initView();
        getGifts();
        getNews();
        getEvents();
    }

    private void initView() {
        rvGift = (RecyclerView) findViewById(R.id.rv_gift);
        rvNews = (RecyclerView) findViewById(R.id.rv_news);
        rvEvent = (RecyclerView) findViewById(R.id.rv_event);
        btnComment = (Button) findViewById(R.id.btn_comment);
        btnComment.setOnClickListener(this);
        rvGift.setLayoutManager(new LinearLayoutManager(this));
        rvNews.setLayoutManager(new LinearLayoutManager(this));
        rvEvent.setLayoutManager(new LinearLayoutManager(this));
        giftAdapter = new GameDetailsGiftAdapter(R.layout.item_game_gift, gifts);
        rvGift.setAdapter(giftAdapter);
        // Events open their url; dataid is not used.
        eventAdapter = new EventGameAdapter(events, new EventGameAdapter.OnItemClickListener() {
            @Override
            public void onClick(String url, String dataid) {
                openUrl(url);
            }
        });
        rvEvent.setAdapter(eventAdapter);
    }

    private void getGifts() {
        NetWork.getInstance().requestGameGiftUrl(gid, new OkHttpClientManager.ResultCallback<GameDetialGiftBag>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(GameDetialGiftBag response) {
                // The gift list sits inside c, so the response, c and the list are each checked.
                // Any null leaves the gift list empty.
                if (response == null || response.getC() == null || response.getC().getLists() == null)
                    return;
                gifts.addAll(response.getC().getLists());
                giftAdapter.notifyDataSetChanged();
            }
        });
    }

    private void getNews() {
        NetWork.getInstance().requestNewsUrl(gid, "news", new OkHttpClientManager.ResultCallback<MessageNewsResult>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(final MessageNewsResult response) {
                // The adapter reads the lists directly, so it is made only once they are known.
                if (response == null || response.getLists() == null)
                    return;
                // A fresh adapter is set for each response, so the news list shows only the latest
                // response instead of appending.
                GameDetailsMessageAdapter newsAdapter = new GameDetailsMessageAdapter(response);
                newsAdapter.setOnClickListener(new GameDetailsMessageAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The tapped position indexes response.getLists(), the same lists this
                        // adapter was built from.
                        openUrl(response.getLists().get(position).getOpenurl());
                    }
                });
                rvNews.setAdapter(newsAdapter);
            }
        });
    }

    private void getEvents() {
        NetWork.getInstance().requestNewsUrl(gid, "event", new OkHttpClientManager.ResultCallback<MessageNewsResult>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(MessageNewsResult response) {
                if (response == null || response.getLists() == null)
                    return;
                // Appends into the list the event adapter already holds, then redraws it.
                events.addAll(response.getLists());
                eventAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Shared by the news and event lists. It hands the url to whichever app handles ACTION_VIEW.
     */
    private void openUrl(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_comment:
                // context was set to this activity in BaseActivity.onCreate. The game goes under
                // the key "gid".
                Intent intent = new Intent(context, WriteCommentsActivity.class);
                intent.putExtra("gid", gid);
                startActivity(intent);
                break;
        }
    }
}
