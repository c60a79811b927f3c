// Stand-in for EasyRefreshLayout (com.ajguan.library): only the members this app calls.
package com.ajguan.library;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * A pull-to-refresh layout: the refresh gesture calls EasyEvent.onRefreshing. It has no load-more
 * gesture, so onLoadMore is never called and the load-more calls change nothing.
 */
public class EasyRefreshLayout extends SwipeRefreshLayout {
    private EasyEvent easyEvent;

    public EasyRefreshLayout(Context context) {
        this(context, null);
    }

    public EasyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (easyEvent != null) {
                    easyEvent.onRefreshing();
                }
            }
        });
    }

    public void addEasyEvent(EasyEvent event) {
        easyEvent = event;
    }

    public void refreshComplete() {
        setRefreshing(false);
    }

    public void loadMoreComplete() {
    }

    public void setLoadMoreModel(LoadModel model) {
    }

    public interface EasyEvent {
        void onRefreshing();

        void onLoadMore();
    }
}
