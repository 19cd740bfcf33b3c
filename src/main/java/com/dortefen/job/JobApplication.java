/*
 * Stores the application context at startup so that static helpers can reach it without being
 * given a Context.
 */
package com.dortefen.job;

import android.app.Application;
import android.content.Context;

/**
 * 保存应用上下文，供不带 Context 的工具类使用
 */
public class JobApplication extends Application {

    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this line runs, getContext() returns null.
        sContext = getApplicationContext();
    }
}
