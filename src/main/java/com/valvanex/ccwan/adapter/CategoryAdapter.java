/*
 * Lists game types with BaseQuickAdapter, which inflates the given layout for each entry and calls
 * convert to put the type's name into text_type.
 */
package com.valvanex.ccwan.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvanex.ccwan.R;
import com.valvanex.ccwan.domain.GameTypeResult;

import java.util.List;

/**
 * Row showing a game type's name.
 */
public class CategoryAdapter extends BaseQuickAdapter<GameTypeResult.CBean, BaseViewHolder> {
    /**
     * The layout passed in must contain a text_type view for convert to fill.
     */
    public CategoryAdapter(int layoutResId, @Nullable List<GameTypeResult.CBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GameTypeResult.CBean item) {
        helper.setText(R.id.text_type, item.getName());
    }
}
