/*
 * An AlertDialog that takes its title and message from an ApplyTrainingTipBean and has one closing
 * button.
 */
package com.dortefen.job.business.apply.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 培训提示弹窗：标题、内容和一个关闭按钮
 */
public class ApplyTrainingTipDialog extends AlertDialog {

    public ApplyTrainingTipDialog(Activity activity, ApplyTrainingTipBean tipBean) {
        super(activity);
        setTitle(tipBean.title);
        setMessage(tipBean.content);
        // A null listener makes the button simply close the dialog.
        setButton(BUTTON_POSITIVE, "知道了", (DialogInterface.OnClickListener) null);
    }
}
