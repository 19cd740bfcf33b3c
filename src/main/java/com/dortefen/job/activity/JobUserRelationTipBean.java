/*
 * Holds a user-relation tip response, a code, message and data wrapper carrying a TipsData, with
 * TYPE_B_PHONE naming the "bPhone" type value.
 */
package com.dortefen.job.activity;

import com.dortefen.commons.entity.BaseType;
import com.dortefen.job.business.im.TipsData;

import java.io.Serializable;

/**
 * 用户关系提示的实体
 */
public class JobUserRelationTipBean implements BaseType, Serializable {

    public static final String TYPE_B_PHONE = "bPhone";

    public String code;
    public String message;
    public DataBean data;

    public static class DataBean implements Serializable {
        public TipsData tip;
    }


}
