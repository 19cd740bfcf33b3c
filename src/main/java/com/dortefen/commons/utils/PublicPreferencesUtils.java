/*
 * Reads the saved city id from the app's private "public_preferences" store, reached through
 * JobApplication's saved context.
 */
package com.dortefen.commons.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dortefen.job.JobApplication;

/**
 * 应用的公共配置
 */
public class PublicPreferencesUtils {

    public static final String PREFERENCES_NAME = "public_preferences";
    public static final String KEY_CITY_ID = "city_id";

    /**
     * Needs JobApplication.onCreate to have run first; until then the context is null.
     */
    private static SharedPreferences getPreferences() {
        return JobApplication.getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static String getCityId() {
        // Returns an empty string when no city id has been saved.
        return getPreferences().getString(KEY_CITY_ID, "");
    }
}
