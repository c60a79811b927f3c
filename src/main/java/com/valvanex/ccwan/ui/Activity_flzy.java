/*
 * A screen with no logic of its own: startSelf launches it, and the constructor passes a fixed
 * string to BaseActivity.
 */
package com.valvanex.ccwan.ui;

import android.content.Context;
import android.content.Intent;

public class Activity_flzy extends BaseActivity {

    public Activity_flzy() {
        super("福利转游");
    }

    public static void startSelf(Context context) {
        context.startActivity(new Intent(context, Activity_flzy.class));
    }
}
