/*
 * Small helpers for screens: starting an activity by class, short toasts, hiding the keyboard, and
 * writing the login preferences that MyApplication reads at start.
 */
package com.valvanex.ccwan.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

public class Util {
    /**
     * Package-private so that MyApplication reads the same preferences file that saveLogin writes.
     */
    static final String LOGIN_PREFS = "login";

    public static void skip(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    public static void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void hideSoftInputKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Keeps the login so that MyApplication restores it at the next start.
     */
    public static void saveLogin(Context context, String isLogin, String id, String username, String role, String headimgurl) {
        // apply saves in the background and returns before the write finishes. The keys must match
        // the ones MyApplication reads.
        context.getSharedPreferences(LOGIN_PREFS, Context.MODE_PRIVATE).edit()
                .putString("isLogin", isLogin)
                .putString("id", id)
                .putString("username", username)
                .putString("role", role)
                .putString("headimgurl", headimgurl)
                .apply();
    }
}
