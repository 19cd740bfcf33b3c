/*
 * Callback that receives a delivery's final code and message.
 */
package com.dortefen.job.business.delivery;

public interface DeliveryResultListener {

    /**
     * code 为 0 表示投递成功
     */
    void onDeliveryResult(int code, String msg);
}
