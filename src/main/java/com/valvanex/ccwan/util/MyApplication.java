/*
 * Runs once per process start, before any screen. It initialises Fresco, records the device model
 * and Android ID, and copies a saved login back into the static fields. These fields are the
 * app-wide login state that LoginActivity writes on success.
 */
package com.valvanex.ccwan.util;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * Holds the signed-in user and the device values sent with requests, and restores the login kept by
 * Util.saveLogin.
 */
public class MyApplication extends Application {
    /**
     * Read by screens to decide whether a user is signed in; false until a login is restored or
     * made.
     */
    public static boolean isLogined = false;
    public static String id = "";
    public static String username = "";
    public static String role = "";
    public static String headimgurl = "";
    public static String loginType = "";
    public static String phoneType = "";
    public static String imei = "";
    public static String player_group_key = "";

    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
        phoneType = Build.MODEL;
        imei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        SharedPreferences sp = getSharedPreferences(Util.LOGIN_PREFS, MODE_PRIVATE);
        // Only the exact flag "1" restores the login. Any other or absent value keeps the
        // logged-out defaults.
        if ("1".equals(sp.getString("isLogin", ""))) {
            isLogined = true;
            id = sp.getString("id", "");
            username = sp.getString("username", "");
            role = sp.getString("role", "");
            headimgurl = sp.getString("headimgurl", "");
            loginType = "user";
        }
    }
}
