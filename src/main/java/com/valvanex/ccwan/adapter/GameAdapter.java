/*
 * Binds each game of an AllGameResult page to a row through BaseQuickAdapter. The base class calls
 * convert once for each bound row, and convert fills the name, type-word and picture views.
 */
package com.valvanex.ccwan.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvanex.ccwan.R;
import com.valvanex.ccwan.domain.AllGameResult;

import java.util.List;

/**
 * Game row: picture, name and type words.
 */
public class GameAdapter extends BaseQuickAdapter<AllGameResult.ListsBean, BaseViewHolder> {

    public GameAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AllGameResult.ListsBean item) {
        helper.setText(R.id.tv_game_name, item.getGamename());
        helper.setText(R.id.game_intro, item.getTypeword());
        // Glide shows no_png while pic1 loads. mContext is supplied by the BaseQuickAdapter base
        // class, not declared here.
        Glide.with(mContext)
                .load(item.getPic1())
                .placeholder(R.mipmap.no_png)
                .into((ImageView) helper.getView(R.id.game_item_sdv));
    }
}
