/*
 * Lists the rebates the logged-in user can apply for, reloading the list on each resume and on
 * swipe refresh. Each load replaces the list, stops the refresh spinner and shows the empty view
 * when no items remain. Tapping an item posts it as a sticky EventBus event and opens the rebate
 * info screen with its date, game id, addition, amount and game name.
 */
package com.valvanex.ccwan.fragment;

import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valvanex.ccwan.R;
import com.valvanex.ccwan.adapter.RebateApplyAdapter;
import com.valvanex.ccwan.domain.RebateBean;
import com.valvanex.ccwan.myinterface.OnItemClickListenerImp;
import com.valvanex.ccwan.network.NetWork;
import com.valvanex.ccwan.network.OkHttpClientManager;
import com.valvanex.ccwan.ui.RebateInfoActivity;
import com.valvanex.ccwan.util.MyApplication;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

/**
 * 申请返利 Fragment
 *
 */

public class RebateApplyFragment extends WishesBaseFragment {
    private List<RebateBean.CBean>mBeans = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private ConstraintLayout emptyView;
    private SwipeRefreshLayout refreshLayout;
    private RebateApplyAdapter mAdapter;
    private String date;

    @Override
    public void onResume() {
        super.onResume();
        // This runs each time the fragment returns to the foreground while logged in, so coming
        // back from the info screen reloads the list.
        if (MyApplication.isLogined)
            getData(true,MyApplication.username);
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_rebate_apply;
    }

    @Override
    protected void dealView(View view) {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.rebate_refresh);
        emptyView = (ConstraintLayout) findViewById(R.id.empty_root);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_rebate);
        mAdapter = new RebateApplyAdapter(mContext,mBeans);
        mAdapter.setClickListener(new OnItemClickListenerImp() {
            @Override
            public void onItemClick(int i) {
                // The bean is posted as a sticky event before the activity starts, so a subscriber
                // registered there still receives it. The same fields are also passed as
                // arguments.
                EventBus.getDefault().postSticky(mBeans.get(i));
                RebateInfoActivity.startSelf(mContext,MyApplication.username ,mBeans.get(i).getDate()
                        ,mBeans.get(i).getGid(),mBeans.get(i).getAddition(),mBeans.get(i).getUser_amount(),mBeans.get(i).getGamename());
            }
        });
        //设置RecycleView格式
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean loading = false;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The current login is read here, as in onResume, so a login after the view was
                // made is used too.
                getData(true,MyApplication.username);
            }
        });
    }

    private void getData(final Boolean isNeedClear, String userName) {
        // No request is sent without a user name.
        if (userName != null){
            NetWork.getInstance().getRebateData(new OkHttpClientManager.ResultCallback<RebateBean>() {
                @Override
                public void onError(Request request, Exception e) {
                    // On error the spinner stops and the list keeps its old items.
                    e.printStackTrace();
                    refreshLayout.setRefreshing(false);
                }

                @Override
                public void onResponse(RebateBean bean) {
                    // isNeedClear true replaces the list and false appends to it. An answer without
                    // items still updates the list and stops the spinner.
                    if (isNeedClear)
                        mBeans.clear();
                    List<RebateBean.CBean> beans = bean == null ? null : bean.getC();
                    if (beans != null)
                        mBeans.addAll(beans);
                    mAdapter.notifyDataSetChanged();
                    refreshLayout.setRefreshing(false);
                    // The empty view shows while the list has no items.
                    emptyView.setVisibility(mBeans.isEmpty() ? View.VISIBLE : View.GONE);
                }
            },userName);
        }
    }
}
