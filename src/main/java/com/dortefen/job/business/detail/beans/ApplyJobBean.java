/*
 * Wraps a string map of apply parameters.
 */
package com.dortefen.job.business.detail.beans;

import java.util.Map;

public class ApplyJobBean {
    public Map<String, String> params;
}
