/*
 * A screen with only a title bar, titled 我的游戏. Call startself with an Activity context to open it.
 */
package com.valvanex.ccwan.ui;

import android.content.Context;
import android.content.Intent;

public class GameDownloadActivity extends BaseActivity {

    public GameDownloadActivity() {
        super("我的游戏");
    }

    public static void startself(Context context) {
        context.startActivity(new Intent(context, GameDownloadActivity.class));
    }
}
