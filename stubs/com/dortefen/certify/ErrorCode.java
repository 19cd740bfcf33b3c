package com.dortefen.certify;

import android.app.Activity;

/**
 * Stand-in for the certification SDK: the result codes of its page.
 */
public enum ErrorCode {
    SUCCESS(Activity.RESULT_OK),
    CANCEL(Activity.RESULT_CANCELED);

    private final int code;

    ErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
