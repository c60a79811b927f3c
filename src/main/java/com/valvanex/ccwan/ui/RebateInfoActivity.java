/*
 * Displays one rebate application from intent extras. startSelf puts each field under its own key.
 * onCreate fills one labelled text view per key through show, which reads the extra back.
 */
package com.valvanex.ccwan.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.valvanex.ccwan.R;

/**
 * 申请详情: shows the record it is started with.
 */
public class RebateInfoActivity extends BaseActivity {

    public static void startSelf(Context context, String username, String date, String gid, String addition,
                                 String amount, String gamename) {
        // The shorter form passes a null ext_pt, so its 平台币 line comes out blank.
        startSelf(context, username, date, gid, addition, amount, gamename, null);
    }

    public static void startSelf(Context context, String username, String date, String gid, String addition,
                                 String amount, String gamename, String ext_pt) {
        Intent intent = new Intent(context, RebateInfoActivity.class);
        intent.putExtra("username", username);
        intent.putExtra("date", date);
        intent.putExtra("gid", gid);
        intent.putExtra("addition", addition);
        intent.putExtra("amount", amount);
        intent.putExtra("gamename", gamename);
        intent.putExtra("ext_pt", ext_pt);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rebate_info);
        initTitle("申请详情");
        show(R.id.tv_username, "账号：", "username");
        show(R.id.tv_date, "时间：", "date");
        show(R.id.tv_gid, "游戏ID：", "gid");
        show(R.id.tv_gamename, "游戏：", "gamename");
        show(R.id.tv_amount, "金额：", "amount");
        show(R.id.tv_addition, "备注：", "addition");
        show(R.id.tv_ext_pt, "平台币：", "ext_pt");
    }

    /**
     * A missing extra gives an empty view rather than a bare label. For example, amount "30" shows
     * 金额：30, while a null amount shows nothing.
     */
    private void show(int id, String label, String key) {
        String value = getIntent().getStringExtra(key);
        ((TextView) findViewById(id)).setText(value == null ? "" : label + value);
    }
}
