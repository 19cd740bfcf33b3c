/*
 * Shows the given toast through a single call point.
 */
package com.dortefen.commons.toast;

import android.widget.Toast;

public class ShadowToast {

    public static void show(Toast toast) {
        toast.show();
    }
}
