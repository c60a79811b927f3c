/*
 * Binds each entry of a game list to one row that is either an ad banner or a game card. An entry
 * with a slide picture takes the banner path: the card is hidden, and the banner image and excerpt
 * are shown unless gid is empty. Other entries fill the card with a name, type text, icon, an
 * optional discount badge and up to three labels from getFuli(). Because rows are reused, every
 * branch sets the visibility of both containers and of each optional view.
 */
package com.valvanex.ccwan.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvanex.ccwan.R;
import com.valvanex.ccwan.domain.SyGameResult;

import java.util.List;

public class AdvListAdapter extends BaseQuickAdapter<SyGameResult.ListsBean, BaseViewHolder> {

    /**
     * Passes the row layout and the initial list straight to BaseQuickAdapter, which inflates
     * layoutResId for each row and calls convert for each item.
     */
    public AdvListAdapter(int layoutResId, @Nullable List<SyGameResult.ListsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, SyGameResult.ListsBean item) {
        ImageView advImage = helper.getView(R.id.game_item_adv);
        RelativeLayout gameRvItem = helper.getView(R.id.game_rv_item);
        RelativeLayout gameItemImg = helper.getView(R.id.game_item_img);
        // A non-null slide picture marks a banner entry, and an empty string still counts as one.
        if (item.getSlide_pic() != null){
            // Any exception thrown inside this block is caught and dropped, so the row keeps the
            // views as they were set up to that point.
            try {
                // An empty gid hides both containers, so the row takes no visible space.
                if (item.getGid().equals("")){
                    gameRvItem.setVisibility(View.GONE);
                    gameItemImg.setVisibility(View.GONE);
                }else {
                    gameRvItem.setVisibility(View.GONE);
                    gameItemImg.setVisibility(View.VISIBLE);
                    Glide.with(mContext)
                            .load(item.getSlide_pic())
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)//设置缓存方式
                            .into(advImage);//设置加载成功的目标控件
                    helper.setText(R.id.game_item_img_excerpt, item.getExcerpt());
                }

            }catch (Exception e){

            }
        }else {
            // Only an empty name hides the card; a null name makes equals return false, so the
            // card stays visible.
            if ("".equals(item.getGamename())){
                gameItemImg.setVisibility(View.GONE);
                gameRvItem.setVisibility(View.GONE);
            }else {
                gameItemImg.setVisibility(View.GONE);
                gameRvItem.setVisibility(View.VISIBLE);
            }
            helper.setText(R.id.tv_game_name, item.getGamename());
            if (item.getTypeword()!= null){
                helper.setText(R.id.game_intro, item.getTypeword());
            }else {
                helper.setText(R.id.game_intro, "");
            }
            //加载网络图片
            Glide.with(mContext)
                    .load(item.getPic1())
                    .placeholder(R.mipmap.no_png)//设置加载过程中的图片
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)//设置缓存方式
                    .into((ImageView)helper.getView(R.id.game_item_sdv));//设置加载成功的目标控件

            // The badge shows only for a non-null, non-empty discount; both other cases hide it
            // with GONE.
            if (item.getBox_discount() != null) {
                if (!"".equals(item.getBox_discount())) {
                    helper.setText(R.id.game_item_discount, item.getBox_discount());
                    helper.setVisible(R.id.game_item_discount, true);
                } else {
                    helper.getView(R.id.game_item_discount).setVisibility(View.GONE);
                }
            } else {
                helper.getView(R.id.game_item_discount).setVisibility(View.GONE);
            }
            // Labels are filled from the first entries of getFuli(): for example, two entries show
            // labels 1 and 2 and hide label 3, while five entries reach the default case and show
            // only the first three.
            if (item.getFuli()!= null && item.getFuli().size() > 0){
                switch (item.getFuli().size()){
                    case 1:
                        helper.setText(R.id.game_item_label1, item.getFuli().get(0));
                        helper.getView(R.id.game_item_label1).setVisibility(View.VISIBLE);
                        helper.getView(R.id.game_item_label2).setVisibility(View.GONE);
                        helper.getView(R.id.game_item_label3).setVisibility(View.GONE);
                        break;
                    case 2:
                        helper.setText(R.id.game_item_label1, item.getFuli().get(0));
                        helper.getView(R.id.game_item_label1).setVisibility(View.VISIBLE);
                        helper.setText(R.id.game_item_label2, item.getFuli().get(1));
                        helper.getView(R.id.game_item_label2).setVisibility(View.VISIBLE);
                        helper.getView(R.id.game_item_label3).setVisibility(View.GONE);
                        break;
                    default:
                        helper.setText(R.id.game_item_label1, item.getFuli().get(0));
                        helper.getView(R.id.game_item_label1).setVisibility(View.VISIBLE);
                        helper.setText(R.id.game_item_label2, item.getFuli().get(1));
                        helper.getView(R.id.game_item_label2).setVisibility(View.VISIBLE);
                        helper.setText(R.id.game_item_label3, item.getFuli().get(2));
                        helper.getView(R.id.game_item_label3).setVisibility(View.VISIBLE);
                        break;
                }
            }else {
                // setGone with false hides each label, which covers both a null and an empty label
                // list.
                helper.setGone(R.id.game_item_label1, false)
                        .setGone(R.id.game_item_label2, false)
                        .setGone(R.id.game_item_label3, false);
            }
        }
    }

}
