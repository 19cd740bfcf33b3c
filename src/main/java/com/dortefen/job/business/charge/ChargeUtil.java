/*
 * Sends a fire-and-forget request to a charge URL on a new thread and ignores the response body.
 */
package com.dortefen.job.business.charge;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class ChargeUtil {

    /**
     * 在后台线程请求计费地址，空地址不请求
     */
    public static void reportChargeUrl(final String chargeUrl) {
        if (TextUtils.isEmpty(chargeUrl)) {
            return;
        }
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(chargeUrl).openConnection();
                // Reading the response code is what sends the request; the code itself is thrown
                // away.
                connection.getResponseCode();
                connection.disconnect();
            } catch (IOException e) {
                // Failures are only logged and are not retried.
                Log.w("ChargeUtil", "计费上报失败：" + chargeUrl, e);
            }
        }).start();
    }
}
