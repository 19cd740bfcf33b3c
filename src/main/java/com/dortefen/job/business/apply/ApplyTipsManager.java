/*
 * Shows the apply tips dialog until it has been shown once, tracked by a boolean in the
 * "apply_tips" preferences. Callers first ask shouldShowTips(). They then call showTipsDialog(),
 * which shows the dialog through JobDialogUtils, records the flag and returns the dialog.
 */
package com.dortefen.job.business.apply;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.dortefen.job.JobApplication;
import com.dortefen.job.utils.JobDialogUtils;

/**
 * 投递提示：只在第一次投递时显示
 */
public class ApplyTipsManager {

    /**
     * A static holder, so callers write ApplyTipsManager.Companion.shouldShowTips().
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {

        private static final String KEY_SHOWN = "apply_tips_shown";

        private SharedPreferences getPreferences() {
            return JobApplication.getContext().getSharedPreferences("apply_tips", Context.MODE_PRIVATE);
        }

        public boolean shouldShowTips() {
            return !getPreferences().getBoolean(KEY_SHOWN, false);
        }

        public Dialog showTipsDialog(Activity activity) {
            Dialog dialog = new AlertDialog.Builder(activity)
                    .setTitle("投递提示")
                    .setMessage("投递后招聘方可查看你的简历，请注意保护个人信息")
                    .setPositiveButton("知道了", null)
                    .create();
            JobDialogUtils.showDialog(dialog, activity);
            // apply() stores the flag asynchronously. After this, shouldShowTips() returns false
            // whether or not JobDialogUtils actually showed the dialog.
            getPreferences().edit().putBoolean(KEY_SHOWN, true).apply();
            return dialog;
        }
    }
}
