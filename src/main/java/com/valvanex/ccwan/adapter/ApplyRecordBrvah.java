/*
 * Binds one rebate application record per row: game name, amount, time and icon, plus a status
 * line whose raw state code is replaced with a readable label for four known codes.
 */
package com.valvanex.ccwan.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvanex.ccwan.R;
import com.valvanex.ccwan.domain.RebateRecord;

import java.util.List;

public class ApplyRecordBrvah extends BaseQuickAdapter<RebateRecord.CBean, BaseViewHolder> {

    public ApplyRecordBrvah(int layoutResId, @Nullable List<RebateRecord.CBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RebateRecord.CBean item) {
        helper.setText(R.id.text_rebate_game_name, item.getGamename());
        helper.setText(R.id.text_rebate_money, item.getMoney());
        helper.setText(R.id.text_rebate_time, item.getUptime());
        // The raw state is shown first, so a code other than -1, 0, 1 or 2 stays on screen as it
        // is.
        helper.setText(R.id.text_apply_status, item.getState());
        ImageView icon = helper.getView(R.id.game_icon);
        // A failure while starting the icon load is caught and ignored, so the row still gets its
        // text and status.
        try {
            Glide.with(mContext).load(item.getImage()).into(icon);
        }catch (Exception e){

        }
        // Only the rejected state (-1) changes the text colour. The other states keep the layout's
        // colour, set again here for a reused row.
        ((TextView)helper.getView(R.id.text_apply_status)).setTextColor(mContext.getResources().getColor(R.color.common_green_title));
        // Codes map to labels: -1 means rejected with a request to apply again, 0 under review, 1
        // succeeded and 2 processing.
        if (item.getState().equals("-1")){
            helper.setText(R.id.text_apply_status, "被驳回,请重新申请");
            ((TextView)helper.getView(R.id.text_apply_status)).setTextColor(mContext.getResources().getColor(R.color.common_red));
        }else if (item.getState().equals("0")){
            helper.setText(R.id.text_apply_status, "审核中");
        }else if (item.getState().equals("1")){
            helper.setText(R.id.text_apply_status, "申请成功");
        }else if (item.getState().equals("2")){
            helper.setText(R.id.text_apply_status, "处理中");
        }
    }
}
