/*
 * Writes one action log as a single info line under the ActionLog tag. The context argument is not
 * used.
 */
package com.dortefen.housecommon.detail.utils;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class ActionLogUtils {

    public static final String TAG = "ActionLog";

    /**
     * 写一条行为日志
     */
    public static void writeActionLog(Context context, String pageType, String actionType, String pagePath,
                                      String cateId, long time, String... params) {
        // The varargs are printed in bracket form, so "a","b" gives [a, b], and time is printed
        // exactly as passed.
        Log.i(TAG, "pageType=" + pageType + " actionType=" + actionType + " pagePath=" + pagePath
                + " cateId=" + cateId + " time=" + time + " params=" + Arrays.toString(params));
    }
}
