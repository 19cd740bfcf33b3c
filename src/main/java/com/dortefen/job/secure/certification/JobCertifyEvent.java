/*
 * Carries the token and time that DeliveryTask adds to its resend.
 */
package com.dortefen.job.secure.certification;

/**
 * 实名验证成功后发到 RxDataManager 总线上的事件
 */
public class JobCertifyEvent {
    public String encryToken;
    public String encryTime;
    public int resultCode;
}
