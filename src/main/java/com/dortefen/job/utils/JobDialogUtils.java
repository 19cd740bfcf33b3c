/*
 * Shows a dialog only when the dialog and activity are non-null and the activity is neither
 * finishing nor destroyed; otherwise it does nothing.
 */
package com.dortefen.job.utils;

import android.app.Activity;
import android.app.Dialog;

public class JobDialogUtils {

    /**
     * 页面已结束或销毁时不再显示
     */
    public static void showDialog(Dialog dialog, Activity activity) {
        if (dialog != null && activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            dialog.show();
        }
    }
}
