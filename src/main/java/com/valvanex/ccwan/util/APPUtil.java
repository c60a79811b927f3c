package com.valvanex.ccwan.util;

import android.app.Activity;
import android.content.Context;
import android.view.Window;

import com.valvanex.ccwan.R;

public class APPUtil {

    /**
     * The agent (channel) this build is published under; "0" is the portal's own channel.
     */
    public static String getAgentId(Context context) {
        return "0";
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Tints the status bar with the title bar's colour where the platform allows it.
     */
    public static void settoolbar(Window window, Activity activity) {
        if (AndroidVersionUtils.overLollipop()) {
            window.setStatusBarColor(activity.getResources().getColor(R.color.colorPrimaryDark));
        }
    }
}
