/*
 * Shows RebateBean.CBean entries in a RecyclerView, one inflated item_rebate_apply row each, and
 * forwards row taps to an optional OnItemClickListenerImp. The constructor keeps the caller's list
 * by reference, so rows change when the caller edits that list and notifies the adapter;
 * getItemCount reads its size on every call. The listener may be set before or after binding
 * because the click handler checks it only at tap time.
 */
package com.valvanex.ccwan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvanex.ccwan.R;
import com.valvanex.ccwan.domain.RebateBean;
import com.valvanex.ccwan.myinterface.OnItemClickListenerImp;

import java.util.List;

/**
 * Recharges that can be turned into a rebate: game name, date and amount per row.
 */
public class RebateApplyAdapter extends RecyclerView.Adapter<RebateApplyAdapter.ItemViewHolder> {

    private Context context;
    private List<RebateBean.CBean> datas;
    private OnItemClickListenerImp clickListener;

    public RebateApplyAdapter(Context context, List<RebateBean.CBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    public void setClickListener(OnItemClickListenerImp clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rebate_apply, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        // position indexes the caller's list directly; a null datas makes both this line and
        // getItemCount throw NullPointerException.
        RebateBean.CBean bean = datas.get(position);
        holder.tvGameName.setText(bean.getGamename());
        holder.tvDate.setText(bean.getDate());
        holder.tvAmount.setText(bean.getUser_amount());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // The position is read when the tap happens rather than captured at bind time,
                    // so a row shifted by later inserts or removals reports its current index;
                    // during a removal it can be RecyclerView.NO_POSITION (-1).
                    clickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView tvGameName, tvDate, tvAmount;

        public ItemViewHolder(View view) {
            super(view);
            tvGameName = (TextView) view.findViewById(R.id.tv_game_name);
            tvDate = (TextView) view.findViewById(R.id.tv_date);
            tvAmount = (TextView) view.findViewById(R.id.tv_amount);
        }
    }
}
