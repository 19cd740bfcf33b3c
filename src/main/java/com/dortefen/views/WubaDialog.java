/*
 * Wraps AlertDialog.Builder under its own nested Builder name and adds nothing to it.
 */
package com.dortefen.views;

import android.app.AlertDialog;
import android.content.Context;

public class WubaDialog {

    public static class Builder extends AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
        }
    }
}
