/*
 * Shows event news entries in the item_eventgame layout, the same one EventAdapter uses, but reads
 * the time view from event_times, shows the date without a prefix and makes the whole row the
 * click target. Taps call the listener with the entry's open URL and id. The context is captured
 * from the parent in onCreateViewHolder, and Glide uses it when binding, so holders are always
 * created before any image loads.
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
import com.valvanex.ccwan.domain.MessageNewsResult;

import java.util.List;

public class EventGameAdapter extends RecyclerView.Adapter<EventGameAdapter.EventHolder> {
    private List<MessageNewsResult.ListsBean> mBeans;
    private Context mContext;
    /**
     * Every row's click handler calls this listener without a null check.
     */
    private OnItemClickListener mListener;

    public EventGameAdapter(List<MessageNewsResult.ListsBean> beans, OnItemClickListener listener) {
        this.mBeans = beans;
        this.mListener = listener;
    }

    /**
     * Replaces the list without notifying the adapter, so the caller must trigger a refresh for
     * the rows to change.
     */
    public void setData(List<MessageNewsResult.ListsBean> datas){
        this.mBeans = datas;
    }

    @Override
    public EventHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is taken once from the first parent and reused for every later inflate and
        // image load.
        if (mContext == null){
            mContext = parent.getContext();
        }
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_eventgame, parent, false);
        return new EventHolder(v);
    }

    @Override
    public void onBindViewHolder(EventHolder holder, int position) {
        if(mBeans != null && !mBeans.isEmpty()){
            final MessageNewsResult.ListsBean listsBean = mBeans.get(position);
            // A null entry leaves the reused row unchanged, and a null title or date does the same
            // for its own view.
            if (listsBean == null) {
                return;
            }
            // The picture is loaded only when pic1 is present. Every row gets its own click handler,
            // so a reused row never opens the item it showed before.
            if(listsBean.getPic1()!=null){
                final ImageView image = holder.image;
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(mContext).load(listsBean.getPic1()).into(image);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onClick(listsBean.getOpenurl(), listsBean.getId());
                }
            });
            if(listsBean.getPost_title() != null){
                holder.title.setText(listsBean.getPost_title());
            }
            if(listsBean.getPost_date() != null){
                holder.time.setText(listsBean.getPost_date());
            }

        }else{
            return;
        }
    }

    @Override
    public int getItemCount() {return mBeans.size();}

    class EventHolder extends RecyclerView.ViewHolder{
        ImageView image;
        TextView title;
        TextView time;

        public EventHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.game_item_sdv);
            title = (TextView) view.findViewById(R.id.event_game_title);
            time = (TextView) view.findViewById(R.id.event_times);
        }
    }

    public interface OnItemClickListener {
        void onClick(String url, String dataid);
    }


}
