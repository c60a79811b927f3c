/*
 * Tells whether the device runs Android 5.0 (Lollipop, API 21) or later.
 */
package com.valvanex.ccwan.util;

import android.os.Build;

public class AndroidVersionUtils {

    public static boolean overLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
