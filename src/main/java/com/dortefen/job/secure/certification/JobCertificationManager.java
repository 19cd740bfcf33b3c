/*
 * One shared instance that logs real-name verification failures through JobLogBuilder under the
 * jlrisk page type.
 */
package com.dortefen.job.secure.certification;

import com.dortefen.job.JobApplication;
import com.dortefen.job.log.LogContract;
import com.dortefen.job.log.builder.JobLogBuilder;

public class JobCertificationManager {

    private static final JobCertificationManager INSTANCE = new JobCertificationManager();

    public static JobCertificationManager getInstance() {
        return INSTANCE;
    }

    /**
     * 上报实名验证的失败码
     */
    public void sendFailedCode(int code) {
        // For example, code 3 logs actionType=authfail with params [code=3]. This needs
        // JobApplication's context to be set.
        new JobLogBuilder(JobApplication.getContext())
                .pageType(LogContract.PageType.JLRISK)
                .actionType("authfail")
                .params("code=" + code)
                .trace();
    }
}
