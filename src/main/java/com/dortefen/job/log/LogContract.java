/*
 * Log constants. JLRISK is the page type used for verification failure logs.
 */
package com.dortefen.job.log;

public interface LogContract {
    interface PageType {
        String JLRISK = "jlrisk";
    }
}
