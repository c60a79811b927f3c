/*
 * Binds RecommendResult items to item_shouye_recommend cells, each with a Glide-loaded picture and
 * the game name, and reports taps and long taps through the nested OnItemClickListener. The
 * listener is checked only while binding, so cells bound before setOnItemClickListener is called
 * get no handlers until they are bound again.
 */
package com.valvanex.ccwan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valvanex.ccwan.R;
import com.valvanex.ccwan.domain.RecommendResult;

import java.util.List;

/**
 * Recommended games, one picture and name per cell. Taps and long taps report the cell's position.
 */
public class ShouYeRecommendAdapter extends RecyclerView.Adapter<ShouYeRecommendAdapter.RecommendHolder> {
    private List<RecommendResult> mDatas;
    private Context mContext;
    private OnItemClickListener mListener;

    public ShouYeRecommendAdapter(List<RecommendResult> datas, Context context) {
        this.mDatas = datas;
        this.mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public RecommendHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_shouye_recommend, parent, false);
        return new RecommendHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecommendHolder holder, int position) {
        RecommendResult item = mDatas.get(position);
        holder.name.setText(item.getGamename());
        Glide.with(mContext).load(item.getPic1()).placeholder(R.mipmap.no_png).into(holder.icon);
        // Handlers are attached only when a listener exists at bind time; once attached, they read
        // mListener again each time they fire.
        if (mListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is read at tap time, so the reported index is the cell's
                    // current laid-out position, not the one it had when bound.
                    mListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mListener.onItemLongClick(holder.itemView, holder.getLayoutPosition());
                    // Returning true consumes the long press, so Android does not also deliver a
                    // plain click for the same touch.
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class RecommendHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;

        public RecommendHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.recommend_icon);
            name = (TextView) view.findViewById(R.id.recommend_name);
        }
    }

    /**
     * Implementers must supply both methods; each receives the touched cell's root view and its
     * layout position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
