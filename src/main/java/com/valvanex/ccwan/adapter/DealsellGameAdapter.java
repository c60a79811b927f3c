/*
 * Shows each game of a trade listing as a row with its picture, loaded by Glide, and its name.
 */
package com.valvanex.ccwan.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvanex.ccwan.R;
import com.valvanex.ccwan.domain.DealsellGame;

import java.util.List;

public class DealsellGameAdapter extends BaseQuickAdapter<DealsellGame.ListsBean, BaseViewHolder> {

    /**
     * The list is untyped, so its entries are cast to DealsellGame.ListsBean only when convert
     * receives them, and another element type fails at bind time.
     */
    public DealsellGameAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DealsellGame.ListsBean item) {
        Glide.with(mContext)
                .load(item.getPic())
                .into((ImageView)helper.getView(R.id.image_game));
        helper.setText(R.id.text_game, item.getGamename());
    }
}
