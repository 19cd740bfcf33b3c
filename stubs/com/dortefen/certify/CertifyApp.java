package com.dortefen.certify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the certification SDK, an outside verification service that is not rebuilt here.
 * startCertify asks for the SDK's page (action ACTION_CERTIFY) for result with request code 23000,
 * carrying the configured app id, user id and ticket; no such page is installed.
 */
public class CertifyApp {

    public static final String ACTION_CERTIFY = "com.dortefen.certify.CERTIFY";
    public static final int REQUEST_CODE = 23000;
    private static final CertifyApp INSTANCE = new CertifyApp();

    private String appId;
    private String userId;
    private String ticket;

    public static CertifyApp getInstance() {
        return INSTANCE;
    }

    public void config(String appId, String userId, String ticket) {
        this.appId = appId;
        this.userId = userId;
        this.ticket = ticket;
    }

    public static void startCertify(Activity activity, CertifyItem item, Bundle extras) {
        Intent intent = new Intent(ACTION_CERTIFY)
                .putExtra("type", item.getId())
                .putExtra("appId", INSTANCE.appId)
                .putExtra("userId", INSTANCE.userId)
                .putExtra("ticket", INSTANCE.ticket);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
