/*
 * Lists a game's gift packs and lets a logged-in user claim one from the row's receive button. A
 * tap starts an AsyncTask that asks GetDataImpl for a code in the background. The result comes
 * back on the main thread: success opens a WancmsDialog showing the code, and failure shows a
 * toast. Confirming the dialog marks the button as claimed and copies the code to the clipboard
 * through pasteGift.
 */
package com.valvanex.ccwan.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvanex.ccwan.R;
import com.valvanex.ccwan.domain.GameDetialGiftBag;
import com.valvanex.ccwan.domain.GiftCode;
import com.valvanex.ccwan.network.GetDataImpl;
import com.valvanex.ccwan.util.MyApplication;
import com.valvanex.ccwan.view.WancmsDialog;

import java.util.List;

public class GameDetailsGiftAdapter extends BaseQuickAdapter<GameDetialGiftBag.CBean.ListsBean, BaseViewHolder> {
    public GameDetailsGiftAdapter(int layoutResId, @Nullable List<GameDetialGiftBag.CBean.ListsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, final GameDetialGiftBag.CBean.ListsBean item) {
        holder.setText(R.id.game_name, item.getName());
        holder.setText(R.id.gift_content, item.getExcerpt());
        // The end time is shown after a label meaning validity period.
        holder.setText(R.id.gift_deadline, "有效期:"+item.getEnd_time());
        final TextView tvReceive = holder.getView(R.id.receive_bar);
        // A new listener is set on every bind, so a reused button always claims the gift of the
        // row it now shows.
        tvReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user gets a toast asking them to log in first, and no request is
                // made.
                if (MyApplication.isLogined){
                    new AsyncTask<Void, Void, GiftCode>() {
                        @Override
                        protected GiftCode doInBackground(Void... voids) {
                            // Runs off the main thread and sends the gift id together with the
                            // logged-in user's id.
                            return GetDataImpl.getInstance(mContext).getCodeUrl(item.getId(), MyApplication.id);
                        }

                        @Override
                        protected void onPostExecute(final GiftCode response) {
                            super.onPostExecute(response);
                            // Only getA() equal to 1 opens the code dialog; any other value takes
                            // the toast path.
                            if (response.getA() == 1){
                                final WancmsDialog codeDialog = new WancmsDialog(mContext, response.getC().getCode(), 1);
                                //点击外部无法取消
                                codeDialog.setCanceledOnTouchOutside(false);
                                codeDialog.show();
                                // 设置用户监听
                                codeDialog.setClicklistener(new WancmsDialog.ClickListenerInterface() {
                                    @Override
                                    public void doCancel() {
                                        codeDialog.dismiss();
                                    }

                                    @Override
                                    public void doBind(String code) {
                                        tvReceive.setText("已领取");
                                        tvReceive.setTextColor(mContext.getResources().getColor(R.color.common_text_gray_l));
                                        pasteGift(response.getC().getCode());
                                        codeDialog.dismiss();
                                    }
                                });
                            }else {
                                String msg;
                                // Falls back to a generic failure text when getB() is null or
                                // empty.
                                if (response.getB() == null || response.getB().equals("")) {
                                    msg = "领取失败";
                                }else
                                    msg = response.getB();

                                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                            }

                        }

                    }.execute();
                }else {
                    Toast.makeText(mContext, "领取礼包前请先登录", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Copies the code to the clipboard and shows a long toast asking the user to use it soon.
     */
    public void pasteGift(String code) {
        //将内容复制到粘贴板
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            android.content.ClipboardManager clip = (android.content.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            clip.setPrimaryClip(android.content.ClipData.newPlainText("simple text", code));

            Toast.makeText(mContext, "复制成功，请尽快使用", Toast.LENGTH_LONG).show();
        } else {
            android.text.ClipboardManager clip2 = (android.text.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            clip2.setText(code);
            Toast.makeText(mContext, "复制成功，请尽快使用", Toast.LENGTH_LONG).show();
        }
    }
}
