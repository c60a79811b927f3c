/*
 * Writes error-level log lines, all under the single tag "ccwan".
 */
package com.valvanex.ccwan.util;

import android.util.Log;

public class LogUtils {

    public static void e(String msg) {
        Log.e("ccwan", msg);
    }
}
