package com.valvanex.ccwan.util;

/**
 * The app's own application under Robolectric, which leaves the native library folder unset; Fresco's
 * loader needs one to start.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = getCacheDir().getPath();
        super.onCreate();
    }
}
