/*
 * Binds the entries of a MessageNewsResult list to message rows that show a Fresco picture from
 * pic1, the title, the keywords and the id. Item taps go to an OnItemClickListener with the row
 * view and its position, but only if that listener was set before the row was bound.
 */
package com.valvanex.ccwan.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valvanex.ccwan.R;
import com.valvanex.ccwan.domain.MessageNewsResult;

public class GameDetailsMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The whole response is kept, and getLists() is read on every bind and item count, so it must
     * be non-null.
     */
    private MessageNewsResult datas;

    public void setOnClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private OnItemClickListener clickListener;

    public GameDetailsMessageAdapter(MessageNewsResult datas) {
        this.datas = datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout's own root size is dropped; the next line sets a
        // match-parent width and a wrap-content height in its place.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_item_layout, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder only ever creates ItemViewHolder, so this check always passes.
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).simpleDraweeView.setImageURI(Uri.parse(datas.getLists().get(position).getPic1()));
            ((ItemViewHolder) holder).tv_title.setText(datas.getLists().get(position).getPost_title());
            ((ItemViewHolder) holder).tv_gameName.setText(datas.getLists().get(position).getPost_keywords());
            ((ItemViewHolder) holder).tv_count.setText(datas.getLists().get(position).getId());
        }

        // No click handler is attached while clickListener is null, so setOnClickListener has to
        // run before rows are bound for them to respond to taps.
        if (clickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(holder.itemView, position);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return datas.getLists().size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView simpleDraweeView;
        private TextView tv_title, tv_gameName, tv_count;

        public ItemViewHolder(View view) {
            super(view);
            simpleDraweeView = (SimpleDraweeView) view.findViewById(R.id.message_sdv);
            tv_title = (TextView) view.findViewById(R.id.message_tv1);
            tv_gameName = (TextView) view.findViewById(R.id.message_tv2);
            tv_count = (TextView) view.findViewById(R.id.tv_count);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
