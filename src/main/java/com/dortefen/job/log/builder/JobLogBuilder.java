/*
 * A fluent log builder: each setter stores one field and returns this so calls can be chained.
 * trace() then writes every field as one info line under the JobLog tag. Fields that were never
 * set print as null or false.
 */
package com.dortefen.job.log.builder;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

/**
 * 埋点日志：trace() 把设置的各项写成一条日志
 */
public class JobLogBuilder {

    public static final String TAG = "JobLog";

    private String pageType;
    private String page;
    private String actionType;
    private String[] params;
    private boolean showFlag;
    private boolean clickFlag;

    /**
     * The context is not stored.
     */
    public JobLogBuilder(Context context) {
    }

    public JobLogBuilder pageType(String pageType) {
        this.pageType = pageType;
        return this;
    }

    public JobLogBuilder page(String page) {
        this.page = page;
        return this;
    }

    public JobLogBuilder actionType(String actionType) {
        this.actionType = actionType;
        return this;
    }

    /**
     * Keeps the array as passed, so params("code=3") prints as [code=3].
     */
    public JobLogBuilder params(String... params) {
        this.params = params;
        return this;
    }

    public JobLogBuilder showFlag(boolean showFlag) {
        this.showFlag = showFlag;
        return this;
    }

    public JobLogBuilder clickFlag(boolean clickFlag) {
        this.clickFlag = clickFlag;
        return this;
    }

    /**
     * Fields stay set after a trace, so calling it again logs the same values unless setters
     * change them.
     */
    public void trace() {
        Log.i(TAG, "pageType=" + pageType + " page=" + page + " actionType=" + actionType
                + " params=" + Arrays.toString(params) + " show=" + showFlag + " click=" + clickFlag);
    }
}
