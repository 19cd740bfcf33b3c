/*
 * Holds shared settings. DeliveryTask reads the mutable server address on every request and
 * appends "/apply" to it.
 */
package com.dortefen.commons;

public class WubaSettingCommon {

    public static final String CERTIFY_APP_ID = "dortefen_job";

    /**
     * 投递服务的地址，默认为本机
     */
    public static String APPLY_SERVER_URL = "http://127.0.0.1:8080";
}
