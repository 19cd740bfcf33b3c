/*
 * Holds the real-name verification data the apply server can return. The classes are Serializable
 * so the data can be passed in an Intent.
 */
package com.dortefen.job.business.delivery.beans;

import com.dortefen.job.beans.IJobBaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 投递时服务端要求的验证数据
 */
public class VerifyData {

    public static class RealNameVerifyDataBean implements Serializable {
        public String title;
        public String encryToken;
        public String encryTime;
        /**
         * Starts as an empty list rather than null, so a reply without dataArray gives zero rows.
         */
        public List<DataArrayBean> dataArray = new ArrayList<>();

        public static class DataArrayBean implements IJobBaseBean, Serializable {
            public String typeCode;
            public String title;
        }
    }
}
