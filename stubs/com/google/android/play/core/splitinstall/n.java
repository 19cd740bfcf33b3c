package com.google.android.play.core.splitinstall;

import android.content.Context;
import android.content.res.Resources;

/**
 * Stand-in for Play Core's split-install resource hook, which no registry here serves. No split
 * APKs exist in this app, so there are no resources to add.
 */
public class n {

    public static void b(Context context, Resources resources) {
    }
}
