package com.dortefen.wmda.autobury;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for the click-tracking SDK: it logs each click.
 */
public class WmdaAgent {

    private static final String TAG = "WmdaAgent";

    public static void onViewClick(View view) {
        Log.i(TAG, "view click " + view.getId());
    }

    public static void onDialogClick(DialogInterface dialog, int which) {
        Log.i(TAG, "dialog click " + which);
    }
}
