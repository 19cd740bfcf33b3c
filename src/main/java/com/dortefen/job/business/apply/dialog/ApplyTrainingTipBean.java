/*
 * Title and content text for the training tip dialog.
 */
package com.dortefen.job.business.apply.dialog;

public class ApplyTrainingTipBean {
    public String title;
    public String content;
}
