/*
 * A single-instance enum that shows a short toast using the saved application context.
 */
package com.dortefen.job.utils;

import android.widget.Toast;

import com.dortefen.job.JobApplication;

public enum JobToastUtils {
    INSTANCE;

    public void showToast(String msg) {
        Toast.makeText(JobApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
