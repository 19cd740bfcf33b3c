/*
 * Exposes one shared CommonInfoService, whose product id is the app's package name read from the
 * saved application context.
 */
package com.dortefen.platformservice;

import com.dortefen.job.JobApplication;

public class PlatformServices {

    private static final CommonInfoService COMMON_INFO_SERVICE = new CommonInfoService();

    public static CommonInfoService getCommonInfoService() {
        return COMMON_INFO_SERVICE;
    }

    public static class CommonInfoService {

        /**
         * 应用的产品 id，即包名
         */
        public String getProductId() {
            // JobApplication.onCreate must have run first.
            return JobApplication.getContext().getPackageName();
        }
    }
}
