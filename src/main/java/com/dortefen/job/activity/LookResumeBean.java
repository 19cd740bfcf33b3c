/*
 * Holds the response to viewing a resume: an int code, a message, and data with the Action to
 * follow and the TipsData to show.
 */
package com.dortefen.job.activity;

import com.dortefen.job.business.im.TipsData;
import com.dortefen.job.network.JobBaseType;
import com.dortefen.job.network.bean.Action;

import java.io.Serializable;

/**
 * "查看简历"的返回数据
 */
public class LookResumeBean extends JobBaseType implements Serializable {

    public int code;
    public String msg;
    public LookResumeData data;

    public class LookResumeData implements Serializable {

        public Action action;
        public TipsData tips;
    }


}
