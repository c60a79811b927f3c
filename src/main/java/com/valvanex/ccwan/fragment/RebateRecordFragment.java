/*
 * Shows the user's rebate application records from one request made when the view is set up. An
 * empty view appears while there are no rows. Tapping a row opens the rebate info screen with that
 * record's time, game id, addition, money, game name and the value from getExt_pt, but only for
 * records in state -1.
 */
package com.valvanex.ccwan.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvanex.ccwan.R;
import com.valvanex.ccwan.adapter.ApplyRecordBrvah;
import com.valvanex.ccwan.domain.RebateRecord;
import com.valvanex.ccwan.network.NetWork;
import com.valvanex.ccwan.network.OkHttpClientManager;
import com.valvanex.ccwan.ui.RebateInfoActivity;
import com.valvanex.ccwan.util.MyApplication;
import com.valvanex.ccwan.util.Util;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 申请记录 Fragment
 *
 */

public class RebateRecordFragment extends WishesBaseFragment {

    private RecyclerView recyclerView;
    private ApplyRecordBrvah brvah;
    private List<RebateRecord.CBean> mBeans = new ArrayList<>();

    @Override
    protected int setLayout() {
        return R.layout.fragment_rebate_record;
    }

    @Override
    protected void dealView(View view) {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_rebate_record);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        brvah = new ApplyRecordBrvah(R.layout.item_rebate_record,mBeans);
        // The adapter shows this view instead of rows while mBeans is empty.
        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.view_empty,null);
        brvah.setEmptyView(emptyView);
        recyclerView.setAdapter(brvah);
        // This is the only load. It passes needClear false, so new rows are added to whatever
        // mBeans already holds.
        getData(false,MyApplication.username);
        brvah.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                //只有 State 为 -1 的记录才能打开申请详情
                if (!mBeans.get(i).getState().equals("-1"))
                    return;
                RebateInfoActivity.startSelf(mContext,MyApplication.username,mBeans.get(i).getTime(),
                        mBeans.get(i).getGid(),mBeans.get(i).getAddition(),mBeans.get(i).getMoney(),mBeans.get(i).getGamename(),mBeans.get(i).getExt_pt());
            }
        });

    }

    private void getData(final boolean needClear, String userName) {
        NetWork.getInstance().requestRebateRecord(new OkHttpClientManager.ResultCallback<RebateRecord>() {
            @Override
            public void onResponse(RebateRecord record) {
                // A null record leaves the list and the views unchanged.
                if (record == null)
                    return;
                if (needClear) {
                    mBeans.clear();
                }
                // Rows are added and redrawn only when field A is not "-1". Otherwise nothing new
                // is shown.
                if (!record.getA().equals("-1")) {
                    mBeans.addAll(record.getC());
                    brvah.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                // On error only a toast appears and the list keeps its rows.
                Util.toast(mContext, "网络错误");
            }
        },userName);
    }

}
